/*
 * Static helpers; every check except normalize accepts null.
 */
package unnamed;

/**
 * Null-safe string checks.
 */
public class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(String text) {
        // Text of whitespace only counts as blank, so three spaces are blank but not empty.
        return text == null || text.trim().length() == 0;
    }

    public static boolean equals(String a, String b, boolean ignoreCase) {
        if (a == null || b == null) {
            // Two nulls give true, and exactly one null gives false.
            return a == b;
        }
        return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
    }

    /**
     * The text's lines, each trimmed, without the empty ones.
     */
    public static String normalize(String text) {
        StringBuilder out = new StringBuilder();
        // text must not be null; trim also removes a carriage return before each newline, so "  a
        // \n\n b " and its CRLF form both give "a\nb".
        for (String line : text.split("\n")) {
            String trimmed = line.trim();
            if (!trimmed.isEmpty()) {
                out.append(out.length() > 0 ? "\n" : "").append(trimmed);
            }
        }
        return out.toString();
    }
}
