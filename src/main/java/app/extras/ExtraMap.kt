@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.extras

// lifecycle's MutableCreationExtras: CreationExtras' constructor and map are internal to lifecycle.
import androidx.lifecycle.viewmodel.CreationExtras

class ExtraMap(initialExtras: CreationExtras = CreationExtras.Empty) : CreationExtras() {

    init {
        // Starts with every entry of initialExtras, which is CreationExtras.Empty unless another is
        // given.
        (this as CreationExtras).map.putAll(initialExtras.map)
    }

    /** Returns the value stored under [key], or null; the shrinker had dropped this override. */
    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: CreationExtras.Key<T>): T? = (this as CreationExtras).map[key] as T?
}
