package app.study.model

/** Short notes: a title, the chapter's keywords and the note sections. */
data class ItemList(val title: String, val keywords: List<String>, val sections: List<NoteSection>) {
    // The names the reading list reads these by.
    val headings: List<String> get() = keywords
    val entries: List<NoteSection> get() = sections
}
