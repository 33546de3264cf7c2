/*
 * Pairs the kept items with the number of items filtered out.
 */
package domain.pair

data class Narrowed<T>(val items: List<T>, val hidden: Int)
