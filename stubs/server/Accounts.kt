// Part of the stand-in for the app's server: accounts, sign-in (password and Google ID token),
// /api/me, the plan and AI credits, and the public pricing.
package server

import org.json.JSONArray
import org.json.JSONObject
import java.security.MessageDigest
import java.time.Instant

/** One account: sign-in, plan and credits, its study document and feedback. */
class Account(val id: Long, val email: String, var name: String, val role: String) {
    var passwordHash: String? = null
    var googleSubject: String? = null
    /** The suspension's subject type ("account"), or null. */
    var suspension: String? = null

    /** The plan: null tier and org mean none. */
    var tier: String? = null
    var orgName: String? = null
    var subscription: String? = null
    var expiresAt = 0L
    var trialEligible = false

    /** AI credits: the month's allowance, what it used, and bought add-ons. */
    var allotted = 0
    var used = 0
    var addon = 0

    /** The study document the app syncs, and its version. */
    var doc = JSONObject()
    var version = 0L

    /** The rating and comment, when it was first given. */
    var rating = 0
    var comment = ""
    var ratedAt = 0L
    val reports = ArrayList<JSONObject>()

    /** A new account's fourteen-day trial of the Teacher Lite plan, with its welcome credits. */
    fun startTrial(now: Long) {
        putOnPlan("private_teacher_lite", now)
        subscription = "trialing"
        expiresAt = now + 14L * 24 * 3600 * 1000
        addon = tierOf(tier)?.welcomeCredits ?: 0
    }

    /** Puts the account on [key] for 30 days with a fresh month of credits; null removes the plan. */
    fun putOnPlan(key: String?, now: Long) {
        val plan = tierOf(key)
        tier = plan?.key
        subscription = plan?.let { "active" }
        expiresAt = if (plan == null) 0 else now + 30L * 24 * 3600 * 1000
        if (plan == null) orgName = null else if (orgName == null) orgName = name.ifEmpty { email.substringBefore('@') }
        allotted = plan?.credits ?: 0
        used = 0
    }

    /** An ended trial falls back to the free Student plan. */
    fun refresh(now: Long) {
        if (subscription == "trialing" && now >= expiresAt) {
            subscription = "expired"
            tier = "student"
            allotted = 0
            used = 0
            trialEligible = false
        }
    }

    /** Credits left: the month's remainder plus add-ons. */
    fun creditsLeft(): Int = (allotted - used).coerceAtLeast(0) + addon

    /** Spends one credit, the month's first, then add-ons; false when none is left. */
    fun spendCredit(): Boolean {
        if (used < allotted) used++ else if (addon > 0) addon-- else return false
        return true
    }

    /** The user object of /api/me and the sign-in replies. */
    fun userJson(): JSONObject =
        JSONObject().put("id", id).put("email", email).put("role", role).put("name", name).put("verified", googleSubject != null)
}

/** A plan tier: USD prices (null for free) and what it allows. */
class Tier(
    val key: String,
    val month: Double?,
    val year: Double?,
    val students: Int,
    val classes: Int,
    val cardsPerChapter: Int,
    val credits: Int,
    val welcomeCredits: Int,
    val byok: Boolean,
    val bulkImport: Boolean,
    val photoBytes: Int,
)

/** The tiers, in the order of the app's tier labels. */
val TIERS = listOf(
    Tier("student", null, null, 1, 2, 40, 0, 20, false, false, 2_000_000),
    Tier("parent_lite", 3.99, 39.0, 2, 4, 60, 100, 20, false, false, 4_000_000),
    Tier("parent", 6.99, 69.0, 4, 8, 100, 300, 30, false, true, 8_000_000),
    Tier("parent_plus", 9.99, 99.0, 6, 12, 150, 600, 50, true, true, 8_000_000),
    Tier("private_teacher_lite", 7.99, 79.0, 15, 6, 100, 400, 50, false, true, 8_000_000),
    Tier("private_teacher", 14.99, 149.0, 40, 12, 150, 1000, 50, true, true, 12_000_000),
    Tier("private_teacher_plus", 24.99, 249.0, 80, 24, 200, 2000, 100, true, true, 12_000_000),
    Tier("school", 99.0, 990.0, 1000, 100, 200, 10000, 200, true, true, 20_000_000),
    Tier("chain", 399.0, 3990.0, 10000, 1000, 200, 50000, 500, true, true, 20_000_000),
)

/** The tier called [key], or null. */
fun tierOf(key: String?): Tier? = TIERS.firstOrNull { it.key == key }

/** A salted SHA-256 of a password. */
fun hashPassword(password: String): String =
    MessageDigest.getInstance("SHA-256").digest(("stand-in:" + password).toByteArray()).joinToString("") { "%02x".format(it) }

/** The reply to a sign-in: the user, and the new session as the `sid` cookie. */
private fun AppServer.signedIn(account: Account): Reply {
    val body = meJson(account).put("ok", true)
    return Reply(200, body, openSession(account))
}

/** The /api/me body for a signed-in account. */
private fun meJson(account: Account): JSONObject {
    val body = JSONObject().put("ok", true).put("authenticated", true).put("user", account.userJson())
    account.suspension?.let { body.put("suspension", JSONObject().put("subject_type", it)) }
    return body
}

