package app.auth

import api.ApiClient
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONObject

/** Keeps the signed-in account on the phone, so that a restart opens the app signed in. */
class AccountStore(private val api: ApiClient) {
    val latest = MutableStateFlow(
        api.preferences.getString(KEY, null)?.let { SessionUser.fromJson(JSONObject(it)) },
    )

    /** Keeps the account of a sign-in; a signed-out answer forgets it. */
    fun save(state: AuthState) {
        when (state) {
            is SignedIn -> {
                api.preferences.edit().putString(KEY, state.user.toJson().toString()).apply()
                latest.value = state.user
            }
            SignedOut -> clear()
            else -> Unit
        }
    }

    /** Forgets the account and its session cookie. */
    fun clear() {
        api.preferences.edit().remove(KEY).apply()
        api.clearSession()
        latest.value = null
    }

    private companion object {
        const val KEY = "signed_in_user"
    }
}
