package app.ui2

/** Small HTML pieces shared by the printable worksheet, exam and quiz pages. */
object Html {

    /** Escapes text for an HTML body or attribute. */
    @JvmStatic
    fun escape(text: String?): String {
        val s = text.orEmpty()
        val sb = StringBuilder(s.length)
        for (ch in s) {
            when (ch) {
                '&' -> sb.append("&amp;")
                '<' -> sb.append("&lt;")
                '>' -> sb.append("&gt;")
                '"' -> sb.append("&quot;")
                '\'' -> sb.append("&#39;")
                else -> sb.append(ch)
            }
        }
        return sb.toString()
    }

    /** A list item's text as HTML: the escaped text. */
    @JvmStatic
    fun render(text: String): String = escape(text)

    /** A section heading at [level], with its instruction line under it when there is one. */
    @JvmStatic
    fun heading(level: Int, title: String, instruction: String?): String {
        val sb = StringBuilder("<h").append(level).append('>').append(escape(title)).append("</h").append(level).append('>')
        // A blank instruction adds no empty paragraph.
        if (!instruction.isNullOrBlank()) sb.append("<p class=\"instr\">").append(escape(instruction)).append("</p>")
        return sb.toString()
    }

    /** The option letter for a 0-based index: 0 is A, 1 is B. */
    @JvmStatic
    fun letter(index: Int): String = ('A' + index).toString()

    /** [count] empty ruled lines to write an answer on. */
    @JvmStatic
    fun writingLines(count: Int): String = "<div class=\"line\"></div>".repeat(count.coerceAtLeast(0))
}
