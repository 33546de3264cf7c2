package app.ui2

import app.quiz.parse.ChapterRef
import app.quiz.parse.StudyJson.nonBlankStrings
import java.io.InputStream
import java.net.Socket
import okio.BufferedSink
import okio.BufferedSource
import okio.Sink
import okio.Source
import okio.buffer
import okio.sink
import okio.source
import org.json.JSONArray
import org.json.JSONObject

fun Source.wrapSource(): BufferedSource = buffer()

fun Sink.wrapSink(): BufferedSink = buffer()

/** Chapter references read from folder paths and from the document's JSON entries. */
object ChapterAndSocketUtils {
/** Build a [ChapterRef] from a folder path: `[className, ...subjects, chapter]`. */
fun chapterFromPath(path: ArrayList<String>): ChapterRef? {
    // A path needs at least a class and a chapter, so fewer than two elements gives null. Middle
    // elements become the subject, trimmed, with blanks dropped and the rest joined by " / ":
    // ["Bio", " Cells ", "", "DNA", "Ch 1"] gives subject "Cells / DNA".
    if (path.size < 2) return null
    val cls = path.first().trim()
    // "(Unfiled)" as the class is rejected the same way as an empty class.
    if (cls.isEmpty() || cls == "(Unfiled)") return null
    val chap = path.last().trim()
    if (chap.isEmpty()) return null
    val middle = path.subList(1, path.size - 1).map { it.trim() }
        .filter { it.isNotEmpty() }
    val subject = middle.joinToString(" / ")
    return ChapterRef(cls, subject, chap)
}

fun chapterFromJson(obj: JSONObject): ChapterRef? {
    // An explicit chapterRef object first, then top-level fields, then the path.
    obj.optJSONObject("chapterRef")?.let { ref ->
        val cls = ref.optString("className", ""); val ch = ref.optString("chapter", "")
        // Both className and chapter must be non-empty here, or lookup falls through to the
        // top-level fields. Subject may stay empty.
        if (cls.isNotEmpty() && ch.isNotEmpty()) return ChapterRef(cls, ref.optString("subject", ""), ch)
    }
    val cls = obj.optString("className", ""); val ch = obj.optString("chapter", "")
    if (cls.isNotEmpty() && ch.isNotEmpty()) return ChapterRef(cls, obj.optString("subject", ""), ch)
    // The last fallback gives null unless the path has a class and a chapter.
    return chapterFromPath(stringsFromJsonArray(obj.optJSONArray("path")))
}

fun stringsFromJsonArray(arr: JSONArray?): ArrayList<String> =
    nonBlankStrings(arr).map { it.trim() }.filterTo(ArrayList()) { it.isNotEmpty() }
}

// okio's socket source and sink share one timeout that closes the socket when it fires.
internal fun Socket.newSocketSource(): Source = source()

internal fun Socket.newSocketSink(): Sink = sink()

/**
 * A plain stream gets its own fresh Timeout, not tied to any socket.
 */
internal fun InputStream.newStreamSource(): Source = source()

// True only for an AssertionError that has a cause and whose message mentions
// "getsockname failed"; any other AssertionError is not matched.
internal fun AssertionError.isSocketNameError(): Boolean =
    cause != null && message?.contains("getsockname failed") == true
