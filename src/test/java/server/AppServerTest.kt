/*
 * Starts an AppServer before each test with one seeded account and stops it afterwards. OkHttp
 * talks to it with an in-memory cookie jar, so session cookies are kept and sent as a client keeps
 * them. call sends an optional JSON body and parses every reply, errors included, as JSON. One
 * test covers login, the sid cookie, /api/me and suspension; the other covers the version check on
 * PUT /api/sync/state.
 */
package server

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The stand-in server's sign-in and sync rules, over HTTP as the app's client meets them. */
class AppServerTest {
    private val server = AppServer()
    private val cookies = ArrayList<Cookie>()
    private val client = OkHttpClient.Builder().cookieJar(object : CookieJar {
        // A new cookie replaces any stored one with the same name, and an expired one is not kept,
        // so a server can remove a cookie by expiring it.
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            this@AppServerTest.cookies.removeAll { old -> cookies.any { it.name == old.name } }
            this@AppServerTest.cookies.addAll(cookies.filter { it.expiresAt > System.currentTimeMillis() })
        }

        // Only cookies whose domain and path match the request URL are sent.
        override fun loadForRequest(url: HttpUrl): List<Cookie> = cookies.filter { it.matches(url) }
    }).build()

    @Before fun start() {
        server.start()
        server.seedAccount("ana@school.example", "correct horse", "Ana")
    }

    @After fun stop() = server.stop()

    /**
     * Returns the status with the parsed body; a reply whose body is not JSON makes the JSONObject
     * constructor throw and fails the test.
     */
    private fun call(method: String, path: String, body: JSONObject? = null): Pair<Int, JSONObject> {
        val request = Request.Builder().url(server.baseUrl + path)
            .method(method, body?.toString()?.toRequestBody("application/json".toMediaType()))
            .build()
        return client.newCall(request).execute().use { it.code to JSONObject(it.body!!.string()) }
    }

    private fun login(password: String) =
        call("POST", "/api/auth/password/login", JSONObject().put("email", "ana@school.example").put("password", password))

    @Test fun signInNeedsTheRightPasswordAndKeepsTheSessionInTheSidCookie() {
        val (refused, why) = login("wrong horse")
        assertEquals(401, refused)
        assertEquals("invalid_credentials", why.getString("error"))
        // A refused login sets no cookie, so the following /api/me call is anonymous and gets 401.
        assertTrue(cookies.isEmpty())
        assertEquals(401, call("GET", "/api/me").first)

        assertEquals(200, login("correct horse").first)
        assertEquals(listOf("sid"), cookies.map { it.name })
        val (status, me) = call("GET", "/api/me")
        assertEquals(200, status)
        assertTrue(me.getBoolean("authenticated"))
        assertEquals("ana@school.example", me.getJSONObject("user").getString("email"))

        // After suspension, /api/me still answers with the account's suspension details, while
        // sync is refused with 403.
        server.suspend("ana@school.example")
        assertEquals("account", call("GET", "/api/me").second.getJSONObject("suspension").getString("subject_type"))
        assertEquals(403, call("GET", "/api/sync/state").first)
    }

    @Test fun aStaleBaseVersionIsRefusedWithTheServersState() {
        login("correct horse")
        val version = call("GET", "/api/sync/state").second.getLong("version")
        val mine = JSONObject().put("activeStudentId", "s1")
        // base_version equals the server's version, so the save is accepted and the version rises
        // by one.
        val (saved, reply) = call("PUT", "/api/sync/state", JSONObject().put("state", mine).put("base_version", version).put("device_label", "Android app"))
        assertEquals(200, saved)
        assertEquals(version + 1, reply.getLong("version"))

        // A second device still on the old version.
        val stale = JSONObject().put("activeStudentId", "s2")
        // This PUT still names the old version and leaves out device_label.
        val (status, conflict) = call("PUT", "/api/sync/state", JSONObject().put("state", stale).put("base_version", version))
        assertEquals(409, status)
        assertTrue(conflict.getBoolean("conflict"))
        assertFalse(conflict.getBoolean("reset"))
        // The 409 reply carries the server's current version and state, and the server's document
        // still holds the first save.
        assertEquals(version + 1, conflict.getLong("current_version"))
        assertEquals("s1", conflict.getJSONObject("current_state").getString("activeStudentId"))
        assertEquals("s1", server.document("ana@school.example").getString("activeStudentId"))
    }
}
