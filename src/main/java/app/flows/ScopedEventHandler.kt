/*
 * Kind 0 casts the event to EffectScope and returns a ManagerDisposal of the sink; other kinds
 * cast it to Position and call the sink's onTap.
 */
package app.flows

import geometry.Position
import selection.SelectionManager
import state.EffectScope

internal class ScopedEventHandler(private val sink: SelectionManager, private val kind: Int) : (Any?) -> Any {

    override fun invoke(event: Any?): Any {
        return when (kind) {
            0 -> {
                event as EffectScope
                ManagerDisposal(0, sink)
            }
            else -> {
                event as Position
                sink.onTap()
                Unit
            }
        }
    }
}
