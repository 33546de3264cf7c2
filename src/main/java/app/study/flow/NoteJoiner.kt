package app.study.flow

import androidx.compose.ui.Modifier.Element as Block

/** Joins block descriptions into a comma-separated string. */
object NoteJoiner : (String, Block) -> String {
    /**
     * The first block gets no leading separator, giving "A", then "A, B".
     */
    override fun invoke(acc: String, element: Block): String =
        if (acc.isEmpty()) element.toString() else "$acc, $element"
}
