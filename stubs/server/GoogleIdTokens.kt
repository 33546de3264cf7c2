// A stand-in for Google's account service behind Credential Manager: it issues ID tokens in a tiny
// signed format (JWT-like, HMAC-SHA256) that the stand-in server verifies at /api/auth/google/token.
package server

import org.json.JSONObject
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** Issues and verifies the stand-in's Google ID tokens: base64url(header).base64url(claims).base64url(signature). */
object GoogleIdTokens {
    /** The server client id the app asks Credential Manager for; tokens are issued to it. */
    const val SERVER_CLIENT_ID = "syvivik-server.apps.example"
    const val ISSUER = "https://accounts.google.example"
    private val key = SecretKeySpec("stand-in google signing key".toByteArray(), "HmacSHA256")
    private val encoder = Base64.getUrlEncoder().withoutPadding()

    /** An ID token for a Google account, valid for an hour from [now]. */
    fun issue(
        email: String,
        name: String = "",
        subject: String = "g" + Integer.toUnsignedString(email.trim().lowercase().hashCode()),
        audience: String = SERVER_CLIENT_ID,
        now: Long = System.currentTimeMillis(),
    ): String {
        val header = JSONObject().put("alg", "HS256").put("typ", "JWT")
        val claims = JSONObject()
            .put("iss", ISSUER)
            .put("aud", audience)
            .put("sub", subject)
            .put("email", email.trim())
            .put("email_verified", true)
            .put("name", name)
            .put("iat", now / 1000)
            .put("exp", now / 1000 + 3600)
        val body = encode(header.toString()) + "." + encode(claims.toString())
        return body + "." + encoder.encodeToString(sign(body))
    }

    /** The token's claims; throws IllegalArgumentException("invalid_token" or "token_expired"). */
    fun verify(token: String, now: Long): JSONObject {
        val parts = token.split('.')
        require(parts.size == 3) { "invalid_token" }
        val expected = encoder.encodeToString(sign(parts[0] + "." + parts[1]))
        require(expected == parts[2]) { "invalid_token" }
        val claims = try {
            JSONObject(String(Base64.getUrlDecoder().decode(parts[1]), Charsets.UTF_8))
        } catch (e: Exception) {
            throw IllegalArgumentException("invalid_token")
        }
        require(claims.optString("iss") == ISSUER && claims.optString("aud") == SERVER_CLIENT_ID) { "invalid_token" }
        require(claims.optString("sub").isNotEmpty() && claims.optString("email").contains('@')) { "invalid_token" }
        require(claims.optLong("exp") * 1000 > now) { "token_expired" }
        return claims
    }

    private fun encode(text: String): String = encoder.encodeToString(text.toByteArray(Charsets.UTF_8))

    private fun sign(body: String): ByteArray = Mac.getInstance("HmacSHA256").apply { init(key) }.doFinal(body.toByteArray())
}
