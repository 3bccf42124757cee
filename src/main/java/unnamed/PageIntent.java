package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * A request to open the screen behind a route string, handed to {@link Router#open(PageIntent)}.
 */
public class PageIntent {

    private final Context context;
    private final String url;
    private final Bundle extras = new Bundle();
    /**
     * -1: started without a result.
     */
    private int requestCode = -1;

    /**
     * Neither argument is checked; the context and the route string are kept as given.
     */
    public PageIntent(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public PageIntent putExtras(Bundle bundle) {
        if (bundle != null) {
            // Copies the entries, so later changes to the bundle itself don't reach these extras;
            // the values themselves are shared.
            extras.putAll(bundle);
        }
        return this;
    }

    public PageIntent putString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public PageIntent setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
