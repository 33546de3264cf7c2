/*
 * Serves as an (Item) -> Unit by casting f to ItemConsumer and passing each Item to its handle
 * method.
 */
package layout

import state.ItemConsumer

class ItemHandler(
    arity: Int,
    flags: Int,
    owner: Class<*>?,
    receiver: Any?,
    name: String?,
    signature: String?,
) : kotlin.jvm.internal.a_2(arity, flags, owner, receiver, name, signature), (Item) -> Unit {
    override fun invoke(item: Item) {
        (f as ItemConsumer).handle(item)
    }
}
