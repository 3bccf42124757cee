package unnamed;

/**
 * Stands for R: each nested class holds its type's resource ids under their R names.
 */
public final class AppResources {

    public static final class string {
        public static final int login_session_expired = R.string.login_session_expired;
    }
}
