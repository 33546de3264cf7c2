package ui

import app.lecture.Lecture
import app.ui.LectureUi

/** A change to the live lecture: its fields, the language, a saved lecture opened or deleted. */
sealed interface LectureTableAction {
    data class UpdateTitle(val title: String) : LectureTableAction
    data class UpdateTranscript(val transcript: String) : LectureTableAction
    data class UpdateClass(val className: String) : LectureTableAction
    data class UpdateSubject(val subject: String) : LectureTableAction

    /** The dictation language of [lecture] becomes [lang]. */
    data class UpdateLanguage(val lecture: LectureUi, val lang: String) : LectureTableAction

    /** A saved lecture replaces the live one. */
    data class OpenSaved(val lecture: Lecture) : LectureTableAction

    /** The saved lecture [id] is gone. */
    data class Delete(val id: String) : LectureTableAction
}
