/*
 * Formats the current time in the default time zone; Locale.US keeps the digits ASCII, and each
 * call builds its own formatter.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * The current local time as "yyyy-MM-dd HH:mm:ss.SSS".
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }
}
