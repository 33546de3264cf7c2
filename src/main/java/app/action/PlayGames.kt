/*
 * It has the same shape as OpenChapter: a Command holding one ChapterRef.
 */
package app.action

import app.quiz.parse.ChapterRef

data class PlayGames(val ref: ChapterRef) : Command
