package app.ui

import app.quiz.parse.Student

/** Roster screen state: the open editor sheet and the student awaiting delete confirmation. */
data class RosterUi(
	val sheet: LearnerDraft?,
	val confirmDelete: Student?
)
