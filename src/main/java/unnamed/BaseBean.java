package unnamed;

import java.io.Serializable;

/**
 * Base of the plain data beans that are parsed from JSON.
 */
public class BaseBean implements Serializable {
}
