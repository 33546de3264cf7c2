/*
 * Serves as a four-argument callback whose behaviour seed picks, with p holding the captured
 * value. Seeds 0 and 3 build a flags word from the incoming changed bits, then either render (item
 * index of list p, or the lambda p) or call R. Seed 1 resolves a Typeface through the object in p.
 * Seed 2 writes a rectangle into a ViewStructure.
 */
package app.ui

import android.graphics.Typeface
import android.view.ViewStructure
import app.ui2.SectionRenderers

private class ExamSlot(private val seed: Int, private val p: Any?) : (Any?, Any?, Any?, Any?) -> Any? {
    override fun invoke(a: Any?, b: Any?, c: Any?, d: Any?): Any? {
        when (seed) {
            0 -> {
                val scope = a as y.b_2
                val index = (b as Number).toInt()
                val composer = c as M.o_2
                val changed = (d as Number).toInt()
                // 4 or 2 is added only when changed has neither bit of 6 set, and 32 or 16 only
                // when it has neither bit of 0x30. Each choice comes from a check on scope or
                // index.
                var flags = if ((changed and 6) == 0) (if (composer.g(scope)) 4 else 2) or changed else changed
                if ((changed and 0x30) == 0) {
                    flags = flags or (if (composer.e(index)) 32 else 16)
                }
                if (composer.O(flags and 1, (flags and 0x93) != 146)) {
                    // index must lie within list p, and the item there must be an Emitter, or the
                    // call throws.
                    val item = (p as List<*>)[index] as Emitter
                    composer.W(218211634)
                    SectionRenderers.renderItem(item, composer, 0)
                    composer.p(false)
                } else {
                    composer.R()
                }
                return Unit
            }

            1 -> {
                val intrinsics = p as Q0.c_2
                val result = (intrinsics.j as M0.e_2).b(a as M0.q_2, b as M0.k_2, (c as M0.i_2).a, (d as M0.j_2).a)
                // Any other result is wrapped with the previous o, and that wrapper is stored back
                // into o before its Typeface is read.
                return if (result !is M0.s_2) {
                    val tracker = D2.c_2(result, intrinsics.o)
                    intrinsics.o = tracker
                    tracker.i as Typeface
                } else {
                    result.f as Typeface
                }
            }

            2 -> {
                val left = (a as Number).toInt()
                val top = (b as Number).toInt()
                val right = (c as Number).toInt()
                val bottom = (d as Number).toInt()
                (p as ViewStructure).setDimens(left, top, 0, 0, right - left, bottom - top)
                return Unit
            }

            else -> {
                val scope = a as y.b_2
                (b as Number).toInt()
                val composer = c as M.o_2
                var changed = (d as Number).toInt()
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.g(scope)) 4 else 2)
                }
                if (composer.O(changed and 1, (changed and 0x83) != 130)) {
                    @Suppress("UNCHECKED_CAST")
                    (p as (Any?, Any?, Any?) -> Any?)(scope, composer, changed and 0xe)
                } else {
                    composer.R()
                }
                return Unit
            }
        }
    }
}
