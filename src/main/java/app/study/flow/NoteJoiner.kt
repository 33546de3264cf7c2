package app.study.flow

import androidx.compose.ui.Modifier.Element

/** Joins block descriptions into a comma-separated string. */
object NoteJoiner : (String, Element) -> String {
    /**
     * The first block gets no leading separator, giving "A", then "A, B".
     */
    override fun invoke(acc: String, element: Element): String =
        if (acc.isEmpty()) element.toString() else "$acc, $element"
}
