/*
 * Searches a node chain starting at f.I.e for nodes flagged with bit 8, and uses an explicit stack
 * to descend into x0.l_2 nodes that hold several flagged children. findFocusNode wraps the first
 * x0.u0_2 it reaches in an F0.n_2. findNearestTarget returns the first one whose Y() holds, or
 * null. typeToIndex maps single-bit type values to their bit positions.
 */
package app.ui2

// Walks the node chain from its head for the first node of kind 8
fun findFocusNode(f: x0.F_2, y: Boolean): F0.n_2 {
    var node: Y.o_2? = f.I.e
    var found: Y.o_2? = null
    // If the head's i lacks bit 8, nothing is searched, found stays null, and the !! at the end
    // throws.
    if ((node!!.i and 8) != 0) {
        search@ while (node != null) {
            // Only nodes whose h_2 has bit 8 are descended into; others are skipped, but the walk
            // along k goes on.
            if ((node.h_2 and 8) != 0) {
                var current: Y.o_2? = node
                var stack: O.e_2? = null
                while (current != null) {
                    if (current is x0.u0_2) {
                        found = current
                        break@search
                    }
                    // Children are read from u and then along k; a sole flagged child becomes
                    // current directly and never touches the stack.
                    if ((current.h_2 and 8) != 0 && current is x0.l_2) {
                        var delegate: Y.o_2? = current.u
                        var count = 0
                        while (delegate != null) {
                            if ((delegate.h_2 and 8) != 0) {
                                count++
                                if (count == 1) {
                                    current = delegate
                                } else {
                                    // With a second flagged child, the first child (held in
                                    // current) and every later one are pushed onto a stack created
                                    // lazily with room for 16.
                                    if (stack == null) {
                                        stack = O.e_2(arrayOfNulls<Y.o_2>(16))
                                    }
                                    if (current != null) {
                                        stack.b(current)
                                        current = null
                                    }
                                    stack.b(delegate)
                                }
                            }
                            delegate = delegate.k
                        }
                        // Exactly one flagged child means current already points at it, so the
                        // loop restarts without popping.
                        if (count == 1) continue
                    }
                    // Otherwise the next node comes from x0.f_2.f applied to the stack, which is
                    // still null if nothing was pushed.
                    current = x0.f_2.f(stack)
                }
            }
            // The walk along k stops at the first node whose i lacks bit 8.
            if ((node.i and 8) == 0) break
            node = node.k
        }
    }
    val n = found!!.f
    // When f.w() returns null, a fresh F0.j_2 is passed in its place.
    val props = f.w()
    return F0.n_2(n, y, f, props ?: F0.j_2())
}

// Same walk, but only accepts a node whose Y() holds
fun findNearestTarget(f: x0.F_2): x0.u0_2? {
    var node: Y.o_2? = f.I.e
    var found: Y.o_2? = null
    if ((node!!.i and 8) != 0) {
        search@ while (node != null) {
            if ((node.h_2 and 8) != 0) {
                var current: Y.o_2? = node
                var stack: O.e_2? = null
                while (current != null) {
                    if (current is x0.u0_2) {
                        // Unlike findFocusNode, an x0.u0_2 whose Y() is false is passed over, and
                        // the search moves on.
                        if (current.Y()) {
                            found = current
                            break@search
                        }
                    } else if ((current.h_2 and 8) != 0 && current is x0.l_2) {
                        var delegate: Y.o_2? = current.u
                        var count = 0
                        while (delegate != null) {
                            if ((delegate.h_2 and 8) != 0) {
                                count++
                                if (count == 1) {
                                    current = delegate
                                } else {
                                    if (stack == null) {
                                        stack = O.e_2(arrayOfNulls<Y.o_2>(16))
                                    }
                                    if (current != null) {
                                        stack.b(current)
                                        current = null
                                    }
                                    stack.b(delegate)
                                }
                            }
                            delegate = delegate.k
                        }
                        if (count == 1) continue
                    }
                    current = x0.f_2.f(stack)
                }
            }
            if ((node.i and 8) == 0) break
            node = node.k
        }
    }
    return found as x0.u0_2?
}

/**
 * Each accepted value is one bit from 1 to 0x100 and maps to its bit position, e.g. 0x20 gives 5;
 * 0, combined bits or larger values throw.
 */
fun typeToIndex(i: Int): Int = when (i) {
    1 -> 0
    2 -> 1
    4 -> 2
    8 -> 3
    0x10 -> 4
    0x20 -> 5
    0x40 -> 6
    0x80 -> 7
    0x100 -> 8
    else -> throw IllegalArgumentException("type needs to be >= FIRST and <= LAST, type=$i")
}
