package unnamed;

/**
 * Stands for R: each nested class holds its type's resource ids under their R names.
 */
public final class AppResources3 {

    public static final class id {
    }

    public static final class layout {
    }

    public static final class string {
    }
}
