/*
 * A Command value wrapping only a ChapterRef, so equality follows that ref.
 */
package app.action

import app.quiz.parse.ChapterRef

data class FillMissing(val ref: ChapterRef) : Command
