/*
 * Holds a single text value as a data class implementing Emitter.
 */
package app.ui

data class Did(val text: String) : Emitter
