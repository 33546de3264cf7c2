package app.importer

/** A photo format the import accepts, with the file extension and MIME type it is sent under. */
enum class ImageFormat(val extension: String, val mimeType: String) {
    JPEG("jpg", "image/jpeg"),
    PNG("png", "image/png"),
    WEBP("webp", "image/webp"),
    HEIC("heic", "image/heic"),
    GIF("gif", "image/gif"),
    BMP("bmp", "image/bmp"),
}
