package app.ui2

import app.speech.model.RecognitionResult

internal object SentenceText {

    /**
     * Appends [textToAppend] onto [beforeCaret], inserting a space if needed,
     * and capitalizing the first character if we appear to be at the start of a sentence.
     */
    fun appendWithSpacing(beforeCaret: String, textToAppend: String): String {
        val raw = normalizeSpaces(textToAppend)
        // Whitespace-only input leaves the text unchanged.
        if (raw.isEmpty()) return beforeCaret

        val left = beforeCaret

        // If left is empty or whitespace-only, just start with capitalized text (no leading space).
        if (left.isBlank()) {
            return capitalizeFirst(raw)
        }

        // If left already ends with the same words, avoid duplicates.
        val rawWords = if (raw.length >= 12) splitWords(raw) else null
        if (rawWords != null && rawWords.size >= 2) {
            val leftWords = splitWords(left)
            if (leftWords.size >= rawWords.size) {
                val tail = leftWords.subList(leftWords.size - rawWords.size, leftWords.size)
                if (tail == rawWords) return left // already appended
            }
        }

        val endsExact = left.trimEnd()
        val startsWithPunctuation = ",.;:!?)]\u2026".indexOf(raw[0]) >= 0
        val leftEndsWithSpace = left.last().isWhitespace()
        // This tests left's last character, not raw. It is true after whitespace or after an
        // opening bracket or quote.
        val rawStartsWithSpaceOrOpenBracket = leftEndsWithSpace || "([\u2018\u201C".indexOf(left.last()) >= 0

        // Example: "Hello" plus "world" gives "Hello world", but "Hello" plus ", there" gives
        // "Hello, there".
        val shouldInsertSpace = !startsWithPunctuation && !leftEndsWithSpace && !rawStartsWithSpaceOrOpenBracket

        // Capitalize if the caret appears to be after sentence-ending punctuation (ignoring trailing whitespace/quotes)
        // or after a line break
        val shouldCapitalize = run {
            if (endsExact.isEmpty()) return@run true
            var i = endsExact.length - 1
            // Closing quotes and brackets are skipped, so text ending in a full stop inside quotes
            // still counts as a sentence end.
            while (i >= 0 && "\"'\u2019\u201D)]".indexOf(endsExact[i]) >= 0) i--
            val last = if (i >= 0) endsExact[i] else null
            val isSentenceEnd = (last != null && ".!?\u2026".indexOf(last) >= 0)
                || (left.length > endsExact.length && left.substring(endsExact.length).contains('\n'))
            isSentenceEnd
        }

        val safeRaw = if (shouldCapitalize) capitalizeFirst(raw) else raw
        return beforeCaret + (if (shouldInsertSpace) " " else "") + safeRaw
    }

    fun capitalizeFirst(s: String): String =
        if (s.isEmpty()) s else s[0].uppercaseChar().toString() + s.substring(1)

    fun normalizeSpaces(s: String): String {
        // collapse multiple whitespace into single spaces, dropping leading and trailing whitespace
        val sb = StringBuilder(s.length)
        var lastWasSpace = false
        for (ch in s) {
            if (ch.isWhitespace()) {
                // Leading whitespace never sets the flag because the builder is empty, and
                // trailing whitespace is never followed by an append. So "  a \t b " becomes "a
                // b".
                if (sb.isNotEmpty()) lastWasSpace = true
            } else {
                if (lastWasSpace) sb.append(' ')
                sb.append(ch)
                lastWasSpace = false
            }
        }
        return sb.toString()
    }

    /**
     * Returns the part of the pending current text that follows the words it shares
     * with the previous text, or the whole current text when no words are shared.
     */
    fun diffPendingSuffix(pending: RecognitionResult): String {
        // A null text is treated as empty.
        val current = normalizeSpaces(pending.text ?: "")
        if (current.isEmpty()) return ""

        val previous = normalizeSpaces(pending.committed ?: "")
        if (previous.isEmpty()) return current

        // Word-level prefix match.
        val curWords = splitWordsWithIndex(current)
        val prevWords = splitWordsWithIndex(previous)

        var common = 0
        // Matching uses lowercased words, so differences in case or punctuation don't end the
        // common prefix.
        while (common < curWords.size && common < prevWords.size && curWords[common].first == prevWords[common].first) {
            common++
        }

        // If we didn't find a non-trivial common prefix, show everything.
        if (common == 0) return current

        // If current is exactly the same prefix, no suffix to append.
        if (common >= curWords.size) return ""

        // Example: previous "hello there" and current "Hello there, friend" give "friend". The
        // index points into current, so its case and punctuation are kept.
        val suffixStartIndex = curWords[common].second
        return current.substring(suffixStartIndex)
    }

    fun splitWords(s: String): ArrayList<String> {
        val out = ArrayList<String>()
        val sb = StringBuilder()
        for (ch in s) {
            if (ch.isLetterOrDigit()) {
                // Any character that is not a letter or digit splits words, so "don't" gives "don"
                // and "t".
                sb.append(ch.lowercaseChar())
            } else {
                if (sb.isNotEmpty()) {
                    out.add(sb.toString())
                    sb.setLength(0)
                }
            }
        }
        if (sb.isNotEmpty()) out.add(sb.toString())
        return out
    }

    fun splitWordsWithIndex(s: String): ArrayList<Pair<String, Int>> {
        val out = ArrayList<Pair<String, Int>>()
        val sb = StringBuilder()
        var wordStart = 0
        for (i in s.indices) {
            val ch = s[i]
            if (ch.isLetterOrDigit()) {
                // wordStart is the index in s of the word's first character.
                if (sb.isEmpty()) wordStart = i
                sb.append(ch.lowercaseChar())
            } else {
                if (sb.isNotEmpty()) {
                    out.add(Pair(sb.toString(), wordStart))
                    sb.setLength(0)
                }
            }
        }
        if (sb.isNotEmpty()) out.add(Pair(sb.toString(), wordStart))
        return out
    }
}
