package net.vellenor

import android.net.Uri
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

/** Upload body that streams the picked file at [ref] (a content URI) through the client's resolver. */
class ImageKey(
    private val contentType: String,
    private val client: JsonHttpClient,
    private val ref: String,
) : RequestBody() {
    override fun contentType(): MediaType = contentType.toMediaType()

    override fun writeTo(sink: BufferedSink) {
        val stream = client.contentResolver.openInputStream(Uri.parse(ref))
            ?: throw java.io.FileNotFoundException(ref)
        stream.source().use { sink.writeAll(it) }
    }
}
