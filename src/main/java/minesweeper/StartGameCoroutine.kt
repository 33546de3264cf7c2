/*
 * Suspends collecting owner's state updates, passing each one to a ScopedCollector built from
 * three u_2 values, owner and 2.
 */
package minesweeper

import app.flows.ScopedCollector

internal suspend fun startGameCoroutine(owner: GameOwner) {
    val firstRef = kotlin.jvm.internal.u_2()
    val secondRef = kotlin.jvm.internal.u_2()
    val thirdRef = kotlin.jvm.internal.u_2()
    val updates = owner.state.updates
    updates.collect(ScopedCollector(firstRef, secondRef, thirdRef, owner, 2))
}
