package app.study.model

/** One chapter's note text with its keywords and an optional image and video. */
data class ChapterNote(
    val text: String,
    val keywords: List<String>,
    val image: String?,
    val video: String?,   // optional video for the topic
) {
    // The names the reading list and the lecture note items read these by.
    val body: String get() = text
    val items: List<String> get() = keywords
    val reference: String? get() = image
    val attachment: String? get() = video
}
