/*
 * Holds suspend helpers that read pointer input from a Session and drive selection handlers. Tap
 * handling keeps TapState.last and tapCount across calls, so it must see each down event in order.
 * It grades the taps as single, double or triple, starts selection through the scheduler and
 * follows the drag until release. A second path starts a handler only if the next change stays
 * within slop. Two small helpers check that all changes have finished and clamp a packed float
 * pair.
 */
package app.ui2

import java.util.concurrent.CancellationException

object PendingQueue {
    suspend fun awaitAllReady(session: Session): Snapshot {
        // It keeps awaiting Main-lane snapshots until every change passes isReady. With no
        // changes, all() is true and the first snapshot is returned.
        var snapshot = session.await(Lane.Main)
        while (!snapshot.changes.all { Predicates.isReady(it) }) {
            snapshot = session.await(Lane.Main)
        }
        return snapshot
    }

    @Suppress("LongParameterList")
    suspend fun handleTapGesture(session: Session, scheduler: Scheduler, state: TapState, event: Snapshot) {
        // Count repeated taps that land within the timeout and the slop of the previous one.
        val last = state.last
        // The event needs at least one change, because index 0 is read without a check.
        val first = event.changes[0]
        // For example, a previous tap at uptime 100 and this one at 250 with a timeout of 300
        // gives 150 < 300, so distance decides whether the count grows.
        if (last != null && first.uptime - last.uptime < state.config.timeout()) {
            // When the previous change has phase 2, the slop is widened by Tuning.SCALE.
            val slop = if (last.phase == 2) state.config.slop() * Tuning.SCALE else state.config.slop()
            if (Geometry.length(Geometry.delta(last.position, first.position)) < slop) {
                state.tapCount++
            } else {
                state.tapCount = 1
            }
        } else {
            state.tapCount = 1
        }
        state.last = first

        // The count keeps growing past 3, so a fourth quick tap still maps to TRIPLE.
        val phase = when (state.tapCount) {
            1 -> TapPhase.SINGLE
            2 -> TapPhase.DOUBLE
            else -> TapPhase.TRIPLE
        }
        val handler = scheduler.handler as GestureHandler
        // The tap is already recorded in state before this early return, so it still counts toward
        // the next tap's phase.
        if (!handler.canSelect() || handler.value().annotated.text.isEmpty() || handler.layout?.result() == null) {
            return
        }
        handler.focusRequester?.request()
        handler.time = first.position
        handler.lastIndex = -1
        handler.setActive(true)
        scheduler.update(handler.value(), handler.time, takeFirst = true, tapPhase = phase)

        // Double and triple taps always consume the final changes, while a single tap does so only
        // if a drag step reports true.
        var consumeUp = phase != TapPhase.SINGLE
        val finished = Tuning.awaitAt(session, first.startTime) { change ->
            if (scheduler.drag(change, phase)) {
                consumeUp = true
            }
        }
        if (finished && consumeUp) {
            session.node.currentEvent.changes.forEach { if (Predicates.shouldConsume(it)) it.consume() }
        }
    }

    suspend fun awaitFirstEvent(session: Session, handler: TapHandler, snapshot: Snapshot) {
        try {
            val first = snapshot.changes.first()
            val next = Tuning.awaitChange(session, first.startTime) ?: return
            val position = next.position
            val config = session.config()
            // If the next change lands at or beyond the slop, the function returns without
            // starting the handler.
            val slop = if (first.phase == 2) config.slop() * Tuning.SCALE else config.slop()
            if (!(Geometry.length(Geometry.delta(first.position, position)) < slop)) {
                return
            }
            handler.start(position)

            val finished = Tuning.awaitAt(session, next.startTime) { change -> handler.drag(change.position) }
            if (finished) {
                session.node.currentEvent.changes.forEach { if (Predicates.shouldConsume(it)) it.consume() }
                handler.finish()
            } else {
                handler.onCancel()
            }
        } catch (e: CancellationException) {
            handler.onCancel()
            throw e
        }
    }

    /**
     * An empty change list counts as all finished.
     */
    fun isAllFinished(event: Snapshot): Boolean {
        return event.changes.all { it.phase == 2 }
    }

    fun clampOffsetBy(offset: Float, packed: Long): Long {
        // x and y are stored as float bits in the high and low 32 bits
        val px = Math.max(0f, Float.fromBits((packed shr 32).toInt()) - offset)
        // For example, x=5f, y=2f with offset 3f gives x=2f and y=0f, since results are clamped at
        // zero.
        val py = Math.max(0f, Float.fromBits((packed and 0xFFFFFFFFL).toInt()) - offset)
        // The y bits are masked so that a sign-extended Int cannot overwrite the x bits in the
        // high half.
        return (px.toRawBits().toLong() shl 32) or (py.toRawBits().toLong() and 0xFFFFFFFFL)
    }

}
