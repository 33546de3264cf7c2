package app.parse

import app.config.ParseDefaults

/**
 * A read position in [input]: [token] is the last thing read, ending at [position]; [done] once
 * nothing is left.
 */
data class Parser(val input: ParseInput, val position: Int, val done: Boolean, val mode: ParseMode, val token: String) {

    /** The parser past the next word (separated by [options]' separators), or null when no word is left. */
    fun advance(options: ParseDefaults): Parser? {
        val text = input.text
        var start = position
        while (start < text.length && text[start] in options.separators) start++
        if (start >= text.length) return null
        var end = start
        while (end < text.length && text[end] !in options.separators) end++
        return copy(position = end, done = end >= text.length, token = text.substring(start, end))
    }
}
