package app.ui

import app.auth.SessionUser
import auth.SignInResult
import org.json.JSONObject

/** Trades a Google id token for a session at the backend. Blocking network call; run it on IO. */
suspend fun googleTokenExchange(viewModel: QueryViewModel, token: SignInResult): SessionUser {
    val container = viewModel.container
    // The raw token is sent as the only field, under "id_token".
    val body = JSONObject().put("id_token", token.idToken)
    return container.api.post("/api/auth/google/token", body)
}
