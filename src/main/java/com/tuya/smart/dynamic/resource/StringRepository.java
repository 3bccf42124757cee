/*
 * A two-method lookup table. AssetStringRepository is an implementation backed by Properties.
 */
package com.tuya.smart.dynamic.resource;

/**
 * Texts that replace the app's own string resources, by resource entry name.
 */
public interface StringRepository {

    /**
     * Null when the name has no replacement.
     */
    String getString(String name);

    void putString(String name, String value);
}
