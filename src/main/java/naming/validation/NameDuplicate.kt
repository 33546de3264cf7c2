package naming.validation

/** Another learner already has this name (compared ignoring case). */
object NameDuplicate : NameError {
    override fun message(): String = "Someone already has that name — add something to tell them apart."

    override fun toString(): String = "Duplicate"
}
