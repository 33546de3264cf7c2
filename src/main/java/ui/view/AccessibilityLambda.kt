/*
 * Function objects built around a ComposeAccessibilityDelegate. One forwards accessibility events
 * to the host view's parent, and the other re-observes a node through the view's snapshot
 * observer.
 */
package ui.view

import android.view.accessibility.AccessibilityEvent
import app.snapshot.ObserverLambda

object AccessibilityLambda {
    class SendAccessibilityEvent(private val delegate: ComposeAccessibilityDelegate) : (AccessibilityEvent) -> Any? {
        override fun invoke(event: AccessibilityEvent): Any {
            return delegate.view.parent.requestSendAccessibilityEvent(delegate.view, event)
        }
    }

    class NodeMaybeDirty(private val delegate: ComposeAccessibilityDelegate) : (ObservedNodes) -> Unit {
        override fun invoke(node: ObservedNodes) {
            // A node absent from its own nodes collection is not observed again.
            if (!node.nodes.contains(node)) {
                return
            }
            delegate.view.snapshotObserver.observe(
                node,
                delegate.observeRead,
                ObserverLambda(16, node, delegate),
            )
        }
    }
}
