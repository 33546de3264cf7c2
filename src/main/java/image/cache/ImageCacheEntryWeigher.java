/*
 * A t_2 subclass with a size limit that weighs each CachedImage by its byteCount. When callback a
 * fires, it passes the key and the old value's bitmap, extras and size to the l_2 held in
 * delegate.g.
 */
package image.cache;

import image.cache.a_2;

import F.s_2;

import R.l_2;

import n.t_2;

public final class ImageCacheEntryWeigher extends t_2 {
    public final s_2 delegate;

    public ImageCacheEntryWeigher(int sizeLimit, s_2 delegate) {

        super(sizeLimit);
        this.delegate = delegate;
    }

    @Override
    public final void a(Object key, Object oldValue, Object newValue) {

        // Keys must be a_2 and values CachedImage. Any other type throws ClassCastException here.
        a_2 imageKey = (a_2)key;
        CachedImage cached = (CachedImage)oldValue;
        ((l_2) this.delegate.g).h(imageKey, cached.bitmap, cached.extras, cached.byteCount);
    }

    @Override
    public final int f(Object key, Object value) {
        // An entry's weight is its byteCount, so sizeLimit is counted in the same units.
        return ((CachedImage) value).byteCount;
    }
}
