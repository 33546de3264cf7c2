/*
 * Turns one typed teacher message into a ChatOutcome by asking a remote text-generation endpoint
 * to pick one catalog action. resolve fills a stored or fallback template with the action catalog,
 * help topics, an account context block, an optional pending-question block and the message, then
 * posts it as JSON. Network and server failures become Unavailable with a user-facing sentence. A
 * usable model reply is parsed into a ChatReply wrapped in Understood. Every call rebuilds the
 * prompt from the constructor's values.
 */
package app.ui

import app.action.ActionCatalog
import app.action.ChatOutcome
import app.action.ChatReply
import app.action.ChatText
import app.action.Understood
import app.action.Unavailable
import app.quiz.parse.ChapterRef
import app.quiz.parse.StudyState
import app.ui2.DomExceptionMapper
import app.ui2.ScrollSupport
import app.ui2.TextJson
import app.ui2.TreePathUtils
import org.json.JSONObject

/** Prompt used when no "client_chat_intent" template is stored in the settings. */
private const val CHAT_INTENT_FALLBACK =
  "You are the assistant inside Cardwise, a teacher's study-card app, running on their phone. The teacher typed a request in plain language. Map it to EXACTLY ONE action from the list below, or to \"none\" if nothing fits.\n\n" +
    "You pick an action and fill its arguments. You do NOT invent study content, facts, flashcards or chapter names. Another system runs the action, and every action that changes something is confirmed by the teacher first.\n\n" +
    "When the teacher asks HOW to do something \u2014 \"how do I\u2026\", \"where is\u2026\", \"what does X do\" \u2014 choose how_to and set args.topic to the closest HELP TOPIC id below.\n\n" +
    "AVAILABLE ACTIONS (pick one \"action\"; fill \"args\" with ONLY the keys that action lists):\n{{intents}}\n\n" +
    "HELP TOPICS (valid ids for how_to's \"topic\"):\n{{help_topics}}\n\n" +
    "THIS ACCOUNT (resolve the names the teacher uses against this, case-insensitively; never invent a learner, class or chapter that is not listed):\n{{context}}\n{{pending}}\n" +
    "RULES:\n" +
    "- Choose the single best-matching action. Only return \"none\" for something genuinely outside the app.\n" +
    "- Pronouns \u2014 \"her\", \"him\", \"them\", \"the student\" \u2014 mean the active learner above. Resolve them and fill the name yourself; do not ask.\n" +
    "- Saying an EXISTING learner is in / belongs to / should move to a class is set_student_class, NOT add_student. Use add_student only for a brand-new child.\n" +
    "- Put a field in \"need\" ONLY if it is required for the chosen action AND the teacher did not give it. Never ask for an optional one.\n" +
    "- If the message is a short reply to a question the assistant just asked (see PENDING), return the SAME action with that value merged into args.\n" +
    "- \"reply\" is one short, friendly sentence saying what you will do, or why you cannot. No markdown.\n\n" +
    "Teacher request:\n---\n{{message}}\n---\n\n" +
    "Return ONLY a JSON object, no commentary:\n" +
    "{\"action\":\"<action id or none>\",\"args\":{},\"need\":[],\"reply\":\"<one short sentence>\"}"

