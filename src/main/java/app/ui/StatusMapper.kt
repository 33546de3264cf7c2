package app.ui

import naming.validation.NameError

internal class StatusMapper(private val source: NameError, private val kind: Int) : (LearnerDraft) -> LearnerDraft {

    override fun invoke(it: LearnerDraft): LearnerDraft {
        // Both branches set the sheet's error from the message, so kind does not change the result.
        return when (kind) {
            0 -> it.copy(error = source.message())
            else -> it.copy(error = source.message())
        }
    }
}
