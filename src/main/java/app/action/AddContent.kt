/*
 * A Command value whose class name and topic may each be null.
 */
package app.action

data class AddContent(val className: String?, val topic: String?) : Command
