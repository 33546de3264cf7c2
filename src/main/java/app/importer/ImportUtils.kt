/*
 * Helpers for showing photo names and byte sizes, and for reading header bytes without overrunning
 * the array.
 */
package app.importer

fun ImportPhoto.displayName(): String {
    val raw = displayName.trim()
    return if (raw.isEmpty()) "This photo" else raw
}

fun formatSize(bytes: Long): String = when {
    bytes >= 1048576L -> {
        // This rounds to tenths of a MiB, so 1,572,864 bytes gives tenths 15 and prints 1.5 MB. At
        // 100 tenths or more, or on a whole tenth, it rounds to whole MB.
        val tenths = ((bytes * 10) + 1048576 / 2) / 1048576
        if (tenths < 100 && tenths % 10 != 0L) "${tenths / 10}.${tenths % 10} MB"
        else "${(tenths + 5) / 10} MB"
    }
    bytes >= 1024L -> "${(bytes + 512) / 1024} KB"
    else -> "$bytes bytes"
}

val HEIC_BRANDS = listOf(
    "heic", "heix", "heim", "heis", "hevc", "hevx", "hevm", "hevs", "mif1", "msf1",
)

fun matchesAt(bytes: ByteArray, offset: Int, ascii: String): Boolean =
    ascii.indices.all { byteAt(bytes, offset + it) == ascii[it].code }

/**
 * Past the end this returns -1, which no byte value equals, so matchesAt then fails.
 */
fun byteAt(bytes: ByteArray, index: Int): Int =
    if (index < bytes.size) bytes[index].toInt() and 0xFF else -1
