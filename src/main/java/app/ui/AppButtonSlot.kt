/*
 * Draws the inside of a button: when showIcon is true, an icon sized by style.spinnerSize and
 * tinted with iconColor plus a gap of style.spinnerSpacing, then one text label.
 */
package app.ui

class AppButtonSlot(
    @JvmField val showIcon: Boolean,
    @JvmField val style: ButtonMetrics,
    @JvmField val iconColor: Long,
    @JvmField val altText: String?,
    @JvmField val text: String
) : N3.f_2<w.M_2, M.o_2, Int, A3.n_2> {
    override fun b(scope: w.M_2, composer: M.o_2, changed: Int): A3.n_2 {
        if ((changed and 0x11) == 16 && composer.B()) {
            composer.R()
        } else {
            composer.W(-1411585375)
            // With showIcon false neither the icon nor its spacing is emitted, so only the label
            // remains.
            if (showIcon) {
                J.I0_2.a(
                    androidx.compose.foundation.layout.b_2.i(Y.m_2.f, style.spinnerSize),
                    iconColor, 2, 0L, 0, composer, 384, 24
                )
                w.c_2.a(composer, androidx.compose.foundation.layout.b_2.l(style.spinnerSpacing))
            }
            composer.p(false)
            // The alternative label only replaces the text while the spinner is shown.
            val lbl = if (showIcon) (altText ?: text) else text

            // Only style.fontSize and style.fontWeight reach the label's text style; the remaining
            // style arguments are fixed constants.
            J.h1_2.b(
                lbl, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1, 0,
                I0.M_2(0L, style.fontSize, style.fontWeight, 0L, 0, 0L, 16777209),
                composer, 0, 3120, 55294
            )
        }

        return A3.n_2.a
    }
}
