/*
 * Set of fully qualified class names, matched exactly against getClass().getName() by
 * ResourceFilter.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The screens (class names) that keep their own resources.
 */
public class ResourceConfig {

    private final Set<String> excluded;

    public ResourceConfig(String... excludedClasses) {
        // Duplicate names collapse into one; with no arguments the config excludes nothing.
        excluded = new HashSet<>(Arrays.asList(excludedClasses));
    }

    public boolean excludes(String className) {
        return excluded.contains(className);
    }
}
