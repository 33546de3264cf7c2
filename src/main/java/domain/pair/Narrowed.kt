/*
 * Pairs the kept items with the number of items filtered out.
 */
package domain.pair

data class Narrowed<T>(val items: List<T>, val hidden: Int) {
    // PairUi builds the empty selection count first.
    constructor(hidden: Int, items: List<T>) : this(items, hidden)
}
