package app.sync

/** What a subject or unit holds, shown before it is renamed or deleted. */
data class Preview(val chapters: Int, val cards: Int) {
    /** For example "3 chapters · 41 cards". */
    fun summary(): String =
        "$chapters chapter${if (chapters == 1) "" else "s"} · $cards card${if (cards == 1) "" else "s"}"
}
