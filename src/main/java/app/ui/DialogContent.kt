/*
 * Renders one of two small dialog bodies, chosen by the constructor used. The first is a
 * confirmation prompt: an action's title above a "Not now" button and a confirm button. The second
 * is a result line: an optional check mark beside a title and an optional subtitle. Each
 * constructor fixes kind and fills primary, secondary and flag, and invoke casts those fields back
 * according to kind, so the fields and kind must stay matched. Invoke takes a composer and a
 * changed-bits value, then either skips or emits nested layout nodes, closing every node it opens
 * before it returns.
 */
package app.ui

import app.action.ConfirmAction
import app.ui2.Style

class DialogContent : N3.e_2 {
    /**
     * Only the constructors set this: the confirm-action constructor sets 0 and the title
     * constructor sets 1. Invoke treats any value other than 0 the same as 1.
     */
    val kind: Int
    /**
     * Holds destructive for kind 0 and successful for kind 1. It picks the confirm label and
     * intent, or the check mark and title color.
     */
    val flag: Boolean
    /**
     * Untyped so both layouts can share one field. It holds a ConfirmAction for kind 0 or the
     * title String for kind 1, while secondary holds the SessionState or the nullable subtitle. If
     * these don't match kind, the casts in invoke throw.
     */
    val primary: Any?
    val secondary: Any?

    constructor(action: ConfirmAction, s: SessionState, destructive: Boolean) {
        // Kind 0 takes its title from action and both button handlers from s.
        this.kind = 0
        this.primary = action
        this.secondary = s
        this.flag = destructive
    }

    constructor(title: String, subtitle: String?, successful: Boolean) {
        this.kind = 1
        // For kind 1, success drives both the check mark and the title color in invoke, and a null
        // subtitle leaves out the second line.
        this.flag = successful
        this.primary = title
        this.secondary = subtitle
    }

