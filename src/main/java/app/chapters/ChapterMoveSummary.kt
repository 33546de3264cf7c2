package app.chapters

/**
 * What moving or renaming a chapter does: how many cards go, from where to where, and whether the
 * target chapter already has content (and how many cards of its own it keeps).
 */
data class ChapterMoveSummary(
    val cardCount: Int,
    val current: Place,
    val target: Place,
    val targetHasContent: Boolean,
    val existingCardCount: Int,
) {
    /** A chapter's place: its subject and its name. */
    data class Place(val subject: String, val name: String)
}
