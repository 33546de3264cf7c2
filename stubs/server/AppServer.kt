// A stand-in for the app's own server (every https://*.example host the app calls). It runs on the
// JDK's HttpServer at 127.0.0.1 on a free port, keeps its state in memory, and is started by tests
// and by the start command in the same JVM.
package server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.Executors

/** A refusal a handler throws: the HTTP status, the error code the app maps, and a message. */
class Refusal(val status: Int, val error: String, message: String) : Exception(message)

/** A reply: status, JSON body, and the `sid` cookie to set ("" clears it, null leaves it). */
class Reply(val status: Int, val body: JSONObject, val sid: String? = null)

/** A 200 reply `{ok: true, ...fields}`. */
fun ok(vararg fields: Pair<String, Any?>): Reply =
    Reply(200, JSONObject().put("ok", true).also { o -> fields.forEach { o.put(it.first, it.second ?: JSONObject.NULL) } })

/** One request as the handlers see it, with the account its `sid` cookie belongs to. */
class Call(val method: String, val path: String, val contentType: String, val body: ByteArray, val account: Account?) {
    /** The path's segments, e.g. ["api", "pair", "X7K2", "claim"]. */
    val segments: List<String> = path.trim('/').split('/')

    /** The body as a JSON object; an empty body reads as {}. */
    fun json(): JSONObject = try {
        JSONObject(String(body, Charsets.UTF_8).ifBlank { "{}" })
    } catch (e: Exception) {
        throw Refusal(400, "bad_request", "The body isn't JSON.")
    }

    /** The signed-in account, or a 401 `not_signed_in`. */
    fun signedIn(): Account = account ?: throw Refusal(401, "not_signed_in", "Sign in first.")

    /** The signed-in account unless it is suspended (403 `account_suspended`). */
    fun active(): Account = signedIn().also {
        if (it.suspension != null) throw Refusal(403, "account_suspended", "This account is suspended.")
    }
}

/** A path the server answers: method, pattern ("{x}" matches one segment) and handler. */
class Route(val method: String, pattern: String, val handle: (Call) -> Reply) {
    private val parts = pattern.trim('/').split('/')

    /** Whether [path] fits the pattern. */
    fun matches(path: List<String>): Boolean =
        path.size == parts.size && parts.indices.all { parts[it].startsWith("{") || parts[it] == path[it] }
}

/** The server: its HTTP plumbing, sessions, and the small API tests and the start command use. */
class AppServer {
    /** One lock guards all state; handlers and job steps run under it. */
    internal val lock = Any()
    internal val accounts = ArrayList<Account>()
    internal val ideas = ArrayList<Idea>()
    internal val pairs = LinkedHashMap<String, PairCode>()
    internal val jobs = Jobs(this)
    private val sessions = HashMap<String, Session>()
    private var http: HttpServer? = null
    private var clockOffset = 0L
    private var nextId = 1L

    /** While false, /api/ai/generate answers `managed_disabled` (the managed AI switched off). */
    @Volatile var aiEnabled = true

    /** While true, POST /api/me/feedback fails with a 500, as a fault on the server would. */
    @Volatile var feedbackFailing = false

    /** How long each task of a generation job takes; tests may set 0. */
    @Volatile var jobStepMillis = 400L

    private val routes = listOf(
        Route("POST", "/api/auth/password/login") { login(it) },
        Route("POST", "/api/auth/password/register") { register(it) },
        Route("POST", "/api/auth/google/token") { googleSignIn(it) },
        Route("GET", "/api/me") { me(it) },
        Route("GET", "/api/me/config") { config(it) },
        Route("GET", "/api/ai/quota") { quota(it) },
        Route("POST", "/api/ai/usage-event") { usageEvent(it) },
        Route("GET", "/api/public/pricing") { pricing() },
        Route("GET", "/api/public/tiers") { tiers() },
        Route("GET", "/api/sync/state") { syncGet(it) },
        Route("PUT", "/api/sync/state") { syncPut(it) },
        Route("POST", "/api/pdf-jobs") { jobs.importJob(it) },
        Route("POST", "/api/chapters/fill") { jobs.fillJob(it) },
        Route("POST", "/api/ai/generate") { generate(it) },
        Route("GET", "/api/me/feedback") { feedbackState(it) },
        Route("POST", "/api/me/feedback") { sendFeedback(it) },
        Route("POST", "/api/me/ai-report") { aiReport(it) },
        Route("GET", "/api/pair/options") { pairOptions(it) },
        Route("POST", "/api/pair/{id}/claim") { claimPair(it) },
        Route("POST", "/api/pair/{id}/start") { startPair(it) },
    )

