/*
 * Persists one session cookie, named sid, in the preferences of the ApiClient passed as storage.
 * Responses store or clear that cookie, and requests get it back only while it still applies.
 * Expiry is checked on both paths and calls client.clearSession. The class also gets a Google ID
 * token through Credential Manager for sign-in and maps its failures to SignInErrorCode values.
 */
package signin

import android.app.Activity
import android.content.SharedPreferences
import android.os.Bundle
import api.ApiClient
import auth.SignInErrorCode
import auth.SignInException
import auth.SignInResult
import googleauth.ServerClientIdBlock
import androidx.credentials.CredentialManager
import androidx.credentials.CredentialOption
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class SessionCookieJar(val storage: Any) : CookieJar {

    /**
     * Sends at most the one stored cookie, and only when it is unexpired and its domain, path and
     * secure flag all match the request.
     */
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val client = storage as ApiClient
        val str: String? = (client.preferences as SharedPreferences).getString("session_cookie", null)
        val empty = emptyList<Cookie>()
        if (str != null) {
            var cookie: Cookie? = null
            // Parsing against the request URL may yield null, and then nothing is sent.
            val parsed = Cookie.parse(url, str)
            if (parsed != null) {
                val currentTimeMillis = System.currentTimeMillis()
                if (parsed.expiresAt <= currentTimeMillis) {
                    // An expired session is dropped instead of being sent.
                    client.clearSession()
                } else {
                    val domain = parsed.domain
                    val hostOnly = parsed.hostOnly
                    val host = url.host
                    // A host-only cookie needs an exact host match; otherwise subdomains match
                    // too, so domain b.c accepts host a.b.c but not ab.c.
                    val domainMatches = if (hostOnly) host == domain else host == domain || host.endsWith(".$domain")
                    if (domainMatches) {
                        val path = url.encodedPath
                        val cookiePath = parsed.path
                        // Path /api matches /api and /api/x but not /apix. Reading at
                        // cookiePath.length is in range because a path that starts with cookiePath
                        // and is not equal to it must be longer.
                        if (path == cookiePath || (path.startsWith(cookiePath, false) && (cookiePath.endsWith("/", false) || path[cookiePath.length] == '/'))) {
                            if (!parsed.secure || url.isHttps) {
                                cookie = parsed
                            }
                        }
                    }
                }
            }
            return if (cookie != null) listOf(cookie) else empty
        }
        return empty
    }

    /**
     * Keeps the first cookie named sid. A response without one leaves the stored session as it is,
     * while an empty or expired sid clears it.
     */
    override fun saveFromResponse(url: HttpUrl, list: List<Cookie>) {
        var session: Cookie? = null
        val it = list.iterator()
        while (true) {
            if (!it.hasNext()) {
                break
            }
            val next = it.next()
            if (next.name == "sid") {
                session = next
                break
            }
        }
        if (session == null) return
        val client = storage as ApiClient
        if (session.value.length != 0) {
            val currentTimeMillis = System.currentTimeMillis()
            if (session.expiresAt > currentTimeMillis) {
                // This string form is what loadForRequest later hands to Cookie.parse.
                val s = session.toString()
                (client.preferences as SharedPreferences).edit().putString("session_cookie", s).apply()
                return
            }
        }
        client.clearSession()
    }

    /**
     * Requests a Sign in with Google credential and returns its ID token, turning Credential
     * Manager errors into SignInException.
     */
    suspend fun requestGoogleIdToken(activity: Activity): SignInResult {
        val errorCode = SignInErrorCode.UNKNOWN
        // The server client id is loaded on the IO dispatcher; an empty id stops here, before any
        // credential request.
        val serverClientId = withContext(Dispatchers.IO, ServerClientIdBlock(this, null)) as String
        if (serverClientId.length <= 0) {
            throw IllegalArgumentException("serverClientId should not be empty")
        }
        val option = GetSignInWithGoogleOption.Builder(serverClientId).build()
        val list = ArrayList<CredentialOption>()
        list.add(option)
        val request = GetCredentialRequest(list.toList())
        val response: GetCredentialResponse
        try {
            // The two specific exceptions are caught before their base GetCredentialException,
            // which would otherwise fold them into the UNKNOWN code.
            response = CredentialManager.create(activity).getCredential(activity, request)
        } catch (e: GetCredentialCancellationException) {
            throw SignInException(SignInErrorCode.CANCELLED)
        } catch (e: NoCredentialException) {
            throw SignInException(SignInErrorCode.NO_ACCOUNT)
        } catch (e: GetCredentialException) {
            throw SignInException(errorCode, e.errorMessage?.toString())
        }
        val credential = response.credential
        // Only a custom credential of the Google ID token type is accepted; anything else is
        // reported as unexpected_credential.
        if (credential !is CustomCredential || credential.type != "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL") {
            throw SignInException(errorCode, "unexpected_credential")
        }
        val info = try {
            GoogleIdTokenCredential.createFrom(credential.data)
        } catch (e: Exception) {
            throw SignInException(errorCode, "malformed_credential")
        }
        return SignInResult(info.idToken)
    }
}
