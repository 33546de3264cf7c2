package naming.validation

/** Why a learner or class name can't be saved, with the message shown under the field. */
interface NameError {
    /** The message shown to the user. */
    fun message(): String
}
