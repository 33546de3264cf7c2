/*
 * Draws the inside of a sign-in button from signingIn. While it is true, a J.I0_2.a element of
 * size 16f comes first, then the label Signing in…. Otherwise a J.b1.a element holding
 * SignInButtonLambdas.googleMark comes first, then Sign in with Google.
 */
package app.ui

internal class SignInButtonContent(private val signingIn: Boolean) : (w.M_2, M.o_2, Int) -> Unit {

    override fun invoke(
        p1: w.M_2,
        p2: M.o_2,
        p3: Int,
    ) {
        var `$dirty` = p3

        run {
            // The skip path needs the 0x11 bits of p3 to equal exactly 0x10 and p2.B() to be true.
            // For example, p3 = 0x10 gives 0 and may skip, while p3 = 0x11 gives 1 and always
            // draws.
            if ((`$dirty` and 0x11 xor 0x10) == 0 && p2.B()) {
                p2.R()
            } else if (signingIn) {
                p2.W(842160890)
                J.I0_2.a(androidx.compose.foundation.layout.b_2.i(Y.m_2.f, 16f), (p2.k(J.U_2.a) as J.S_2).b, 2f, 0L, 0, p2, 390, 24)
                w.c_2.a(p2, androidx.compose.foundation.layout.b_2.l(10f))
                J.h1_2.b(
                    "Signing in…", null, 0L, 0L, null, null, null, 0L,
                    null, null, 0L, 0, false, 0, 0,
                    (p2.k(J.j1_2.a) as J.i1_2).m, p2, 0x6, 0, 0xfffe,
                )
                p2.p(false)
            } else {
                p2.W(842499503)
                J.b1.a(
                    null, C.e_2.a(4f), f0.q_2.c, 0L, 0f, 0f, SignInButtonLambdas.googleMark, p2,
                    12583296, 0x79,
                )
                w.c_2.a(p2, androidx.compose.foundation.layout.b_2.l(10f))
                J.h1_2.b(
                    "Sign in with Google", null, 0L, 0L, null, null, null, 0L,
                    null, null, 0L, 0, false, 0, 0,
                    (p2.k(J.j1_2.a) as J.i1_2).m, p2, 0x6, 0, 0xfffe,
                )
                p2.p(false)
            }
            Unit
        }
    }
}