    /** Starts listening on a free port of 127.0.0.1. */
    fun start(): AppServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { serve(it) }
        server.executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "app-server").apply { isDaemon = true } }
        server.start()
        http = server
        jobs.start()
        return this
    }

    /** Stops the server and its job runner. */
    fun stop() {
        http?.stop(0)
        http = null
        jobs.stop()
    }

    /** Where the server listens, e.g. http://127.0.0.1:41234 (no trailing slash). */
    val baseUrl: String get() = "http://127.0.0.1:" + (http ?: error("not started")).address.port

    /** The server's clock: the wall clock moved by [advanceClock]. */
    fun now(): Long = System.currentTimeMillis() + clockOffset

    /** Moves the server's clock forward, e.g. past a pair code's or a trial's expiry. */
    fun advanceClock(millis: Long) = synchronized(lock) { clockOffset += millis }

    /** Adds a password account (with a trial plan) and returns its id. */
    fun seedAccount(email: String, password: String, name: String = "", role: String = "teacher"): Long =
        synchronized(lock) { newAccount(email, name, role).also { it.passwordHash = hashPassword(password) }.id }

    /** Replaces an account's study document (the JSON the app syncs) and moves its version on. */
    fun setDocument(email: String, doc: JSONObject) = synchronized(lock) {
        val account = find(email)
        account.doc = JSONObject(doc.toString())
        account.version++
    }

    /** A copy of an account's current study document. */
    fun document(email: String): JSONObject = synchronized(lock) { JSONObject(find(email).doc.toString()) }

    /** An account's current document version. */
    fun documentVersion(email: String): Long = synchronized(lock) { find(email).version }

    /** Puts an account on [tier] (active for 30 days, its monthly credits fresh); null removes its plan. */
    fun setPlan(email: String, tier: String?) = synchronized(lock) { find(email).putOnPlan(tier, now()) }

    /** Sets an account's credits: the month's allowance, what it used, and its add-on balance. */
    fun setCredits(email: String, monthlyAllotted: Int, monthlyUsed: Int, addonBalance: Int) = synchronized(lock) {
        val account = find(email)
        account.allotted = monthlyAllotted
        account.used = monthlyUsed
        account.addon = addonBalance
    }

    /** Suspends an account; /api/me then reports the suspension and its data paths answer 403. */
    fun suspend(email: String, subjectType: String = "account") = synchronized(lock) { find(email).suspension = subjectType }

    /** The kid's computer opening its screen page: a fresh pair code, valid for ten minutes. */
    fun openPairScreen(): String = synchronized(lock) {
        val id = UUID.randomUUID().toString().replace("-", "").take(8).uppercase()
        pairs[id] = PairCode(id, now())
        id
    }

    /** The kid's computer closing its page before the parent sends anything. */
    fun cancelPairScreen(id: String) = synchronized(lock) { pairs[id]?.state = "cancelled" }

    /** What the kid's screen received for [id] (the start selection), or null before a start. */
    fun pairSelection(id: String): JSONObject? = synchronized(lock) { pairs[id]?.selection?.let { JSONObject(it.toString()) } }

    /** Waits until no generation job is queued or running. */
    fun awaitJobs(timeoutMillis: Long = 10_000) = jobs.await(timeoutMillis)

    internal fun find(email: String): Account =
        accounts.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) } ?: error("no account $email")

    internal fun newAccount(email: String, name: String, role: String): Account =
        Account(nextId++, email.trim().lowercase(), name.trim(), role).also {
            it.orgName = name.trim().ifEmpty { email.substringBefore('@') }
            it.startTrial(now())
            accounts.add(it)
        }

    internal fun newId(): Long = nextId++

    /** Opens a session for [account]; the reply sets it as the `sid` cookie. */
    internal fun openSession(account: Account): String {
        val sid = UUID.randomUUID().toString().replace("-", "")
        sessions[sid] = Session(account.id, now() + SESSION_MILLIS)
        return sid
    }

    private fun sessionAccount(cookieHeader: String?): Account? {
        val sid = cookieHeader?.split(';')?.map { it.trim() }?.firstOrNull { it.startsWith("sid=") }?.removePrefix("sid=")
        val session = sessions[sid ?: return null] ?: return null
        if (session.expiresAt <= now()) {
            sessions.remove(sid)
            return null
        }
        return accounts.firstOrNull { it.id == session.accountId }
    }

    private fun serve(exchange: HttpExchange) {
        val reply = try {
            val body = exchange.requestBody.readBytes()
            val segments = exchange.requestURI.path.trim('/').split('/')
            synchronized(lock) {
                val route = routes.firstOrNull { it.method == exchange.requestMethod && it.matches(segments) }
                    ?: throw Refusal(404, "not_found", "No such path.")
                val account = sessionAccount(exchange.requestHeaders.getFirst("Cookie"))
                val contentType = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
                route.handle(Call(exchange.requestMethod, exchange.requestURI.path, contentType, body, account))
            }
        } catch (r: Refusal) {
            Reply(r.status, JSONObject().put("ok", false).put("error", r.error).put("message", r.message))
        } catch (e: Exception) {
            Reply(500, JSONObject().put("ok", false).put("error", "server_error").put("message", ""))
        }
        val bytes = reply.body.toString().toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        when (reply.sid) {
            null -> Unit
            "" -> exchange.responseHeaders.add("Set-Cookie", "sid=; Path=/; Max-Age=0")
            // Host-only and not Secure: the stand-in speaks plain HTTP, and the app's cookie jar
            // sends Secure cookies over HTTPS only.
            else -> exchange.responseHeaders.add("Set-Cookie", "sid=${reply.sid}; Path=/; Max-Age=${SESSION_MILLIS / 1000}; HttpOnly")
        }
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** A signed-in session: whose it is and when it ends. */
    private class Session(val accountId: Long, val expiresAt: Long)

    companion object {
        /** Sessions last thirty days. */
        const val SESSION_MILLIS = 30L * 24 * 3600 * 1000
    }
}
