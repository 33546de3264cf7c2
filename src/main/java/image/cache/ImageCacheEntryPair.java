package image.cache;

import R.l_2;

/**
 * Pairs a cache listener with its storage. Both fields are fixed once built.
 */
public final class ImageCacheEntryPair {
    public final ImageCacheListener listener;
    public final l_2 storage;

    public ImageCacheEntryPair(ImageCacheListener listener, l_2 storage) {

        this.listener = listener;
        this.storage = storage;
    }
}
