/*
 * A Command value wrapping one ChapterRef; two instances are equal when their refs are equal.
 */
package app.action

import app.quiz.parse.ChapterRef

data class OpenChapter(val ref: ChapterRef) : Command
