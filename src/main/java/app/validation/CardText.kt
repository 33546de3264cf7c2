package app.validation

import java.util.Locale

/** Card text as the near-duplicate check compares it. */
object CardText {
    /** [text] lowercased, with punctuation turned to spaces and runs of spaces made one. */
    fun normalize(text: String): String =
        text.lowercase(Locale.ROOT).replace(Regex("[^\\p{L}\\p{N}]+"), " ").trim()
}
