/*
 * It implements ChatOutcome rather than Command and carries only a message string.
 */
package app.action

data class Unavailable(val message: String) : ChatOutcome
