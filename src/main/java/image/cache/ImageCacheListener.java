package image.cache;

import image.cache.a_2;
import image.cache.b_2;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * Cache contract: trim by level, store a bitmap with extras, look up by key.
 */
public interface ImageCacheListener {
    void trimMemory(int level);

    void putEntry(a_2 key, Bitmap bitmap, Map extras);

    b_2 getEntry(a_2 key);
}