/** POST /api/auth/password/login {email, password}. */
fun AppServer.login(call: Call): Reply {
    val body = call.json()
    val email = body.optString("email").trim()
    val password = body.optString("password")
    if (email.isEmpty() || password.isEmpty()) throw Refusal(400, "missing_fields", "Enter your email and password.")
    val account = accounts.firstOrNull { it.email.equals(email, ignoreCase = true) }
        ?: throw Refusal(401, "invalid_credentials", "Wrong email or password.")
    val hash = account.passwordHash ?: throw Refusal(401, "password_not_set", "This account signs in with Google.")
    if (hash != hashPassword(password)) throw Refusal(401, "invalid_credentials", "Wrong email or password.")
    return signedIn(account)
}

/** POST /api/auth/password/register {email, password, name, age_gate}. */
fun AppServer.register(call: Call): Reply {
    val body = call.json()
    val email = body.optString("email").trim()
    val password = body.optString("password")
    if (!Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matches(email)) throw Refusal(400, "invalid_email", "That email address doesn't look right.")
    if (password.length < 8) throw Refusal(400, "weak_password", "Use at least 8 characters for the password.")
    if (!body.optBoolean("age_gate", false)) throw Refusal(400, "age_gate_required", "Confirm you're 13 or older, or the learner's parent or guardian.")
    if (accounts.any { it.email.equals(email, ignoreCase = true) }) throw Refusal(409, "email_taken", "There's already an account with that email. Sign in instead.")
    val account = newAccount(email, body.optString("name"), "teacher")
    account.passwordHash = hashPassword(password)
    return signedIn(account)
}

/** POST /api/auth/google/token {id_token}: verifies the Google stand-in's token, makes the account on first use. */
fun AppServer.googleSignIn(call: Call): Reply {
    val token = call.json().optString("id_token").trim()
    if (token.isEmpty()) throw Refusal(400, "missing_token", "No Google token was sent.")
    val claims = try {
        GoogleIdTokens.verify(token, now())
    } catch (e: IllegalArgumentException) {
        throw Refusal(401, e.message ?: "invalid_token", "Google sign-in didn't go through. Try again.")
    }
    val subject = claims.getString("sub")
    val email = claims.getString("email")
    val account = accounts.firstOrNull { it.googleSubject == subject }
        ?: accounts.firstOrNull { it.email.equals(email, ignoreCase = true) }
        ?: newAccount(email, claims.optString("name"), "teacher")
    account.googleSubject = subject
    return signedIn(account)
}

/** GET /api/me: 401 when signed out; a suspended account still answers, with its suspension. */
fun AppServer.me(call: Call): Reply {
    val account = call.account
        ?: return Reply(401, JSONObject().put("ok", false).put("authenticated", false).put("error", "not_signed_in"))
    return Reply(200, meJson(account))
}

/** GET /api/me/config: the plan, subscription, org and monthly credits. */
fun AppServer.config(call: Call): Reply {
    val account = call.signedIn()
    account.refresh(now())
    val config = JSONObject()
        .put("tier", account.tier ?: "")
        .put("trial_eligible", account.trialEligible)
        .put("ai", JSONObject().put("credits_per_month", account.allotted))
    if (account.subscription != null) {
        config.put("subscription", JSONObject()
            .put("status", account.subscription)
            .put("expires_at", Instant.ofEpochMilli(account.expiresAt).toString())
            .put("tier", account.tier ?: "")
            .put("pending_tier", JSONObject.NULL))
    }
    account.orgName?.let { config.put("org", JSONObject().put("name", it)) }
    config.put("prompts", writePrompts())
    return ok("config" to config)
}

/** The quota object of /api/ai/quota and the usage reply. */
private fun quotaJson(account: Account): JSONObject = JSONObject()
    .put("monthly_allotted", account.allotted)
    .put("monthly_used", account.used)
    .put("monthly_remaining", (account.allotted - account.used).coerceAtLeast(0))
    .put("addon_balance", account.addon)

/** GET /api/ai/quota. */
fun AppServer.quota(call: Call): Reply {
    val account = call.signedIn()
    account.refresh(now())
    return ok("quota" to quotaJson(account))
}

/** POST /api/ai/usage-event {feature_key, request_count, provider}: managed-pool use spends credits. */
fun AppServer.usageEvent(call: Call): Reply {
    val account = call.active()
    val body = call.json()
    val feature = body.optString("feature_key").trim()
    val count = body.optInt("request_count", 0)
    if (feature.isEmpty() || count !in 1..100) throw Refusal(400, "bad_request", "A usage event needs a feature and a count of 1 to 100.")
    var charged = 0
    // Only the managed pool costs credits; an account's own provider key does not.
    if (body.optString("provider") == "managed_pool") {
        while (charged < count && account.spendCredit()) charged++
    }
    return ok("charged" to charged, "quota" to quotaJson(account))
}

/** GET /api/public/pricing: pricing.{tier}.USD.{month, year} for the paid tiers. */
fun pricing(): Reply {
    val pricing = JSONObject()
    for (tier in TIERS) {
        if (tier.month == null) continue
        pricing.put(tier.key, JSONObject().put("USD", JSONObject().put("month", tier.month).put("year", tier.year)))
    }
    return ok("pricing" to pricing)
}

/** GET /api/public/tiers: what each tier allows. */
fun tiers(): Reply {
    val tiers = JSONObject()
    for (tier in TIERS) {
        tiers.put(tier.key, JSONObject()
            .put("students", tier.students)
            .put("classes", tier.classes)
            .put("cards_per_chapter", tier.cardsPerChapter)
            .put("credits", tier.credits)
            .put("welcome_credits", tier.welcomeCredits)
            .put("byok", tier.byok)
            .put("bulk_import", tier.bulkImport))
    }
    return ok("tiers" to tiers, "order" to JSONArray(TIERS.map { it.key }))
}
