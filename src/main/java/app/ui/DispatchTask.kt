package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.auth.AuthForm
import app.quiz.parse.ChapterRef
import app.exam.ExamSize
import app.games.GameReadiness
import app.games.HuntGame
import app.games.PlacedLetter
import app.games.TimedRound
import app.importing.ImportOption
import app.importer.ImportPhoto
import app.plan.PlanOffer
import app.sheet.Sheet
import app.subject.Subject
import app.subject.SubjectState
import app.text.TextItem
import domain.pair.PairChapter
import domain.pair.PairMap
import app.worksheet.Worksheet
import org.json.JSONObject

/**
 * One object stands in for many small callbacks. kind picks the branch, and first and second must
 * have the types that branch casts to, or a ClassCastException is thrown. Branches 8, 9 and the
 * last one return a value, and every other branch returns Unit.
 */
public class DispatchTask(public val kind: Int, public val first: Any?, public val second: Any?
) : () -> Any? {
    public override fun invoke(): Any? {
        val unit = Unit;        val value = second
        val target = first
        // Any kind outside 0 to 28 is treated as a sign-in. Email is trimmed, password is sent as
        // typed, and a null or blank name is sent as "".
        when (kind) {
            // second is called first, and its result is passed to first.
            0 -> { val o = (value as () -> Any?).invoke(); (target as (Any?) -> Any?).invoke(o); }
            1 -> { (value as MutableState<Any?>).value = target; }
            2 -> { (target as SessionState).onSubmit.invoke(value as String);
            }
            3 -> { (target as ChapterFiller).onTextSelected.invoke(value as String);
            }
            4 -> { (target as ChapterFiller).onChapterSelected.invoke(value as ChapterRef);
            }
            5 -> { val type = (value as Subject).type; (target as (Any?) -> Any?).invoke(type); }
            6 -> { val state = (value as GameReadiness).state; (target as (Any?) -> Any?).invoke(state); }
            7 -> { val integer = (value as PlacedLetter).index; (target as (Any?) -> Any?).invoke(integer); }
            // A finished round reports 0 instead of the live progress value.
            8 -> { return if (!(target as TimedRound).finished) (value as State<Float>).value else 0.0f }
            9 -> { return if (!(target as HuntGame).finished) (value as State<Float>).value else 0.0f }
            // Taps are ignored while the draft is locked.
            10 -> { if (!(target as FillDraft).locked) { (value as FillState).onNext.invoke();
                } }
            11 -> { (target as ConfigHolder).onImport.invoke((value as ImportPhoto).source);
            }
            // Generation is not started again while one is running.
            12 -> { if (!(target as GenerateProgress).running) { (value as ConfigHolder).onGenerate.invoke();
                } }
            13 -> { if (!(target as McqDraft).locked) { (value as FillState).onSkip.invoke();
                } }
            14 -> { val label = (value as ExamSize).label; (target as (Any?) -> Any?).invoke(label); }
            15 -> { (target as FillState).onPhotoPicked.invoke((value as ImportPhoto).source);
            }
            16 -> { (target as ConfigHolder).onOptionSelected.invoke((value as ImportOption).value);
            }
            17 -> { (target as (Sheet) -> Unit).invoke(value as Sheet);
            }
            18 -> { (target as ChapterState).onChapterSelected.invoke((value as PairChapter).id());
            }
            19 -> { (target as ChapterState).onQuery.invoke(value as String);
            }
            20 -> { (target as ChapterState).onWorksheetSelected.invoke((value as Worksheet).id);
            }
            21 -> { (target as ChapterState).onPairSelected.invoke((value as PairMap).id);
            }
            22 -> { (target as SettingsCallbacks).onTextChange.invoke(value as String);
            }
            23 -> { (target as SettingsCallbacks).onPlanSelected.invoke((value as PlanOffer).id);
            }
            // The action runs only while the subject state is not busy.
            24 -> { if (!(target as SubjectState).isBusy()) { (value as () -> Any?).invoke(); }
            }
            25 -> { (target as HtmlUtil).onSuggestion.invoke(value as String);
            }
            // The text is read and sent before the field is cleared, so the callback gets what was
            // typed.
            26 -> { (target as HtmlUtil).onSend.invoke((value as MutableState<String>).value); (value as MutableState<String>).value = "";
            }
            27 -> { (target as (TextItem) -> Unit).invoke(value as TextItem);
            }
            // A null keyboard controller is skipped, and the action still runs after the hide
            // call.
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
