/*
 * Overlays a state-driven composable on top of caller content inside a Box, and finds or adds a
 * host child view inside a ViewGroup. ComposeScaffold draws the caller's content first, then
 * ComposeContent in the same Box, and passes the context-menu callback as that composable's click
 * handler. When ImeFriendly is set, the Box's modifier also gets a gesture handler that is
 * remembered per source state and click callback. The view-tree helpers work on plain Android
 * views and share no state with the composables.
 */
package app.ui2

import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/** Compose scaffold and view-tree helpers. */
object ComposeViewUtils {

    @Composable
    fun ComposeContent(
        sourceState: s.k_2,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        flowState: app.flows.FlowState
    ) {
        // Draws nothing unless the current value is an s.i_2; any other value, including null,
        // returns early.
        val state = sourceState.a.value as? s.i_2 ?: return
        // Keyed on state, so the holder is rebuilt only when the state value changes and is reused
        // across recompositions.
        val holder = remember(state) {
            s.e_2(
                ReferenceBuilder.build(state.a)
            )
        }
        s.l_2.c(holder, onClick, flowState)
    }

    @Composable
    fun ComposeScaffold(
        sourceState: s.k_2,
        onContextMenuOpen: () -> Unit,
        flowState: app.flows.FlowState,
        modifier: Modifier = Modifier,
        ImeFriendly: Boolean,
        onClick: () -> Unit,
        content: @Composable () -> Unit
    ) {
        val boxModifier = if (ImeFriendly) {
            // Keyed on both sourceState and onClick, so a new callback gets a new handler instead
            // of a stale one.
            val onGesture = remember(sourceState, onClick) { q.j0_2(6, onClick, sourceState) }
            modifier.then(r0.y_2.a(s.d.a, H.z_2(onGesture, 1)))
        } else modifier
        // propagateMinConstraints passes the Box's minimum size to each child, so both content and
        // the overlay are at least that size.
        Box(modifier = boxModifier, propagateMinConstraints = true) {
            content()
            // Emitted after content, so it is drawn on top of it.
            ComposeContent(
                sourceState = sourceState,
                onClick = onContextMenuOpen,
                flowState = flowState
            )
        }
    }

    /** Returns the first host child of [parent], adding a new host if there is none. */
    fun getOrAddComposeHost(parent: ViewGroup): I.h {
        // Reuse an existing host if one was already added
        for (i in 0 until parent.childCount) {
            (parent.getChildAt(i) as? I.h)?.let { return it }
        }
        // If no child is an I.h, a new one is created from the parent's context and appended as
        // the last child.
        return I.h(parent.context).also { parent.addView(it) }
    }

    /** Walk up the view tree to the nearest ViewGroup. */
    private tailrec fun findParentViewGroup(currentView: View): ViewGroup {
        if (currentView is ViewGroup) return currentView

        // The walk ends with an exception at any view whose parent is not a View, such as a
        // detached view.
        return when (val parent = currentView.parent) {
            is View -> findParentViewGroup(parent)
            else -> throw IllegalArgumentException("Couldn't find a valid parent for $currentView. Are you overriding LocalView and providing a View that is not attached to the view hierarchy?")
        }
    }
}
