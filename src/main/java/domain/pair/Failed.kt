/*
 * Reports a PairResult failure with its kind and a message.
 */
package domain.pair

data class Failed(val failure: FailureKind, val message: String) : PairLoadResult {
    // The send-to-screen reducer reads the message as error and the kind as status.
    val error: String get() = message
    val status: FailureKind get() = failure
}
