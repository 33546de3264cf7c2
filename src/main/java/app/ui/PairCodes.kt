package app.ui

import org.json.JSONArray
import org.json.JSONObject

/** The kid's-screen code and the selection sent to it. */
internal object PairCodes {
    private val CODE = Regex("[A-Za-z0-9]{4,16}")

    /**
     * The code in [text]: the text itself, or the last part of the link shown under the QR
     * ("…/pair/ABCD1234" or "…?code=ABCD1234"); null when there is none.
     */
    fun parse(text: String): String? {
        val trimmed = text.trim()
        val candidate = Regex("[?&]code=([A-Za-z0-9]+)").find(trimmed)?.groupValues?.get(1)
            ?: trimmed.substringBefore('?').trimEnd('/').substringAfterLast('/')
        return candidate.takeIf { CODE.matches(it) }?.uppercase()
    }

    /** What the screen opens: the learner, the mode, and the chapters, kinds, word folders and maps picked. */
    fun selection(pair: PairUi): JSONObject = JSONObject()
        .put("student_id", pair.studentId)
        .put("mode", pair.mode.key)
        .put("chapters", JSONArray(pair.chapters.toList()))
        .put("include", JSONArray(pair.includedKeys().toList()))
        .put("vocab", JSONArray(pair.vocab.toList()))
        .put("maps", JSONArray(pair.maps.toList()))
}
