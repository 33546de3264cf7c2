/*
 * Puts two callbacks behind one four-argument function, chosen by kind. Kind 0 takes a note list,
 * a NoteListActions and a position. It passes the note at that position, an OpenNoteAction click
 * handler and a NoteCardContent block to J.b1.a. Any other kind writes its four integers into the
 * bounds given to AutofillManager.requestAutofill, for the virtual id read from state. Arguments
 * are cast per kind, and invoke always returns Unit.
 */
package app.ui

import android.view.autofill.AutofillManager
import app.data.NoteItem
import java.util.ArrayList

internal class ItemContentLambda(private val kind: Int, private val items: Any, private val state: Any) : (Any, Any, Any, Any) -> Any {

    override fun invoke(p1: Any, p2: Any, p3: Any, p4: Any): Any {
        when (kind) {
            0 -> { val noteInput = p1 as y.b_2
        val position = (p2 as Number).toInt()
        val composer = p3 as M.o_2
        val changed = p4 as Int
        var `$dirty` = changed
        // Bits under mask 6 belong to noteInput and bits under 0x30 to position; if the caller
        // left them zero, they are filled from composer.g and composer.e. Example: changed 0, g
        // true and e false give 4 or 16 = 20, and 20 and 0x93 is 16, not 146, so O gets true as
        // its second argument.
        if ((changed and 6) == 0) `$dirty` = (if (composer.g(noteInput)) 4 else 2) or changed
        if ((changed and 0x30) == 0) `$dirty` = `$dirty` or (if (composer.e(position)) 32 else 16)
        run {
            if (composer.O(`$dirty` and 1, (`$dirty` and 0x93) != 146)) {
                val note = (items as ArrayList<*>)[position] as NoteItem
                composer.W(209323467)
                val modifier = Y.m_2.f
                composer.W(-1633490746)
                val onOpen = state as NoteListActions
                val invalid = composer.g(onOpen) or composer.i(note)
                var result = composer.L()
                // OpenNoteAction is rebuilt and handed to h0 when either check above is true or L
                // returns M.k_2.a; otherwise the value from L is reused.
                if (invalid || result === M.k_2.a) {
                    result = OpenNoteAction(onOpen, note)
                    composer.h0(result)
                }
                @Suppress("UNCHECKED_CAST")
                val onClick = result as () -> Unit
                composer.p(false)
                J.b1.a(
                    androidx.compose.foundation.a_2.f(modifier, false, null, onClick, 7), C.e_2.a(16f),
                    (composer.k(J.U_2.a) as J.S_2).p_3, 0L, 1f, 0f,
                    U.j_2.d(2033373761, NoteCardContent(note, position), composer), composer, 12607488, 0x68)
                composer.p(false)
            } else {
                composer.R()
            }
            Unit
        } }

            else -> { val autofill = items as Z.b_2
        autofill.f.set((p1 as Number).toInt(), (p2 as Number).toInt(), (p3 as Number).toInt(), (p4 as Number).toInt())
        val id = (state as x0.F_2).g
        (autofill.a.g as AutofillManager).requestAutofill(autofill.c, id, autofill.f) }

        }
        return Unit
    }
}
