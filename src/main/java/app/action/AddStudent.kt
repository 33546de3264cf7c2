/*
 * A Command value pairing a student name with a class name that may be null.
 */
package app.action

data class AddStudent(val name: String, val className: String?) : Command
