/*
 * A Command value with from and to ChapterRefs plus a merges flag.
 */
package app.action

import app.quiz.parse.ChapterRef

data class MoveChapter(val from: ChapterRef, val to: ChapterRef, val merges: Boolean) : Command
