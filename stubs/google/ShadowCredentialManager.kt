// A stand-in for Google's account service on the phone. Under Robolectric the system credential
// manager has no providers and never answers; this shadow answers its getCredential for the app's
// "Sign in with Google" request with an ID token, issued by the stand-in's token format, for the
// Google account that the run puts on the phone (GoogleAccounts).
package google

import android.content.Context
import android.credentials.Credential
import android.credentials.CredentialManager
import android.credentials.GetCredentialException
import android.credentials.GetCredentialRequest
import android.credentials.GetCredentialResponse
import android.os.Bundle
import android.os.CancellationSignal
import android.os.OutcomeReceiver
import java.util.concurrent.Executor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import server.GoogleIdTokens

/** The Google account on the phone, as a run sets it; null means none. */
object GoogleAccounts {
    var email: String? = null
    var name: String = ""

    // While true, the account picker is dismissed.
    var dismiss: Boolean = false
}

/** Robolectric shadow of the platform CredentialManager that signs in [GoogleAccounts]. */
@Implements(value = CredentialManager::class, minSdk = 34, isInAndroidSdk = false)
class ShadowCredentialManager {
    @Implementation
    protected fun getCredential(
        context: Context,
        request: GetCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: OutcomeReceiver<GetCredentialResponse, GetCredentialException>,
    ) {
        // The token's audience is the server client id the app put into its Google option.
        val clientId = request.credentialOptions.firstNotNullOfOrNull { option ->
            val data = option.credentialRetrievalData
            data.keySet().firstOrNull { it.endsWith("BUNDLE_KEY_SERVER_CLIENT_ID") }?.let { data.getString(it) }
        }
        val email = GoogleAccounts.email
        executor.execute {
            when {
                GoogleAccounts.dismiss ->
                    callback.onError(GetCredentialException(GetCredentialException.TYPE_USER_CANCELED, "The picker was dismissed."))
                email == null || clientId == null ->
                    callback.onError(GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL, "No Google account."))
                else -> {
                    val data = Bundle()
                    data.putString("$KEYS.BUNDLE_KEY_ID", email)
                    data.putString("$KEYS.BUNDLE_KEY_ID_TOKEN", GoogleIdTokens.issue(email, GoogleAccounts.name, audience = clientId))
                    data.putString("$KEYS.BUNDLE_KEY_DISPLAY_NAME", GoogleAccounts.name)
                    callback.onResult(GetCredentialResponse(Credential("$KEYS.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL", data)))
                }
            }
        }
    }

    private companion object {
        const val KEYS = "com.google.android.libraries.identity.googleid"
    }
}
