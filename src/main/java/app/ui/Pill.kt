package app.ui

/** Štítek s volitelnou akcí [onOpen]. */
internal data class Pill(
    val label: String,
    val onOpen: (() -> Unit)?,
)
