/*
 * A Command value wrapping one ChapterRef, compared by that ref.
 */
package app.action

import app.quiz.parse.ChapterRef

data class StartQuiz(val ref: ChapterRef) : Command
