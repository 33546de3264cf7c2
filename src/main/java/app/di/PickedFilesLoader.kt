/*
 * Converts the URIs returned by the photo picker into ImportPhoto records, which importPickedFiles
 * then passes to the study view model.
 */
package app.di

import android.net.Uri
import android.provider.DocumentsContract
import app.files.ContentResolverHelper
import app.importer.ImportPhoto

/** Reads the first 16 bytes, display name and size of each picked document; documents that
 *  cannot be opened or read are skipped. */
fun loadFileInfos(uris: List<Uri>, resolver: ContentResolverHelper): List<ImportPhoto> = uris.mapNotNull { uri ->
    var name = ""
    val contentResolver = resolver.contentResolver
    try {
        // A provider that returns no stream causes the document to be skipped.
        val stream = contentResolver.openInputStream(uri) ?: return@mapNotNull null
        val sig = stream.use { s ->
            val buf = ByteArray(16)
            var read = 0
            // A single read may return fewer bytes than requested, so the loop continues until 16
            // bytes arrive or the stream ends; a result of 0 also ends it.
            while (read < buf.size) {
                val n = s.read(buf, read, buf.size - read)
                if (n <= 0) break
                read += n
            }
            // A 10-byte file yields a 10-byte copy; a full read returns the buffer itself.
            if (read == buf.size) buf else buf.copyOf(read)
        }
        // If the query fails or a column is missing, the name stays empty and the size stays 0;
        // the document is still kept.
        var size = 0L
        try {
            contentResolver.query(uri, null, null, null, null)?.use { c ->
                if (c.moveToFirst()) {
                    val nameCol = c.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)
                    if (nameCol >= 0 && !c.isNull(nameCol)) name = c.getString(nameCol) ?: ""
                    val sizeCol = c.getColumnIndex(DocumentsContract.Document.COLUMN_SIZE)
                    if (sizeCol >= 0 && !c.isNull(sizeCol)) size = c.getLong(sizeCol)
                }
            }
        } catch (e: Exception) {
            // name and size keep their defaults
        }
        ImportPhoto(uri.toString(), name, size, sig)
    } catch (e: Exception) {
        // Only failures while opening or reading drop the document; a failed metadata query does
        // not.
        null
    }
}
