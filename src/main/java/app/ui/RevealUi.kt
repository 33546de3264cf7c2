package app.ui

/** The cards whose answers are shown on the reading screen, by card id. */
data class RevealUi(val revealed: Set<String> = emptySet())
