package app.ui

import naming.validation.NameError

internal class StatusMapper(private val source: NameError, private val kind: Int) : (LearnerDraft) -> LearnerDraft {

    override fun invoke(it: LearnerDraft): LearnerDraft {
        // Both branches set the name from source.value(), so kind does not change the result.
        return when (kind) {
            0 -> it.copy(name = source.value())
            else -> it.copy(name = source.value())
        }
    }
}
