package app.ui2

import app.export.ExportDocument
import app.export.ExportMode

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

    // The page styles: the classes the printers put on their paragraphs, lists and lines.
    private const val STYLE = "body{font-family:sans-serif;font-size:12pt;margin:24px;color:#111}" +
        "h1{font-size:18pt;margin:0}h2{font-size:14pt;margin:18px 0 6px}p.sub{color:#555;margin:2px 0 12px}" +
        "ul.opts{list-style:none;padding-left:18px}.ans{color:#1d4ed8}.note,.instr,.inst{color:#555}" +
        ".q{margin:10px 0}.marks{color:#555}.bank{border:1px solid #999;padding:6px}" +
        ".line{border-bottom:1px solid #999;height:26px}.names span{display:inline-block;width:30%;border-bottom:1px solid #999;margin-right:3%}" +
        "table{border-collapse:collapse}td,th{border:1px solid #999;padding:4px 8px;text-align:left}"

    /** A section heading of a printed page. */
    @JvmStatic
    fun heading(title: String): String = "<h2>" + escape(title) + "</h2>"

    /** A section heading with a small line under it. */
    @JvmStatic
    fun heading(title: String, subtitle: String): String = heading(title) + "<p class=\"sub\">" + escape(subtitle) + "</p>"

    /** A print job's name: the chapter, the kind of document and the copy, e.g. "Cells - Worksheet - Answer key". */
    @JvmStatic
    fun documentTitle(chapter: String, kind: String, copy: String?): String =
        listOf(chapter.trim(), kind, copy.orEmpty()).filter { it.isNotBlank() }.joinToString(" - ")

    /** A print job's name for a document that has one copy. */
    @JvmStatic
    fun documentName(chapter: String, kind: String): String = documentTitle(chapter, kind, null)

    /** A whole printable page: its own [title], then the heading with its subtitle, then the body. */
    @JvmStatic
    fun page(title: String, heading: String, subtitle: String, body: String): String =
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title><style>" + STYLE +
            "</style></head><body><h1>" + escape(heading) + "</h1>" +
            (if (subtitle.isBlank()) "" else "<p class=\"sub\">" + escape(subtitle) + "</p>") + body + "</body></html>"

    /** A printable document named [name], its page built from the heading, subtitle and body. */
    @JvmStatic
    fun document(name: String, title: String, subtitle: String, body: String): ExportDocument =
        ExportDocument(name, page(name, title, subtitle, body))

    /** The pupil copy of a page [render]ed without answers, and, when it has any, the answer key. */
    @JvmStatic
    fun answerKeyDocuments(render: (Boolean) -> String, hasAnswers: Boolean): List<ExportDocument> {
        val sheet = ExportDocument(ExportMode.SHEET.label, render(false))
        return if (hasAnswers) listOf(sheet, ExportDocument(ExportMode.KEY.label, render(true))) else listOf(sheet)
    }
}
