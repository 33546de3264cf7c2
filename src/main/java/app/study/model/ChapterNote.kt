package app.study.model

/** One chapter's note text with its keywords and an optional image and video. */
data class ChapterNote(
    val text: String,
    val keywords: List<String>,
    val image: String?,
    val video: String?,   // optional video for the topic
)
