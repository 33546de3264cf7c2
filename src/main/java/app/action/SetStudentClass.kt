/*
 * A Command value holding a student id, a name and a class name, all non-null.
 */
package app.action

data class SetStudentClass(val id: String, val name: String, val className: String) : Command
