/*
 * A Command value with a student id and its from and to names.
 */
package app.action

data class RenameStudent(val id: String, val from: String, val to: String) : Command
