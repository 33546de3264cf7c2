package app.actions

/**
 * Card edit replacing the question and answer of the card with this id at a timestamp; unlike
 * AddCard it carries no chapter ref.
 */
class UpdateCard(
    val id: String,
    val question: String,
    val answer: String,
    val timestamp: Long,
) : CardEdit2 {
    /**
     * All four fields must match, so the same text saved at another timestamp is a different edit.
     */
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is UpdateCard -> false
        id != other.id -> false
        question != other.question -> false
        answer != other.answer -> false
        timestamp != other.timestamp -> false
        else -> true
    }
    /**
     * Folds id, question, answer, timestamp hashes with multiplier 31.
     */
    override fun hashCode() = id.hashCode().times(31).plus(question.hashCode()).times(31)
        .plus(answer.hashCode()).times(31).plus(timestamp.hashCode())
    override fun toString() =
        "Update(id=$id, question=$question, answer=$answer, at=$timestamp)"
}