    /**
     * p1 must be the composer and p2 a Number; any other types fail the casts.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p1 as M.o_2
                // Skips only when bit 1 of p2 is set, bit 0 is clear and composer.B() returns
                // true. So p2 = 2 goes on to call composer.B(), while p2 = 3 or 0 always draws.
                if (((p2 as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.R()
                } else {
                    val modifier = Y.m_2.f
                    val padded = androidx.compose.foundation.layout.a_2.h(modifier, 14f)
                    val columnPolicy = w.q_2.a(w.j_2.c, Y.c_2.r, composer, 0)
                    val columnHash = composer.P
                    val columnLocals = composer.m()
                    val columnModifier = Y.a_2.c(composer, padded)
                    val constructor = x0.h.b
                    // Each composer.a0() here is matched by one of the two composer.p(true) calls
                    // at the end of the branch. This branch opens two nodes, the column and then
                    // the row.
                    composer.a0()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.k0()
                    }
                    val setMeasurePolicy = x0.h.e
                    M.b_2.u(composer, setMeasurePolicy, columnPolicy)
                    val setLocals = x0.h.d
                    M.b_2.u(composer, setLocals, columnLocals)
                    val setHash = x0.h.f
                    // Runs on a pass where composer.O is true, or when composer.L() differs from
                    // the value read into columnHash. The same test repeats for every node below.
                    if (composer.O || composer.L() != columnHash) {
                        p.a_2.j(columnHash, composer, columnHash, setHash)
                    }
                    val setModifier = x0.h.c
                    M.b_2.u(composer, setModifier, columnModifier)
                    // Throws if primary is not a ConfirmAction, which can only happen if kind and
                    // primary are out of step.
                    val title = (primary as ConfirmAction).title
                    val titleStyle = (composer.k(J.j1_2.a) as J.i1_2).j
                    J.h1_2.b(title, null, 0L, 0L, null, M0.k_2.j, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle,
                        composer, 196608, 0, 65502)

                    // Button row below the title.
                    val rowModifier = androidx.compose.foundation.layout.a_2.l(
                        androidx.compose.foundation.layout.b_2.c(modifier, 1.0f), 0.0f, 10f, 0.0f, 0.0f, 13
                    )
                    val rowPolicy = w.K_2.a(w.j_2.b, Y.c_2.o, composer, 6)
                    val rowHash = composer.P
                    val rowLocals = composer.m()
                    val rowMaterialized = Y.a_2.c(composer, rowModifier)
                    composer.a0()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.k0()
                    }
                    M.b_2.u(composer, setMeasurePolicy, rowPolicy)
                    M.b_2.u(composer, setLocals, rowLocals)
                    if (composer.O || composer.L() != rowHash) {
                        p.a_2.j(rowHash, composer, rowHash, setHash)
                    }
                    M.b_2.u(composer, setModifier, rowMaterialized)
                    // The "Not now" button is the same for every action and always calls
                    // s.onDismiss; only the confirm button changes with flag.
                    val s = secondary as SessionState
                    PillButton("Not now", s.onDismiss, null, ButtonIntent.Quiet, ButtonSize.Small, false, false, null,
                        false, composer, 27654, 484)
                    val destructive = flag
                    // destructive = true gives "Delete" with ButtonIntent.Danger; false gives "Do
                    // it" with ButtonIntent.Primary. Both buttons use the same s and the Small
                    // size.
                    val confirmLabel = if (destructive) "Delete" else "Do it"
                    val confirmModifier = androidx.compose.foundation.layout.a_2.l(modifier, 8f, 0.0f, 0.0f, 0.0f, 14)
                    val intent = if (destructive) ButtonIntent.Danger else ButtonIntent.Primary
                    PillButton(confirmLabel, s.onConfirm, confirmModifier, intent, ButtonSize.Small, false, false, null,
                        false, composer, 24960, 480)
                    // Closes the row and then the column, in reverse order of opening.
                    composer.p(true)
                    composer.p(true)
                }
            }
            else -> {
                val composer = p1 as M.o_2
                // Same skip test as kind 0: skipping requires bit 1 of p2 set, bit 0 clear and
                // composer.B() true.
                if (((p2 as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.R()
                } else {
                    val modifier = Y.m_2.f
                    val padded = androidx.compose.foundation.layout.a_2.j(
                        androidx.compose.foundation.layout.b_2.c, 12f, 0.0f, 2
                    )
                    val rowPolicy = w.K_2.a(w.j_2.a, Y.c_2.p, composer, 48)
                    val rowHash = composer.P
                    val rowLocals = composer.m()
                    val rowModifier = Y.a_2.c(composer, padded)
                    val constructor = x0.h.b
                    // This branch opens three nodes: the outer row, the box inside it and the
                    // column beside the box. The box is closed by its own composer.p(true), and
                    // the column and row by the final two.
                    composer.a0()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.k0()
                    }
                    val setMeasurePolicy = x0.h.e
                    M.b_2.u(composer, setMeasurePolicy, rowPolicy)
                    val setLocals = x0.h.d
                    M.b_2.u(composer, setLocals, rowLocals)
                    val setHash = x0.h.f
                    if (composer.O || composer.L() != rowHash) {
                        p.a_2.j(rowHash, composer, rowHash, setHash)
                    }
                    val setModifier = x0.h.c
                    M.b_2.u(composer, setModifier, rowModifier)

                    // Fixed-size box holding the check mark.
                    val boxModifier = androidx.compose.foundation.layout.b_2.l(20f)
                    val boxPolicy = w.n_2.d(Y.c_2.f, false)
                    val boxHash = composer.P
                    val boxLocals = composer.m()
                    val boxMaterialized = Y.a_2.c(composer, boxModifier)
                    composer.a0()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.k0()
                    }
                    M.b_2.u(composer, setMeasurePolicy, boxPolicy)
                    M.b_2.u(composer, setLocals, boxLocals)
                    if (composer.O || composer.L() != boxHash) {
                        p.a_2.j(boxHash, composer, boxHash, setHash)
                    }
                    M.b_2.u(composer, setModifier, boxMaterialized)
                    // Each composer.W call with a constant is paired with a composer.p(false) once
                    // its conditional content ends, whether or not that content was emitted.
                    composer.W(302072522)
                    val successful = flag
                    // When the result is unsuccessful the box is still emitted, just empty, so the
                    // row has the same children either way.
                    if (successful) {
                        J.h1_2.b("✓", null, Style.ok, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            composer, 390, 0, 131066)
                    }
                    composer.p(false)
                    composer.p(true)

                    // Title and optional subtitle.
                    val columnPolicy = w.q_2.a(w.j_2.c, Y.c_2.r, composer, 0)
                    val columnHash = composer.P
                    val columnLocals = composer.m()
                    val columnModifier = Y.a_2.c(composer, modifier)
                    composer.a0()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.k0()
                    }
                    M.b_2.u(composer, setMeasurePolicy, columnPolicy)
                    M.b_2.u(composer, setLocals, columnLocals)
                    if (composer.O || composer.L() != columnHash) {
                        p.a_2.j(columnHash, composer, columnHash, setHash)
                    }
                    M.b_2.u(composer, setModifier, columnModifier)
                    val typography = J.j1_2.a
                    val titleStyle = (composer.k(typography) as J.i1_2).k
                    composer.W(-178779373)
                    // The title uses Style.ok when successful; otherwise it uses the .o color read
                    // from the composer, inside its own W/p(false) pair.
                    val titleColor = if (successful) Style.ok else (composer.k(J.U_2.a) as J.S_2).o
                    composer.p(false)
                    J.h1_2.b(primary as String, null, titleColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                        0, titleStyle, composer, 0, 0, 65530)
                    composer.W(-178775926)
                    // A null subtitle emits nothing, but an empty string still emits a text node.
                    val subtitle = secondary as String?
                    if (subtitle != null) {
                        val subtitleStyle = (composer.k(typography) as J.i1_2).o
                        J.h1_2.b(subtitle, null, (composer.k(J.U_2.a) as J.S_2).s, 0L, null, null, null, 0L, null,
                            T0.k_2(5), 0L, 0, false, 0, 0, subtitleStyle, composer, 0, 0, 65018)
                    }
                    composer.p(false)
                    composer.p(true)
                    // Closes the column and then the outer row.
                    composer.p(true)
                }
            }
        }
        // Both kinds return the same A3.n_2.a value, whether they skipped or drew.
        return A3.n_2.a
    }
}
