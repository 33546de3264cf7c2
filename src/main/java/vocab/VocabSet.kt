package vocab

import app.quiz.parse.ChapterRef

// ---------------------------------------------------------------------------------------------
// Sets
// ---------------------------------------------------------------------------------------------

data class VocabSet(
    val id: String,
    val name: String,
    val words: List<VocabWord>,
    val chapter: ChapterRef?,
    val path: ArrayList<String>,
) {
    /** The set's name, as search shows it. */
    val title: String get() = name
}
