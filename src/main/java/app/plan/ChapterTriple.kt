/*
 * Names one chapter by its class, subject and chapter strings.
 */
package app.plan

data class ChapterTriple(val className: String, val subject: String, val chapter: String)
