package unnamed;

/**
 * Stands for R: each nested class holds its type's resource ids under their R names.
 */
public final class LoginRes {

    public static final class string {
        public static final int login_email = R.string.login_email;
    }
}
