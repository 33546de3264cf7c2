package app.share

/** What a shared item is. */
enum class ShareItemType {
    FLASHCARD,
}
