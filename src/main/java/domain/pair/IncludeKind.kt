/*
 * Describes one selectable content kind: its id, display label and subtitle.
 */
package domain.pair

data class IncludeKind(val id: String, val label: String, val sub: String)
