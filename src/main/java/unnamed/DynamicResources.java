/*
 * A Resources subclass whose getText first asks the string repository by entry name.
 */
package unnamed;

import android.app.Application;
import android.content.res.Resources;

import com.tuya.smart.dynamic.resource.DynamicResource;
import com.tuya.smart.dynamic.resource.StringRepository;

/**
 * The app's resources with texts replaced from the string repository, by entry name.
 */
public class DynamicResources extends Resources {

    private final StringRepository repository;

    public DynamicResources(Application application, StringRepository repository, DynamicResource.ResourceLoader loader) {
        // Built from the application's assets, display metrics and configuration as they are at
        // construction.
        super(application.getAssets(), application.getResources().getDisplayMetrics(),
                application.getResources().getConfiguration());
        this.repository = repository;
    }

    @Override
    public CharSequence getText(int id) throws NotFoundException {
        // For example, R.string.title looks up "title", and a null answer falls back to the
        // packaged text.
        String text = repository.getString(getResourceEntryName(id));
        return text != null ? text : super.getText(id);
    }
}
