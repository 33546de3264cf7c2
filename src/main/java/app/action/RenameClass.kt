/*
 * A Command value holding from and to names plus a merges flag.
 */
package app.action

data class RenameClass(val from: String, val to: String, val merges: Boolean) : Command
