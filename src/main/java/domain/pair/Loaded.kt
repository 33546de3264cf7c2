/*
 * A pairing request the server accepted.
 */
package domain.pair

object Loaded : PairLoadResult
