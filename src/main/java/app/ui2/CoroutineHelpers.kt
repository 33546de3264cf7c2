/*
 * Static helpers build or intercept continuation objects for a suspend block, and pick a wrapper
 * type by comparing the completion's context against one singleton. Subclasses supply the
 * visibility and enabled setters.
 */
package app.ui2

abstract class CoroutineHelpers {
    companion object {
        // Lets the block build its own continuation when it can, else wraps it depending on the context
        @JvmStatic
        fun wrapContinuation(receiver: E3.c_2, completion: E3.c_2, block: N3.e_2): E3.c_2 {
            if (block is G3.a_2) {
                return block.g(completion, receiver)
            }
            val context = completion.m()
            // An identity match on E3.i_2.f selects the three-argument wrapper, which is not given
            // the context; any other context is passed into the four-argument wrapper.
            if (context === E3.i_2.f) {
                return F3.b_2(completion, receiver, block)
            }
            return F3.c_2(completion, context, block, receiver)
        }

        @JvmStatic
        fun runWithReceiver(block: N3.e_2, receiver: Any?, completion: E3.c_2): Any? {
            val context = completion.m()
            // The same identity test on the context chooses which wrapper the block receives as
            // its continuation.
            val wrapped: G3.a_2 = if (context === E3.i_2.f) F3.d(completion) else F3.e_2(completion, context)
            return block.invoke(receiver, wrapped)
        }

        // Caches the intercepted continuation on first use
        @JvmStatic
        fun interceptedOf(continuation: E3.c_2): E3.c_2 {
            val impl = continuation as? G3.c_2
            if (impl != null) {
                val cached = impl.h_2
                // The first call computes and stores the result in h_2, so later calls return that
                // same object without looking up the interceptor again.
                if (cached == null) {
                    val interceptor = impl.m().v(E3.d.f) as E3.e_2?
                    val result: E3.c_2 = if (interceptor != null) c4.f_2(interceptor as X3.p_2, impl) else impl
                    impl.h_2 = result
                    return result
                }
                return cached
            }
            // Continuations of any other type are returned unchanged, and nothing is cached.
            return continuation
        }
    }

    abstract fun setVisible(value: Boolean)

    abstract fun setEnabled(value: Boolean)
}
