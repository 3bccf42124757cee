/*
 * Context wrapper made only through wrap, which keeps just the base context and the transformer
 * manager. Resources come from DynamicResource for the base context on every call. Once
 * setInflater is called, the wrapper hands out that inflater instead of the base one.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.tuya.smart.dynamic.resource.DynamicResource;
import com.tuya.smart.dynamic.resource.StringRepository;
import com.tuya.smart.dynamic.resource.ViewTransformerManager;

/**
 * A screen's base context that answers with the dynamic resources; once hooked, its inflater
 * passes each inflated view through the view transformers.
 */
public class DynamicContextWrapper extends ContextWrapper {

    private final ViewTransformerManager transformers;
    private LayoutInflater inflater;

    private DynamicContextWrapper(Context base, ViewTransformerManager transformers) {
        super(base);
        this.transformers = transformers;
    }

    public static DynamicContextWrapper wrap(Context base, StringRepository repository,
                                             ViewTransformerManager transformers, DynamicResource.ResourceLoader loader) {
        return new DynamicContextWrapper(base, transformers);
    }

    public ViewTransformerManager getTransformers() {
        return transformers;
    }

    /**
     * Package-private, so only code in this package installs the hooked inflater.
     */
    void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public Resources getResources() {
        return DynamicResource.getDynamicResources(getBaseContext());
    }

    @Override
    public Object getSystemService(String name) {
        // Only the layout inflater service is replaced, and any other name, or any call before
        // setInflater, goes to the base context.
        if (inflater != null && LAYOUT_INFLATER_SERVICE.equals(name)) {
            return inflater;
        }
        return super.getSystemService(name);
    }
}
