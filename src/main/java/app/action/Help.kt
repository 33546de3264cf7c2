/*
 * A Command value carrying one topic string, which is never null.
 */
package app.action

data class Help(val topic: String) : Command
