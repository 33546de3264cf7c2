package signin

import android.app.Activity
import android.content.SharedPreferences
import android.os.Bundle
import api.ApiClient
import auth.SignInErrorCode
import auth.SignInException
import auth.SignInResult
import config.ConfigLoader
import googleauth.ServerClientIdBlock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lookup.QuestionTypeLookup
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Persists only the "sid" cookie, as one string under "session_cookie" in the client's
 * preferences, so at most one cookie is ever sent.
 */
class SessionCookieJar(val storage: Any) : m2.b_2, CookieJar {
    constructor() : this(O.e_2(arrayOfNulls<z.k_2>(16)))

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val client = storage as ApiClient
        val str: String? = (client.preferences as SharedPreferences).getString("session_cookie", null)
        val empty = emptyList<Cookie>()
        if (str != null) {
            var cookie: Cookie? = null
            val parsed = app.ui2.B_2.p(url, str)
            if (parsed != null) {
                val currentTimeMillis = System.currentTimeMillis()
                if (parsed.expiresAt <= currentTimeMillis) {
                    // An expired session is dropped instead of being sent.
                    client.clearSession()
                } else {
                    val domain = parsed.domain
                    val hostOnly = parsed.hostOnly
                    val host = url.host
                    // Host-only cookies need an exact host match. Other cookies defer to B_2.o.
                    val domainMatches = if (hostOnly) host == domain else app.ui2.B_2.o(host, domain)
                    if (domainMatches) {
                        val path = url.encodedPath
                        val cookiePath = parsed.path
                        // Path matches exactly, or as a prefix ending in "/" or followed by "/".
                        // For example, "/api" matches "/api/x" but not "/apix".
                        if (path == cookiePath || (path.startsWith(cookiePath, false) && (cookiePath.endsWith("/", false) || path[cookiePath.length] == '/'))) {
                            // Secure cookies go out only over HTTPS.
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

    override fun saveFromResponse(url: HttpUrl, list: List<Cookie>) {
        var session: Cookie? = null
        val it = list.iterator()
        while (true) {
            if (!it.hasNext()) {
                break
            }
            val next = it.next()
            // Only the first "sid" cookie in the response is considered. Other cookies are
            // ignored.
            if (next.name == "sid") {
                session = next
                break
            }
        }
        if (session == null) return
        val client = storage as ApiClient
        // An empty value or a past expiry clears the stored session instead of storing it.
        if (session.value.length != 0) {
            val currentTimeMillis = System.currentTimeMillis()
            if (session.expiresAt > currentTimeMillis) {
                val s = session.toString()
                (client.preferences as SharedPreferences).edit().putString("session_cookie", s).apply()
                return
            }
        }
        client.clearSession()
    }

    suspend fun requestGoogleIdToken(activity: Activity): SignInResult {
        val errorCode = SignInErrorCode.UNKNOWN
        val serverClientId = withContext(Dispatchers.IO, ServerClientIdBlock(this, null)) as String
        // An empty client id is rejected before any credential request is built.
        if (serverClientId.length <= 0) {
            throw IllegalArgumentException("serverClientId should not be empty")
        }
        val option = h3.a_2(serverClientId)
        val list = ArrayList<h3.a_2>()
        list.add(option)
        val request = o1.s_2(list.toList())
        val response: o1.t_2
        // Each credential failure maps to a sign-in error code. Cancellation and missing account
        // get their own codes.
        try {
            response = o1.j_2.a(activity, request)
        } catch (e: p1.d) {
            throw SignInException(SignInErrorCode.CANCELLED)
        } catch (e: p1.j_2) {
            throw SignInException(SignInErrorCode.NO_ACCOUNT)
        } catch (e: p1.f_2) {
            throw SignInException(errorCode, e.a())
        }
        val credential = response.a
        // Only a Google ID token credential is accepted.
        if (credential !is o1.q_2 || credential.a != "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL") {
            throw SignInException(errorCode, "unexpected_credential")
        }
        val info = try {
            app.ui2.N_2.b(credential.b as Bundle)
        } catch (e: Exception) {
            throw SignInException(errorCode, "malformed_credential")
        }
        return SignInResult(info.c)
    }

    override fun get(): Any {
        return ComposedService(ConfigLoader(), QuestionTypeLookup(17), ImageKey.DEFAULT, (storage as A1.a_2).get() as ServiceDependency)
    }
}
