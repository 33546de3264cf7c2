/*
 * A value of a name, an about text and a required flag; it is not a Command.
 */
package app.action

data class ChatArg(val name: String, val about: String, val required: Boolean)
