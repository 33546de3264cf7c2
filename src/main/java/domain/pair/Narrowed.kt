/*
 * Pairs the kept items with the number of items filtered out.
 */
package domain.pair

data class Narrowed<T>(@JvmField val items: List<T>, @JvmField val hidden: Int) {
    // PairUi builds the empty selection count first.
    constructor(hidden: Int, items: List<T>) : this(items, hidden)
}
