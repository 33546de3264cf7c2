/*
 * Builds a message by putting each argument, in order, in place of each %s in the template, and
 * turns every argument into a string first. A toString that throws does not stop the formatting.
 * Arguments left over once the placeholders run out are appended in square brackets. Placeholders
 * left over once the arguments run out stay as literal %s text.
 */
package app.ui2;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class LenientFormatter {

    public static String lenientFormat(String str, Object... args) {

        // The first pass overwrites each element of args with its string form, so the caller's
        // array is changed.
        int i = 0;
        while (true) {
            if (i >= args.length) {
                break;
            }
            Object arg = args[i];
            String objectToString;
            if (arg == null) {
                objectToString = "null";
            } else {
                try {
                    objectToString = arg.toString();
                } catch (Exception e) {
                    // If toString throws, the fallback text is the class name, an @ and the hex
                    // identity hash. The failure is logged at WARNING, and the argument becomes
                    // <Name@hash threw ExceptionName>.
                    String objectToString2 = arg.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(arg));
                    Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(objectToString2), (Throwable) e);
                    objectToString = "<" + objectToString2 + " threw " + e.getClass().getName() + ">";
                }
            }
            args[i] = objectToString;
            i++;
        }
        // Initial capacity is the template length plus 16 characters per argument. Example: a
        // 10-character template with 3 arguments reserves 58.
        int length = str.length() + (args.length << 4);
        StringBuilder sb = new StringBuilder(length);
        int i2 = 0;
        int i3 = 0;
        while (true) {
            if (i2 >= args.length) {
                break;
            }
            int index = str.indexOf("%s", i3);
            if (index == -1) {
                break;
            }
            sb.append((CharSequence) str, i3, index);
            sb.append(args[i2]);
            // Skips the two characters of %s, so the next search starts after the placeholder just
            // filled.
            i3 = index + 2;
            i2++;
        }
        sb.append((CharSequence) str, i3, str.length());
        // Example: template "a %s" with args x and y gives "a x [y]".
        if (i2 < args.length) {
            sb.append(" [");
            sb.append(args[i2]);
            for (int i4 = i2 + 1; i4 < args.length; i4++) {
                sb.append(", ");
                sb.append(args[i4]);
            }
            sb.append(']');
        }
        return sb.toString();
    }
}
