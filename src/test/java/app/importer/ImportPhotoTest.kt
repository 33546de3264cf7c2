/*
 * Checks that ImportPhoto.detectFormat names an image format from a photo's leading bytes, and
 * that ImportRequest.toPayload turns a request into text parts followed by one file part per
 * photo. Photos are built straight from byte values, so each test spells out its header in full.
 */
package app.importer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Add-content photos: the format is sniffed from the header bytes and names the uploaded part. */
class ImportPhotoTest {

    /**
     * Each Int is narrowed with toByte, so 0xFF is stored as -1. The byte count goes into the ref,
     * so photos of different lengths get different refs.
     */
    private fun photo(vararg bytes: Int) = ImportPhoto("content://p/${bytes.size}", "p", 10, ByteArray(bytes.size) { bytes[it].toByte() })

    /**
     * Gives each character's code so a text signature can be spread with * among the numeric
     * bytes.
     */
    private fun ascii(s: String) = s.map { it.code }.toIntArray()

    @Test
    fun detectsEachFormatFromItsSignature() {
        assertEquals(ImageFormat.JPEG, photo(0xFF, 0xD8, 0xFF, 0xE0).detectFormat())
        assertEquals(ImageFormat.PNG, photo(0x89, *ascii("PNG"), 0x0D, 0x0A, 0x1A, 0x0A).detectFormat())
        assertEquals(ImageFormat.WEBP, photo(*ascii("RIFF"), 0, 0, 0, 0, *ascii("WEBPVP8 ")).detectFormat())
        assertEquals(ImageFormat.HEIC, photo(0, 0, 0, 24, *ascii("ftypmif1")).detectFormat())
        assertEquals(ImageFormat.GIF, photo(*ascii("GIF89a")).detectFormat())
        assertEquals(ImageFormat.BMP, photo(*ascii("BM"), 0, 0).detectFormat())
        // An MP4 brand in an ftyp box, a PDF, a cut-off JPEG and an empty header are not photos.
        assertNull(photo(0, 0, 0, 24, *ascii("ftypisom")).detectFormat())
        assertNull(photo(*ascii("%PDF-1.7")).detectFormat())
        assertNull(photo(0xFF, 0xD8).detectFormat())
        assertNull(photo().detectFormat())
    }

    @Test
    fun photoPartsAreNamedByTheirFormat() {
        val png = photo(0x89, *ascii("PNG"), 0x0D, 0x0A)
        val unknown = photo(1, 2, 3)
        // Text fields come back trimmed, the blank third field gives no part, and kinds are joined
        // with commas. Photos are numbered from 1 in list order; the six-byte PNG prefix is still
        // named .png, and the photo with no detected format is sent as JPEG.
        val parts = ImportRequest(" notes ", "Class 4", " ", setOf("cards", "quiz"), listOf(png, unknown)).toPayload()
        assertEquals(
            listOf(
                TextPart("text", "notes"),
                TextPart("class_name", "Class 4"),
                TextPart("kinds", "cards,quiz"),
                ScreenshotFile("photo-1.png", "image/png", png.ref),
                ScreenshotFile("photo-2.jpg", "image/jpeg", unknown.ref),
            ),
            parts,
        )
    }
}
