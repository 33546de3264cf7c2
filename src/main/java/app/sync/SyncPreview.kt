package app.sync

/**
 * What saving a chapter edit does: whether the destination already holds a chapter (the two merge),
 * the cards moving and the cards already there.
 */
data class SyncPreview(val merges: Boolean, val cards: Int, val existingCards: Int)
