/*
 * Identifies one chapter by class, subject and chapter name.
 */
package app.quiz.parse

data class ChapterRef(val className: String, val subject: String, val chapter: String)
