// Stand-in for the utility library's message formatter (tv.athena.util.format.MessageFormatter):
// String.format patterns; with no args the pattern is kept as it is, and a pattern that does not
// fit its args gives the pattern followed by the args.
package tv.athena.util.format;

import java.util.Arrays;
import java.util.IllegalFormatException;

public final class MessageFormatter {

    private MessageFormatter() {
    }

    public static String format(String format, Object... args) {
        if (format == null) {
            return String.valueOf(args == null ? null : Arrays.toString(args));
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            return format + " " + Arrays.toString(args);
        }
    }
}
