/*
 * Pairs one case-study question's text with its answer, as plain data.
 */
package worksheet

data class SheetQuestion(val question: String, val answer: String)
