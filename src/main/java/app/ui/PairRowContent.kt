/*
 * Renders one list row in one of two forms chosen by which constructor built the object. The card
 * form emits a column whose first child is a row with the 1-based number and a pencil glyph. Below
 * it come the card image, the question, a gap-separated J.N0_2.d call and the answer. The text
 * form emits one styled text whose colour alternates with the row index.
 */
package app.ui

import androidx.compose.foundation.layout.LayoutWeightElement
import app.quiz.parse.Card

/** Row content: a numbered card with image, question and answer, or a single line of text. */
internal class PairRowContent : Function2<M.o_2, Int, Unit> {
    /**
     * Set to 0 only by the card constructor and to 1 only by the text constructor. invoke sends 0
     * to the card layout and every other value to the text layout.
     */
    private val kind: Int
    private val index: Int
    /**
     * Holds a Card when kind is 0 and a String otherwise. The casts in invoke depend on this
     * pairing.
     */
    private val payload: Any

    constructor(index: Int, text: String) {
        kind = 1
        this.index = index
        payload = text
    }

    constructor(card: Card, index: Int) {
        kind = 0
        payload = card
        this.index = index
    }

    override fun invoke(composer: M.o_2, changed: Int) {
        when (kind) {
            0 -> {
                // When the low two bits of changed equal 2 and composer.B() returns true, only
                // composer.R() is called and nothing is laid out.
                if (changed and 3 == 2 && composer.B()) composer.R() else {
                    val modifier = Y.m_2.f
                    val columnModifier = androidx.compose.foundation.layout.a_2.h(
                        androidx.compose.foundation.layout.b_2.c(modifier, 1f), 16f
                    )
                    // Column node
                    val columnPolicy = w.q_2.a(w.j_2.c, Y.c_2.r, composer, 0)
                    // Each node is emitted in the same order: read composer.P and composer.m(),
                    // then materialize the modifier and call a0(). Next comes l(nodeFactory) when
                    // composer.O is true or k0() otherwise. The policy, locals and modifier are
                    // then written through M.b_2.u with the x0.h setters. The key-hash setter runs
                    // only when O is set or L() differs from the hash read first.
                    val columnKeyHash = composer.P
                    val columnLocals = composer.m()
                    val columnMaterialized = Y.a_2.c(composer, columnModifier)
                    val nodeFactory = x0.h.b
                    composer.a0()
                    if (composer.O) composer.l(nodeFactory) else composer.k0()
                    val setPolicy = x0.h.e
                    M.b_2.u(composer, setPolicy, columnPolicy)
                    val setLocals = x0.h.d
                    M.b_2.u(composer, setLocals, columnLocals)
                    val setKeyHash = x0.h.f
                    if (composer.O || composer.L() != columnKeyHash) {
                        p.a_2.j(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    val setModifier = x0.h.c
                    M.b_2.u(composer, setModifier, columnMaterialized)
                    // Row node with the number and the pencil
                    val rowPolicy = w.K_2.a(w.j_2.a, Y.c_2.p, composer, 48)
                    val rowKeyHash = composer.P
                    val rowLocals = composer.m()
                    val rowMaterialized = Y.a_2.c(composer, modifier)
                    composer.a0()
                    if (composer.O) composer.l(nodeFactory) else composer.k0()
                    M.b_2.u(composer, setPolicy, rowPolicy)
                    M.b_2.u(composer, setLocals, rowLocals)
                    if (composer.O || composer.L() != rowKeyHash) {
                        p.a_2.j(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    M.b_2.u(composer, setModifier, rowMaterialized)
                    // The displayed number is one-based, so index 0 shows "1" and index 4 shows
                    // "5".
                    val number = (index + 1).toString()
                    val typography = J.j1_2.a
                    val numberStyle = (composer.k(typography) as J.i1_2).o
                    val numberColor = ChapterColors.primary
                    if (!(1.0f > 0.0)) {
                        x.a_2.a("invalid weight; must be greater than zero")
                    }
                    // The number gets weight 1 with fill, so it takes the row's remaining width
                    // and the pencil text ends up at the row's far end.
                    J.h1_2.b(
                        number, LayoutWeightElement(1.0f, true), numberColor, 0L, null, null, null, 0L, null, null, 0L,
                        0, false, 0, 0, numberStyle, composer, 0, 0, 65528
                    )
                    J.h1_2.b(
                        "✏️", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        (composer.k(typography) as J.i1_2).o, composer, 6, 0, 65534
                    )
                    composer.p(true)
                    w.c_2.a(composer, androidx.compose.foundation.layout.b_2.d(modifier, 4f))
                    // This cast holds because kind 0 is only set by the constructor that stores a
                    // Card.
                    val card = payload as Card
                    ComposeHelpers.RemoteImage(
                        card.image,
                        120,
                        androidx.compose.foundation.layout.a_2.l(modifier, 0f, 0f, 0f, 8f, 7),
                        0f,
                        composer,
                        3504,
                        16,
                    )
                    val questionStyle = (composer.k(typography) as J.i1_2).i
                    val colorScheme = J.U_2.a
                    val questionColor = (composer.k(colorScheme) as J.S_2).q
                    J.h1_2.b(
                        card.question, null, questionColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        questionStyle, composer, 0, 0, 65530
                    )
                    // The same 6f gap is placed both before and after the J.N0_2.d call,
                    // separating question from answer.
                    val gap = 6f
                    w.c_2.a(composer, androidx.compose.foundation.layout.b_2.d(modifier, gap))
                    J.N0_2.d(null, 0f, 0L, composer, 0, 7)
                    w.c_2.a(composer, androidx.compose.foundation.layout.b_2.d(modifier, gap))
                    val answerStyle = (composer.k(typography) as J.i1_2).k
                    val answerColor = (composer.k(colorScheme) as J.S_2).s
                    J.h1_2.b(
                        card.answer, null, answerColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        answerStyle, composer, 0, 0, 65530
                    )
                    composer.p(true)
                }
            }
            else -> {
                // This uses the same changed and composer.B() check as the card form before
                // emitting anything.
                if (changed and 3 == 2 && composer.B()) composer.R() else {
                    val style = (composer.k(J.j1_2.a) as J.i1_2).n
                    // Even indices use the primary colour and odd ones the secondary, so rows 0,
                    // 1, 2 alternate primary, secondary, primary.
                    val color = if (index % 2 == 0) ChapterColors.primary else ChapterColors.secondary
                    val rowModifier = androidx.compose.foundation.layout.a_2.i(Y.m_2.f, 10f, 5f)
                    J.h1_2.b(
                        payload as String, rowModifier, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        style, composer, 48, 0, 65528
                    )
                }
            }
        }
    }
}
