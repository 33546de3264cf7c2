/*
 * Thin static wrappers over Android framework calls. They cover DecimalFormatSymbols digit
 * strings, display cutout safe insets, Icon fields, async Handlers, TextView text metrics and
 * first baseline, the menu-shortcut setting and a notification action's semantic action. Each
 * method hands its argument to one platform method and returns the result unchanged. The platform
 * methods called here are API level 28 or newer. ShortcutDescriptor calls getIconType only when
 * SDK_INT is at least 28.
 */
package compat.platform;

import android.app.Notification;
import android.graphics.drawable.Icon;
import android.icu.text.DecimalFormatSymbols;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.PrecomputedText;
import android.view.DisplayCutout;
import android.view.ViewConfiguration;
import android.widget.TextView;


public abstract class PlatformApi {

    public static String[] getDigitStrings(final DecimalFormatSymbols decimalFormatSymbols) {

        return decimalFormatSymbols.getDigitStrings();
    }

    public static int getSafeInsetBottom(final DisplayCutout displayCutout) {

        return displayCutout.getSafeInsetBottom();
    }

    public static int getSafeInsetLeft(final DisplayCutout displayCutout) {

        return displayCutout.getSafeInsetLeft();
    }

    public static int getSafeInsetRight(final DisplayCutout displayCutout) {

        return displayCutout.getSafeInsetRight();
    }

    public static int getSafeInsetTop(final DisplayCutout displayCutout) {

        return displayCutout.getSafeInsetTop();
    }

    /**
     * The Object parameter is cast to Icon, so any other type throws ClassCastException. The same
     * holds for the three Icon wrappers below.
     */
    public static int getIconResId(final Object iconObj) {
        return ((Icon) iconObj).getResId();
    }

    public static String getIconResPackage(final Object iconObj) {
        return ((Icon) iconObj).getResPackage();
    }

    public static int getIconType(final Object iconObj) {
        return ((Icon) iconObj).getType();
    }

    public static Uri getIconUri(final Object iconObj) {
        return ((Icon) iconObj).getUri();
    }

    /**
     * Returns a Handler whose messages are asynchronous, so sync barriers in the looper do not
     * hold them back.
     */
    public static Handler createAsyncHandler(final Looper looper) {

        return Handler.createAsync(looper);
    }

    /**
     * Makes the same call as createAsyncHandler, so the two return equivalent handlers.
     */
    public static Handler createAsyncHandlerLegacy(final Looper looper) {

        return Handler.createAsync(looper);
    }

    public static PrecomputedText.Params getTextMetricsParams(final TextView textView) {

        return textView.getTextMetricsParams();
    }

    public static void setFirstBaselineToTopHeight(final TextView textView, final int n) {

        textView.setFirstBaselineToTopHeight(n);
    }

    public static boolean shouldShowMenuShortcuts(final ViewConfiguration viewConfiguration) {

        return viewConfiguration.shouldShowMenuShortcutsWhenKeyboardPresent();
    }

    public static void setSemanticActionNone(final Notification.Action.Builder builder) {

        // 0 is Notification.Action.SEMANTIC_ACTION_NONE.
        builder.setSemanticAction(0);
    }
}
