/*
 * Wraps a branch number and two untyped arguments in one no-argument function object. invoke casts
 * first and second to whatever the chosen branch needs, then does that branch's work: writing a
 * state value, forwarding a selected id to a ChapterState callback, hiding the keyboard, or
 * posting credentials through the controller's api.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.auth.AuthForm
import app.ui.QueryViewModel as AuthController
import app.exam.ExamSize
import app.sheet.Sheet
import domain.pair.PairChapter
import domain.pair.PairMap
import domain.pair.PairVocabSet as Worksheet
import org.json.JSONObject

/**
 * One object stands in for many small callbacks. kind picks the branch, and first and second must
 * have the types that branch casts to, or a ClassCastException is thrown. The last branch returns
 * a value, and every other branch returns Unit.
 */
public class DispatchTask(public val kind: Int, public val first: Any?, public val second: Any?
) : () -> Any? {
    public override fun invoke(): Any? {
        val unit = Unit;        val value = second
        val target = first
        // Any kind not matched below, such as 2 or 99, falls to the auth branch, which returns the
        // post result. Register sends email, password, name and age gate, and a null or blank name
        // is sent as "". Login sends only email and password.
        when (kind) {
            // Branch 0 calls second with no arguments and passes its result to first.
            0 -> { val o = (value as () -> Any?).invoke(); (target as (Any?) -> Any?).invoke(o); }
            // Branch 1 writes first into the MutableState held in second, so any composable
            // reading that state recomposes.
            1 -> { (value as MutableState<Any?>).value = target; }
            14 -> { val label = (value as ExamSize).label; (target as (Any?) -> Any?).invoke(label); }
            17 -> { (target as (Sheet) -> Unit).invoke(value as Sheet);
            }
            // Branches 18, 20 and 21 each pass the selected item's id to the matching ChapterState
            // callback held in first.
            18 -> { (target as ChapterState).onChapterSelected.invoke((value as PairChapter).id());
            }
            20 -> { (target as ChapterState).onWorksheetSelected.invoke((value as Worksheet).id);
            }
            21 -> { (target as ChapterState).onPairSelected.invoke((value as PairMap).id);
            }
            // The keyboard controller may be null; the safe call then skips hiding, but second
            // still runs.
            28 -> { (target as SoftwareKeyboardController?)?.hide(); (value as () -> Any?).invoke();
            }
            else -> { val form = target as AuthForm; return if (form.mode.isRegister()) (value as AuthController)
                .container.api.post("/api/auth/password/register", JSONObject()
                    .put("email", form.email.trim())
                    .put("password", form.password)
                    .put("name", form.name?.let { it.trim().toString() }?.ifEmpty { null } ?: "")
                    .put("age_gate", form.ageGate)) else (value as AuthController).container.api.post("/api/auth/password/login", JSONObject()
                    .put("email", form.email.trim())
                    .put("password", form.password)) }
        }; return unit
    }
}
