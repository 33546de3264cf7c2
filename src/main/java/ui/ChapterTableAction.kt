package ui

/** What a planned session opens on its chapter: the quiz, or the word list. */
sealed interface ChapterTableAction {
    /** The chapter's quiz. */
    object OpenReading : ChapterTableAction

    /** The chapter's word list. */
    object StartLecture : ChapterTableAction
}
