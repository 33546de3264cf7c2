/*
 * Reports a PairResult failure with its kind and a message.
 */
package domain.pair

data class Failed(val failure: FailureKind, val message: String) : PairLoadResult
