package naming.validation

import app.quiz.parse.Student

/** Who a message is sent as: the active learner, the first learner, or a stand-in profile. */
sealed interface NameRef {
    /** The active learner, by id. */
    data class Explicit(val name: String) : NameRef

    /** The first learner on the roster, by id. */
    data class Known(val id: String) : NameRef

    /** A stand-in profile used when there is no learner. */
    data class Fallback(val student: Student) : NameRef
}
