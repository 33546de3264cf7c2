/*
 * Something offered for sending that sits under a class and chapter, so it can be narrowed to the
 * chosen chapters.
 */
package domain.pair

interface PairEntry {
    val className: String
    val chapter: String
}
