/*
 * A Command value wrapping one ChapterRef; instances with equal refs compare equal.
 */
package app.action

import app.quiz.parse.ChapterRef

data class StartStudy(val ref: ChapterRef) : Command
