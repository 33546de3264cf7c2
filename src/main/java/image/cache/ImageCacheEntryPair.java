/*
 * Immutable holder that pairs an ImageCacheListener with a WeakMemoryCache, both set once in the
 * constructor.
 */
package image.cache;

import coil.memory.WeakMemoryCache;

public final class ImageCacheEntryPair {
    public final ImageCacheListener listener;
    public final WeakMemoryCache storage;

    public ImageCacheEntryPair(ImageCacheListener listener, WeakMemoryCache storage) {

        this.listener = listener;
        this.storage = storage;
    }
}
