package app.ui

import app.data.GoogleToken
import app.data.Session
import org.json.JSONObject

/** Trades a Google id token for a session at the backend. Blocking network call; run it on IO. */
suspend fun googleTokenExchange(viewModel: QueryViewModel, token: GoogleToken): Session {
    val container = viewModel.container
    // The raw token is sent as the only field, under "id_token".
    val body = JSONObject().put("id_token", token.value)
    return container.cardRepository.post("/api/auth/google/token", body)
}
