/*
 * A Command value holding a class name plus integer counts of chapters and cards.
 */
package app.action

data class DeleteClass(val name: String, val chapters: Int, val cards: Int) : Command
