package app.action

/** A message to say back, with nothing to perform. */
data class Say(val message: String) : FirstEntry
