package app.di

import android.content.SharedPreferences
import api.ApiClient
import net.vellenor.JsonHttpClient
import org.json.JSONObject

/** What the AI jobs reach through the container: the JSON client, the local settings and the writing prompts. */
class Repositories(
    val jsonClient: JsonHttpClient,
    val settings: SettingsStore,
    val prompts: PromptStore,
) {
    // WriteMaterialJob posts through `client`; it is the same JSON client.
    val client: JsonHttpClient get() = jsonClient
}

/** Settings kept on the phone, read by key; a key never set reads null. */
class SettingsStore(private val preferences: SharedPreferences) {
    /** The stored text for [key], or null. */
    fun getString(key: String): String? = preferences.getString(key, null)

    /** Keeps [value] under [key]. */
    fun save(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }
}

/**
 * The writing prompts the server hands the app in its account config (`config.prompts`): a template per
 * sheet, which sets the content budget, and the override texts that make the prompt.
 */
class PromptStore(private val api: ApiClient) {
    /** The template for [key], or null when the config can't be fetched or has none. */
    fun template(key: String): String? =
        prompts()?.optJSONObject("templates")?.optString(key, "")?.ifEmpty { null }

    /** Every override text by key, or null when the config can't be fetched or has none. */
    fun overrides(): Map<String, String>? {
        val obj = prompts()?.optJSONObject("overrides") ?: return null
        return obj.keys().asSequence().associateWith { obj.optString(it, "") }
    }

    private fun prompts(): JSONObject? = api.get("/api/me/config")?.optJSONObject("config")?.optJSONObject("prompts")
}