/** Maps one plain-language message to a single registered catalog action. */
class ResolveTeacherIntent(
  private val app: StudyViewModel,
  private val pending: ChatContext?,
  private val openChapter: ChapterRef?,
  private val state: StudyState,
  private val message: String,
  private val screenText: String,
) {
  suspend fun resolve(): ChatOutcome {
    // The stored setting wins over the fallback. A template lacking some placeholder simply omits
    // that part, because replace only touches occurrences that exist.
    val template = app.container.repositories.settings.getString("client_chat_intent") ?: CHAT_INTENT_FALLBACK
    // Blank screen text is skipped, and the three name lists are passed limits of 30, 20 and 60.
    // The final trim drops the trailing newline.
    val context = buildString {
      val screen = screenText.trim()
      if (screen.isNotEmpty()) appendLine("Currently on screen: $screen")
      openChapter?.let {
        // Blank parts are dropped before joining, so className "4B" with an empty subject gives
        // "4B" with no stray " / ".
        val path = listOf(it.className, it.subject).filter { part -> part.isNotBlank() }.joinToString(" / ")
        appendLine("Chapter currently open: ${it.chapter} ($path)")
      }
      // Falls back to "none" when no student's id matches activeStudentId, including an empty
      // list.
      val active = state.students.firstOrNull { it.id == state.activeStudentId }?.name ?: "none"
      appendLine("Active learner: $active")
      append(
        ScrollSupport.describeNames(
          "Learners",
          state.students.map { it.name },
          30,
        ),
      )
      append(
        ScrollSupport.describeNames(
          "Classes",
          state.classes.map { it.name },
          20,
        ),
      )
      append(
        ScrollSupport.describeNames(
          "Chapters",
          TreePathUtils.flattenTree(TreePathUtils.flattenState(state)).map { "${it.name} (${it.title})" },
          60,
        ),
      )
    }.trim()
    // Produced only when there is a pending context with an action and at least one missing field;
    // otherwise it is empty and {{pending}} disappears. Blank args are left out, so args
    // {name=Sam, class=""} with missing [class] reads "have name=Sam".
    val pendingBlock = pending?.let { context ->
      context.action?.takeIf { context.missing.isNotEmpty() }?.let { action ->
        val have = context.args.filterValues { it.isNotBlank() }
          .entries
          .joinToString(", ") { "${it.key}=${it.value}" }
          .ifEmpty { "nothing yet" }
        "\nPENDING: you already chose the action \"${action.id}\" and have $have. " +
          "You asked the teacher for: ${context.missing.joinToString(", ")}. " +
          "Their next message is almost certainly that value — return the SAME action with it merged in.\n"
      }.orEmpty()
    }.orEmpty()

    // The message is substituted last, so placeholder-like text typed by the teacher stays
    // literal.
    val prompt = template
      .replace(
        "{{intents}}",
        ActionCatalog.actions().joinToString("\n") { "${it.id}: ${it.description}" },
      )
      .replace(
        "{{help_topics}}",
        DomExceptionMapper.helpTopics().joinToString("\n") { "${it.id}: ${it.description}" },
      )
      .replace("{{context}}", context)
      .replace("{{pending}}", pendingBlock)
      .replace("{{message}}", message.trim())

    // Any exception from the post is reported as being offline; the exception type is not
    // inspected.
    val response = try {
      app.container.repositories.jsonClient.postJson(
        "https://assistant.example/api/ai/generate",
        JSONObject().put("prompt", prompt).toString(),
      )
    } catch (_: Exception) {
      return Unavailable("You're offline, so I can't work out what you meant. Everything already on this phone still works.")
    }

    // A body that is not valid JSON gives null, which then fails the ok check below.
    val parsed = runCatching { JSONObject(response.body) }.getOrNull()
    // Success needs both a 2xx status and ok set to true. A 200 whose body lacks ok still counts
    // as failure.
    if (response.status !in 200..299 || parsed?.optBoolean("ok", false) != true) {
      val error = parsed?.optString("error", "").orEmpty()
      // Branches are tried in order. A 500 carrying "managed_disabled" gets the switched-off text,
      // and any 401 means signed out whatever the error code.
      val explanation = when {
        error == "not_signed_in" || response.status == 401 -> "You've been signed out. Sign in again and ask me once more."
        error == "managed_disabled" ->
          "The assistant is switched off at the moment. Everything else still works — you can study, play and read as usual."
        error == "no_managed_key" -> "The assistant isn't set up on this account yet."
        error == "all_providers_failed" -> "The assistant couldn't be reached just now. Try again in a moment."
        error == "prompt_too_large" || response.status == 413 ->
          "That was too much for me to read in one go. Try asking for one thing at a time."
        error == "empty_prompt" -> "There was nothing in that message — type what you'd like me to do."
        response.status >= 500 -> "Something went wrong on our side. Try again in a moment."
        else -> "I couldn't reach the assistant just now. Try again in a moment."
      }
      return Unavailable(explanation)
    }

    // When no JSON object is extracted from text, reply stays null and the fallback Unavailable
    // below is returned. parsed is known non-null here from the check above.
    val reply = TextJson.extractJsonObject(parsed.optString("text", ""))?.let { json ->
      val action = ActionCatalog.findAction(json.optString("action").trim().lowercase())
      val args = buildMap {
        val raw = json.optJSONObject("args")
        if (raw != null) {
          val keys = raw.keys()
          while (keys.hasNext()) {
            val rawKey = keys.next()
            // Keys are trimmed and empty ones skipped, but the value is read with the untrimmed
            // rawKey. Two keys that trim alike keep whichever is put last.
            val key = rawKey.trim()
            if (key.isEmpty()) continue
            // Only strings (through ChatText.limit with 200), numbers and booleans survive, and
            // empty results are dropped at the put. {" name ":"Sam","age":7,"tags":[]} yields
            // {name=Sam, age=7}.
            val value = when (val item = raw.opt(rawKey)) {
              null, JSONObject.NULL -> null
              is String -> ChatText.limit(200, item)
              is Number, is Boolean -> item.toString()
              else -> null
            }
            if (!value.isNullOrEmpty()) put(key, value)
          }
        }
      }
      // A missing array gives an empty list. Each element is read with optString, trimmed, and
      // kept only if non-empty.
      val need = json.optJSONArray("need")
        ?.let { array -> buildList { for (index in 0 until array.length()) array.optString(index).trim().takeIf(String::isNotEmpty)?.let(::add) } }
        .orEmpty()
      ChatReply(action?.id.orEmpty(), args, need, ChatText.limit(300, json.optString("reply")))
    }
    return reply?.let(::Understood)
      ?: Unavailable("I didn't quite follow that. Try saying it another way — for example, \"add Sam to Class 4\".")
  }
}
