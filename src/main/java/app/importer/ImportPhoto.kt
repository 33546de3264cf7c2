/*
 * Holds a picked photo's reference, name, size and leading header bytes, and works out its image
 * format by matching magic bytes in that header. The detected format feeds mimeType and the file
 * parts that ImportRequest builds. Equality and hashing use ref alone, so two photos with the same
 * ref are equal even when their names, sizes or headers differ.
 */
package app.importer

import java.util.Arrays

class ImportPhoto(
    val ref: String,
    val displayName: String,
    val sizeBytes: Long,
    val header: ByteArray,
) {
    // The photo checks read the picked file under these names.
    val uri: String get() = ref
    val size: Long get() = sizeBytes
    val mimeType: String? get() = detectFormat()?.mimeType

    /** Detects the image format from the leading bytes. */
    fun detectFormat(): ImageFormat? {
        val h = header
        val b0 = byteAt(h, 0)
        val b1 = byteAt(h, 1)
        val b2 = byteAt(h, 2)
        // The checks run in this order and return the first match. A short header fails a check
        // instead of throwing, because byteAt gives -1 past the end. No match gives null.
        return when {
            b0 == 0xFF && b1 == 0xD8 && b2 == 0xFF -> ImageFormat.JPEG
            b0 == 0x89 && matchesAt(h, 1, "PNG") && byteAt(h, 4) == 0x0D && byteAt(h, 5) == 0x0A -> ImageFormat.PNG
            matchesAt(h, 0, "RIFF") && matchesAt(h, 8, "WEBP") -> ImageFormat.WEBP
            matchesAt(h, 4, "ftyp") && HEIC_BRANDS.any { matchesAt(h, 8, it) } -> ImageFormat.HEIC
            matchesAt(h, 0, "GIF8") -> ImageFormat.GIF
            matchesAt(h, 0, "BM") -> ImageFormat.BMP
            else -> null
        }
    }

    override fun equals(other: Any?): Boolean = this === other || (other is ImportPhoto && other.ref == ref)
    override fun hashCode(): Int = ref.hashCode()

    override fun toString(): String =
        "ImportPhoto(ref=$ref, displayName=$displayName, sizeBytes=$sizeBytes, header=${Arrays.toString(header)})"
}
