/*
 * Chooses by kind between two jobs on a list held by reference. Kinds 0 and 1 index into the list.
 * The other kinds pass every entry to v0.T_2.f, d or g, together with the received v0.T_2 and two
 * zeros.
 */
package app.ui

import java.util.ArrayList

internal class ListActionLambda(private val kind: Int, private val items: ArrayList<Any?>) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // Only the read happens and null is returned; an index outside 0 until size throws
            // IndexOutOfBoundsException.
            0 -> { val it = (p1 as Number).toInt()
        items[it]
        return null }

            1 -> { val it = (p1 as Number).toInt()
        items[it]
        return null }

            2 -> { val it = p1 as v0.T_2
        for (id in 0 until items.size) {  v0.T_2.f(it, items[id] as v0.U_2, 0, 0) }
        return Unit }

            3 -> { val it = p1 as v0.T_2
        for (id in 0 until items.size) {  v0.T_2.d(it, items[id] as v0.U_2, 0, 0) }
        return Unit }

            4 -> { val it = p1 as v0.T_2
        for (id in 0 until items.size) {  v0.T_2.f(it, items[id] as v0.U_2, 0, 0) }
        return Unit }

            5 -> { val it = p1 as v0.T_2
        // lastIndex is -1 for an empty list, so no call is made, the same result the loops of the
        // other kinds give.
        val lastIndex = items.lastIndex
            if (lastIndex >= 0) { for (id in 0..lastIndex) { v0.T_2.f(it, items[id] as v0.U_2, 0, 0) }
            }
        return Unit }

            6 -> { val it = p1 as v0.T_2
        for (id in 0 until items.size) {  v0.T_2.d(it, items[id] as v0.U_2, 0, 0) }
        return Unit }

            else -> { val it = p1 as v0.T_2
        for (id in 0 until items.size) {  v0.T_2.g(it, items[id] as v0.U_2, 0, 0) }
        return Unit }

        }
    }
}
