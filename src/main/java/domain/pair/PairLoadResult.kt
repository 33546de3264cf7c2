/*
 * The outcome of a pairing request: Loaded on success, Failed with its kind and message otherwise.
 */
package domain.pair

sealed interface PairLoadResult
