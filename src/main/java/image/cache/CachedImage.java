/*
 * Immutable cache value that pairs a Bitmap with its extras map and a byte count.
 * ImageCacheEntryWeigher uses the byte count as the entry's weight.
 */
package image.cache;

import android.graphics.Bitmap;

import java.util.Map;

public final class CachedImage {
    public final Bitmap bitmap;
    public final Map extras;
    public final int byteCount;

    public CachedImage(Bitmap bitmap, Map extras, int byteCount) {
        this.bitmap = bitmap;
        this.extras = extras;
        this.byteCount = byteCount;
    }
}
