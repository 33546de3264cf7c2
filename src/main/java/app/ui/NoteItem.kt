/*
 * Wraps one ChapterNote so it can stand where an AnswerValue is expected.
 */
package app.ui

import app.study.model.ChapterNote

data class Note(val note: ChapterNote) : AnswerValue
