/*
 * Maps one input to one output according to the kind fixed at construction, so one class can serve
 * as the lambda for many call sites. Some kinds mark a semantics receiver as a heading, some turn
 * quiz, chat and help objects into display strings, and the rest inspect parsed JSON and report a
 * yes/no through SavedRegistry.createScope or a count through CountResult.
 */
package app.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading
import app.action.ActionInfo
import app.action.ChatAction
import app.action.ChatArg
import app.action.HelpTopic
import app.quiz.parse.CountResult
import app.quiz.parse.SavedRegistry
import app.quiz.parse.Student
import app.quiz.parse.TreeChapter
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

// Shared mapper: semantics blocks, label formatters and JSON content checks, picked by kind.
class ContentMapper(val kind: Int) : (Any?) -> Any? {
    /**
     * Each branch casts the input to the one type it expects. A plain as cast throws
     * ClassCastException on a mismatch or on null, while the as? branches treat a wrong type or
     * null as empty.
     */
    override fun invoke(item: Any?): Any? = when (kind) {
        0 -> {
            val receiver = item as SemanticsPropertyReceiver
            receiver.heading()
            Unit
        }

        1 -> {
            val receiver = item as SemanticsPropertyReceiver
            receiver.heading()
            Unit
        }

        2 -> {
            val receiver = item as SemanticsPropertyReceiver
            receiver.heading()
            Unit
        }

        3 -> {
            val student = item as Student
            student.id
        }

        4 -> {
            val receiver = item as SemanticsPropertyReceiver
            receiver.heading()
            Unit
        }

        5 -> {
            val receiver = item as SemanticsPropertyReceiver
            receiver.heading()
            Unit
        }

        6 -> {
            val receiver = item as SemanticsPropertyReceiver
            receiver.heading()
            Unit
        }

        7 -> {
            val receiver = item as SemanticsPropertyReceiver
            receiver.heading()
            Unit
        }

        8 -> {
            val word = item as String
            // Only the first character is upper-cased, using Locale.ROOT, so "quiz" gives "Quiz"
            // whatever the device locale. An empty string comes back unchanged instead of failing
            // on word[0].
            if (word.isEmpty()) word else word[0].toString()
                .uppercase(Locale.ROOT) + word.substring(1)
        }

        9 -> {
            val action = item as ChatAction
            // An action with args a and b renders as "- id: about. args: a, b", each arg formatted
            // by a kind 11 mapper; an empty list reads "no args".
            val args = if (action.args.isEmpty()) "no args" else action.args.joinToString(
                ", ",
                transform = { ContentMapper(11)(it) as String }
            )
            "- ${action.id}: ${action.about}. args: $args"
        }

        10 -> {
            val info = item as ActionInfo
            info.label
        }

        11 -> {
            val arg = item as ChatArg
            val desc = if (arg.about.isEmpty()) "" else " — ${arg.about}"
            // A required arg named count whose about is "how many" gives "count (required) — how
            // many"; an empty about drops the dash part.
            if (arg.required) "${arg.name} (required)$desc" else "${arg.name}$desc"
        }

        12 -> {
            val (k, v) = item as Map.Entry<*, *>
            "$k=$v"
        }

        13 -> {
            val t = item as TreeChapter
            t.name
        }

        14 -> {
            val student = item as Student
            student.name
        }

        15 -> {
            val t = item as TreeChapter
            t.name
        }

        16 -> {
            val chapter = item as TreeChapter
            chapter.title
        }

        17 -> {
            val t = item as HelpTopic
            "- ${t.id}: ${t.blurb}"
        }

        18 -> {
            // True only for a JSONObject whose text field is present and not blank; anything else,
            // null included, passes false.
            SavedRegistry.createScope(item is JSONObject && !(item as JSONObject).optString(
                "text",
                ""
            ).isBlank())
        }

        19 -> {
            val arr = item as? JSONArray
            // A null or non-array input counts as length 0, so the flag is false instead of a
            // crash.
            SavedRegistry.createScope((arr?.length() ?: 0) > 0)
        }

        20 -> {
            val arr = item as? JSONArray
            SavedRegistry.createScope((arr?.length() ?: 0) > 0)
        }

        21 -> {
            val arr = item as? JSONArray
            SavedRegistry.createScope((arr?.length() ?: 0) > 0)
        }

        22 -> {
            val arr = item as? JSONArray
            SavedRegistry.createScope((arr?.length() ?: 0) > 0)
        }

        23 -> {
            val arr = item as? JSONArray
            val n = arr?.length() ?: 0
            CountResult(
                n,
                n > 0
            )
        }

        24 -> {
            val q = item as? JSONObject
            SavedRegistry.createScope(q != null)
        }

        25 -> {
            val quiz = item as? JSONObject
            val sections = quiz?.optJSONArray("sections")
            // False when the quiz is missing, has no sections array, or that array is empty.
            SavedRegistry.createScope((sections?.length() ?: 0) > 0)
        }

        26 -> {
            val quiz = item as? JSONObject
            val sections = quiz?.optJSONArray("sections")
            SavedRegistry.createScope((sections?.length() ?: 0) > 0)
        }

        27 -> {
            val quiz = item as? JSONObject
            val sections = quiz?.optJSONArray("sections")
            var n = 0
            // Sums question counts over every section. A section that is not an object or has no
            // questions array adds 0, so [{questions:[a,b]},{},{questions:[c]}] gives 3.
            if (quiz != null && sections != null) for (i in 0 until sections.length()) n +=
                sections.optJSONObject(i)?.optJSONArray(
                    "questions"
                )?.length() ?: 0
            CountResult(n, n > 0)
        }

        28 -> {
            val quiz = item as? JSONObject
            val sections = quiz?.optJSONArray("sections")
            SavedRegistry.createScope((sections?.length() ?: 0) > 0)
        }

        else -> {
            // Any kind not matched above, negative numbers included, lands here and checks for a
            // non-empty cards array.
            val root = item as? JSONObject
            val cards = root?.optJSONArray("cards")
            SavedRegistry.createScope((cards?.length() ?: 0) > 0)
        }
    }
}
