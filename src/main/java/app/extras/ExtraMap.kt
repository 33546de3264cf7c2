@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.extras

// lifecycle's MutableCreationExtras: CreationExtras' constructor and map are internal to lifecycle.
import androidx.lifecycle.viewmodel.CreationExtras as ImageResult
import androidx.lifecycle.viewmodel.CreationExtras.Empty as DefaultExtras

class ExtraMap(initialExtras: ImageResult = DefaultExtras) : ImageResult() {

    init {
        // Starts with every entry of initialExtras, which is DefaultExtras unless another is
        // given.
        (this as ImageResult).map.putAll(initialExtras.map)
    }

    /** Returns the value stored under [key], or null; the shrinker had dropped this override. */
    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: ImageResult.Key<T>): T? = (this as ImageResult).map[key] as T?
}
