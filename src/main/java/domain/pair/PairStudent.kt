/*
 * A learner who can be sent study, with the grade and class names that scope what is offered.
 */
package domain.pair

data class PairStudent(val id: String, val name: String, val grade: String, val classNames: List<String>)
