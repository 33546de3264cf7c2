package app.importer

/**
 * Generated equals covers the three fields, so it agrees with the custom hashCode.
 */
data class ScreenshotFile(
    val filename: String,
    val contentType: String,
    val ref: String,
) : ImportPart {
    // The part name is always "screenshots" and takes part in the hash and text form.
    override fun hashCode(): Int =
        (("screenshots".hashCode() * 31 + filename.hashCode()) * 31 + contentType.hashCode()) * 31 + ref.hashCode()

    override fun toString(): String =
        "File(name=screenshots, filename=$filename, contentType=$contentType, ref=$ref)"
}
