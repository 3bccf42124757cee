/*
 * A Properties object holds the strings. getString returns null for an unknown name, and putString
 * overwrites any asset value with the same name.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.dynamic.resource.StringRepository;

import java.util.Properties;

/**
 * Replacement strings, first read from the app's assets file "strings.properties" when there is
 * one, then filled by the resource loader.
 */
public class AssetStringRepository implements StringRepository {

    private final Properties strings = new Properties();

    public AssetStringRepository(Context context) {
        // try-with-resources closes the asset stream even when loading fails.
        try (java.io.InputStream in = context.getAssets().open("strings.properties")) {
            // Read through a UTF-8 reader, since Properties.load on a raw stream would use
            // ISO-8859-1.
            strings.load(new java.io.InputStreamReader(in, "UTF-8"));
        } catch (java.io.IOException e) {
            // no asset: only the loader's strings
        }
    }

    @Override
    public String getString(String name) {
        return strings.getProperty(name);
    }

    @Override
    public void putString(String name, String value) {
        strings.setProperty(name, value);
    }
}
