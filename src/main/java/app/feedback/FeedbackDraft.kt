package app.feedback

/** A report of AI-made content: what kind it is, an excerpt of it, its chapter path and item. */
public data class FeedbackDraft(
    val kind: Kind,
    val excerpt: String?,
    val chapterPath: String?,
    val itemRef: String?,
) {
    /** The reported text as the report form previews it. */
    val content: String? get() = excerpt

    /** The kind of content reported, with its wire code. */
    public enum class Kind(val code: String) {
        CARD("card"),
        NOTES("notes"),
        QUIZ("quiz"),
        WORKSHEET("worksheet"),
        EXAM("exam"),
        CHAT("chat"),
        OTHER("other"),
    }
}
