/*
 * hookApplication reloads strings on every configuration change, not only on a language change,
 * and ignores low-memory calls. hookContext gives a DynamicContextWrapper its own inflater, whose
 * factory builds each view and passes it with its attributes to the wrapper's transformers before
 * returning it. A wrapper without transformers keeps its inflater unchanged.
 */
package unnamed;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.tuya.smart.dynamic.resource.DynamicResource;

/**
 * Joins the dynamic resources to the app: strings are reloaded when the configuration (language)
 * changes, and a wrapped screen's inflated views go through the view transformers.
 */
public class ResourceHook {

    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

    public static void hookApplication(Application application) {
        application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                DynamicResource.reloadStrings();
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    public static void hookContext(final DynamicContextWrapper wrapper) {
        if (wrapper.getTransformers() == null) {
            return;
        }
        // Cloned onto the wrapper, so the views it inflates get the wrapper as their context.
        final LayoutInflater inflater = LayoutInflater.from(wrapper.getBaseContext()).cloneInContext(wrapper);
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                // An AppCompat screen makes its own widgets; the rest are made here.
                View view = context instanceof AppCompatActivity
                        ? ((AppCompatActivity) context).getDelegate().createView(parent, name, context, attrs) : null;
                try {
                    // A dotted name is a full class name and is built as it is; if that class is
                    // missing, the method returns null.
                    if (view == null && name.indexOf('.') >= 0) {
                        view = inflater.createView(name, null, attrs);
                    }
                    // A bare tag tries each prefix in turn, for example TextView becomes
                    // android.widget.TextView; the first class found is used.
                    for (int i = 0; view == null && i < PREFIXES.length; i++) {
                        try {
                            view = inflater.createView(name, PREFIXES[i], attrs);
                        } catch (ClassNotFoundException e) {
                            // next prefix
                        }
                    }
                } catch (ClassNotFoundException e) {
                    // Returning null lets the inflater build the view its own way, and that view
                    // skips the transformers.
                    return null;
                }
                if (view != null) {
                    wrapper.getTransformers().transform(view, attrs);
                }
                return view;
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                // The older callback has no parent, so it takes the same path with a null parent.
                return onCreateView(null, name, context, attrs);
            }
        });
        wrapper.setInflater(inflater);
    }
}
