/*
 * Interface for an image memory cache: trim at a level, store a bitmap with extras under a key,
 * and look up an entry by key.
 */
package image.cache;

import coil.memory.MemoryCache;

import android.graphics.Bitmap;

import java.util.Map;

public interface ImageCacheListener {
    void trimMemory(int level);

    void putEntry(MemoryCache.Key key, Bitmap bitmap, Map extras);

    MemoryCache.Value getEntry(MemoryCache.Key key);
}
