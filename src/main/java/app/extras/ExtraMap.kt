package app.extras

class ExtraMap(initialExtras: ImageResult = DefaultExtras) : ImageResult() {

    init {
        // Starts with every entry of initialExtras, which is DefaultExtras unless another is
        // given.
        this.map.putAll(initialExtras.map)
    }
}
