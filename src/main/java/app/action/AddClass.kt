/*
 * AddClass is a Command value holding one class name, compared by value.
 */
package app.action

data class AddClass(val name: String) : Command
