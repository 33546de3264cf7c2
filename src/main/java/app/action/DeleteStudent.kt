/*
 * A Command value pairing a student id string with a name string.
 */
package app.action

data class DeleteStudent(val id: String, val name: String) : Command
