package app.ui2

import androidx.credentials.exceptions.domerrors.DomError
import androidx.credentials.exceptions.publickeycredential.GetPublicKeyCredentialDomException
import org.json.JSONObject

/** Lenient JSON-object extraction from raw LLM text. */
object TextJson {

    /** Pull the first complete `{...}` JSON object from raw LLM text, or null. */
    fun extractJsonObject(raw: String?): JSONObject? {
        // Code-fence markers are removed everywhere in the text, including any inside string
        // values, before the object is located.
        val text = raw.orEmpty().replace("```json", "").replace("```", "").trim()
        var json: String? = null
        val start = text.indexOf('{')
        if (start >= 0) {
            var depth = 0
            var inString = false
            var escaped = false
            for (i in start until text.length) {
                val c = text[i]
                // The character after a backslash is skipped, so an escaped quote never toggles
                // string state.
                if (escaped) { escaped = false; continue }
                when (c) {
                    '\\' -> escaped = true
                    '"' -> inString = !inString
                    '{' -> if (!inString) depth++
                    '}' -> if (!inString) {
                        depth--
                        if (depth == 0) {
                            // Only the first balanced object is kept and trailing text is dropped,
                            // e.g. "Sure: {"a":{"b":1}} ok" gives {"a":{"b":1}}.
                            json = text.substring(start, i + 1)
                            break
                        }
                    }
                }
            }
        }
        // Null if there is no '{' or the braces never balance.
        if (json == null) return null
        return try {
            JSONObject(json)
        } catch (e: Exception) {
            // Malformed AI output: retry once after a best-effort repair.
            try {
                // The repair is tried only once; if it fails again, the result is null rather than
                // an exception.
                JSONObject(repairJsonString(json))
            } catch (e1: Exception) { null }
        }
    }

    /**
     * Repair JSON strings that contain unescaped newlines, tabs, quotes or trailing
     * commas — common LLM mistakes.  We process character-by-character and
     * only escape control chars that appear **inside** a string value.
     */
    private fun repairJsonString(s: String): String {
        val out = StringBuilder(s.length + 16)
        var i = 0
        var inStr = false
        while (i < s.length) {
            val c = s[i]
            if (inStr) {
                when (c) {
                    '\\' -> { out.append(c); i++; if (i < s.length) out.append(s[i]) }
                    '"'  -> {
                        // Check if this is actually the end of the string by looking
                        // (past whitespace) for a colon, comma, bracket or the end of input.
                        var k = i + 1
                        while (k < s.length && (s[k] == ' ' || s[k] == '\t' || s[k] == '\n' || s[k] == '\r')) k++
                        val next = s.getOrElse(k) { ' ' }
                        val validEnd = next == ' ' || next == ',' || next == ':' || next == ']' || next == '}'
                        // A quote not followed by , : ] } or the end of input is escaped, e.g.
                        // "say "hi" now" becomes "say \"hi\" now".
                        if (!validEnd) { out.append("\\\""); }  // escape the stray quote
                        else { inStr = false; out.append(c) }
                    }
                    '\n' -> out.append("\\n")
                    '\r' -> out.append("\\r")
                    '\t' -> out.append("\\t")
                    else -> out.append(c)
                }
            } else {
                when {
                    c == '"' -> { inStr = true; out.append(c) }
                    c == ','  -> {
                        // Skip trailing comma before ] or }
                        var k = i + 1
                        // Only whitespace is skipped when looking ahead, so [1,2, ] becomes [1,2
                        // ]. A comma followed by a value is kept.
                        while (k < s.length && (s[k] == ' ' || s[k] == '\t' || s[k] == '\n' || s[k] == '\r')) k++
                        if (!(k < s.length && (s[k] == '}' || s[k] == ']'))) {
                            out.append(c)
                        }
                    }
                    else -> out.append(c)
                }
            }
            i++
        }
        return out.toString()
    }

    @JvmStatic
    fun makeException(code: DomError, message: String, cause: GetPublicKeyCredentialDomException): Exception =
        GetPublicKeyCredentialDomException(code, message)
}
