package app.importer

import app.quiz.parse.ChapterRef

data class ChapterGaps(
    val ref: ChapterRef,
    val kinds: List<ContentKind>,
    val pictureGaps: Int,
) {
    /** The kind keys, with picture gaps expanded to both image kinds. */
    fun kindSet(): Set<String> = buildSet {
        kinds.forEach { add(it.key) }
        // Any picture gap adds both image kinds; the set drops duplicates.
        if (pictureGaps > 0) {
            add(ContentKind.CARD_IMAGES.key)
            add(ContentKind.VOCAB_IMAGES.key)
        }
    }
}
