package app.ui

/** The `LazyColumn` content block — registers one item per entry of the list. */
internal class TopicLazyList(
    private val state: TopicState, private val items: ArrayList<Any?>,
    private val onItemClick: (Any?) -> Unit, private val onItemLongClick: (Any?) -> Unit,
) : Function1<y.e_2, Unit> {
    override fun invoke(lazyListScope: y.e_2) {
        // state.topics gives the keys. The item count and both index lambdas use this same list.
        val keys = B3.n_2.P(B3.o_2.f(state.topics))
        lazyListScope.b(
            keys.size,
            null,
            ListItemGetter(4, keys),
            U.d(SelectionRowContent(keys, state, items, onItemClick, onItemLongClick), true, -632812321),
        )
    }
}
