/*
 * A Command value pairing a student id with a name, both non-null.
 */
package app.action

data class SetActiveStudent(val id: String, val name: String) : Command
