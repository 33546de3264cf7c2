/*
 * Describes a labeled PendingIntent action with a default icon and an empty extras bundle, with
 * longLived and enabled set to true. The constructor finds the icon's type: on API 28 and up it
 * asks the platform Icon through PlatformApi, and below that it uses reflection. When the type is
 * 2, the resource type, it records the icon's resource id.
 */
package compat.platform;

import android.app.PendingIntent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import java.lang.reflect.InvocationTargetException;

import compat.platform.d;

public final class ShortcutDescriptor {

    public final CharSequence label;
    public final PendingIntent intent;
    public final Bundle extras;
    public final boolean longLived;
    public boolean enabled;
    public IconCompat icon;
    public int iconResId;

    public ShortcutDescriptor(String label, PendingIntent intent) {

        IconCompat icon = IconCompat.a(2131230808);
        Bundle extras = new Bundle();
        this.enabled = true;
        this.icon = icon;
        int iconType = this.icon.mType;
        // A type of -1 has to be read from the wrapped object mObj1.
        if (iconType == -1) {
            Object iconObj = icon.mObj1;
            if (Build.VERSION.SDK_INT >= 28) {
                iconType = PlatformApi.getIconType(iconObj);
            } else {
                try {

                    // Below API 28, getType is looked up by name and invoked. Any reflection
                    // failure is logged and leaves the type at -1, so iconResId stays 0.
                    iconType = (Integer) icon.mObj1.getClass().getMethod("getType").invoke(icon.mObj1);
                } catch (IllegalAccessException e) {
                    Log.e("IconCompat", "Unable to get icon type " + icon.mObj1, e);
                    iconType = -1;
                } catch (InvocationTargetException e) {
                    Log.e("IconCompat", "Unable to get icon type " + icon.mObj1, e);
                    iconType = -1;
                } catch (NoSuchMethodException e) {
                    Log.e("IconCompat", "Unable to get icon type " + icon.mObj1, e);
                    iconType = -1;
                }
            }
        }
        // Only a resource icon, type 2, sets iconResId. Every other type leaves it at 0.
        if (iconType == 2) {
            this.iconResId = icon.getResId();
        }
        this.label = d.a(label);
        this.intent = intent;
        this.extras = extras;
        this.longLived = true;
        this.enabled = true;
    }
}
