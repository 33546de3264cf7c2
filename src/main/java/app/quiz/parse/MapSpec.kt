/*
 * Ties a saved field to its key shapes, tried in order, and a reader.
 */
package app.quiz.parse

data class MapSpec(
    val field: String,
    val keys: List<ExamType>,
    val read: (Any?) -> CountResult,
)
