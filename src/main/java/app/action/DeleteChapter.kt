/*
 * A Command value carrying a ChapterRef and an integer count named cards.
 */
package app.action

import app.quiz.parse.ChapterRef

data class DeleteChapter(val ref: ChapterRef, val cards: Int) : Command
