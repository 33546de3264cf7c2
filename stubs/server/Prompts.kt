// Part of the stand-in for the app's server: the writing prompts the account config hands the app
// (config.prompts), a template per sheet and the override texts the app fills in with its values.
package server

import org.json.JSONObject

/** The write-a-sheet prompts by the app's prompt keys, with the {{…}} slots the app fills. */
fun writePrompts(): JSONObject {
    val head = "Class {{cls}}, subject {{subj}}, chapter {{chap}}. {{language_rule}}\n\n"
    val overrides = JSONObject()
        .put("short_notes", head + "Write short notes with {{min}} to {{max}} keywords from:\n{{content}}")
        .put("exercise", head + "Write an exercise of {{min}} to {{max}} questions from:\n{{content}}")
        .put("exam", head + "Write an exam question paper of {{total_marks}} marks for {{duration}} minutes in {{section_count}} sections, using the formats {{formats}} and the skills {{skills}}, from:\n{{content}}")
    val templates = JSONObject()
    for (key in overrides.keys()) templates.put(key, overrides.getString(key))
    return JSONObject().put("templates", templates).put("overrides", overrides)
}
