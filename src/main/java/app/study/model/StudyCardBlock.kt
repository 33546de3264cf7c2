package app.study.model

/** One block of a study card: a heading with its points and an optional image. */
data class StudyCardBlock(val emoji: String, val heading: String, val points: List<String>, val image: String?) {
    /** The block's picture, as the card view calls it. */
    val visual: String? get() = image
}
