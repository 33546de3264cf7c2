/*
 * Uploads the study document through the view model's repository client and turns the HTTP reply
 * into an outcome object. invoke builds a fresh instance via create and runs invokeSuspend. That
 * method replays pendingOps on baseSnapshot, sends the result with its version, and loops only
 * while the server reports a conflict, replaying the same ops onto the server's copy each time.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.ui

import net.vellenor.JsonHttpClient as HttpClient
import org.json.JSONObject
import sync.SyncConflict
import app.actions.Failed as SyncFailed
import app.actions.Reset as SyncReset
import app.actions.StudyJsonEditor as SyncSnapshot
import app.actions.Saved as SyncSuccess
import sync.SyncUnauthorized
import app.actions.Edit
import app.ui.StudyViewModel as SyncViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Uploads the whole sync state with PUT. On a conflict the pending operations are
 * applied to the server's state and the upload is retried, at most twice.
 */
class SyncStateRequest(
    @JvmField val viewModel: SyncViewModel,
    @JvmField val baseSnapshot: SyncSnapshot,
    @JvmField val pendingOps: List<*>,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        SyncStateRequest(viewModel, baseSnapshot, pendingOps, completion as Continuation<Any?>)

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows a failure delivered to the coroutine before any request is built.
        result.getOrThrow()
        val apiClient = viewModel.repository.apiClient
        var snapshot = baseSnapshot.applyOps(pendingOps)
        var attempt = 0
        var outcome: Any?
        while (true) {
            val state = snapshot.root
            outcome = run send@{
                val response = try {
                    val httpClient = apiClient.http
                    val body = JSONObject()
                    body.put("state", state)
                    body.put("base_version", snapshot.version)
                    body.put("device_label", "Android app")
                    val json = body.toString()
                    val builder = Request.Builder()
                    builder.url("https://sync.example/api/sync/state")
                    builder.method("PUT", json.toRequestBody(HttpClient.jsonMediaType))
                    builder.header("Accept", "application/json")
                    httpClient.execute(builder.build())
                } catch (e: Exception) {
                    // Any exception while building the body or executing the call, not only a
                    // network error, ends as the offline failure.
                    return@send SyncFailed("offline")
                }
                val code = response.code
                // 401 and 403 map to the unauthorized outcome without reading the body.
                if (code != 401 && code != 403) {
                    val json = try {
                        JSONObject(response.body)
                    } catch (e: Exception) {
                        // A body that is not JSON gives bad_response for a 2xx and the status
                        // otherwise, so a 502 page gives http_502.
                        return@send SyncFailed(if (code in 200..299) "bad_response" else "http_$code")
                    }
                    // A 409 without conflict set to true is not treated as a conflict and ends as
                    // http_409.
                    if (code == 409 && json.optBoolean("conflict", false)) {
                        val currentState = json.optJSONObject("current_state")
                        val currentVersion = json.optLong("current_version", 0L)
                        // Missing fields fall back to an empty state and version 0.
                        val server = SyncSnapshot(currentState ?: JSONObject(), currentVersion)
                        if (json.optBoolean("reset", false)) {
                            // A reset is not a conflict, so it leaves the loop at once and is
                            // returned to the caller.
                            SyncReset(server)
                        } else {
                            SyncConflict(server)
                        }
                    } else if (code in 200..299) {
                        if (!json.optBoolean("ok", false)) {
                            SyncFailed("not_ok")
                        } else {
                            val version = json.optLong("version", 0L)
                            // The saved snapshot pairs the state that was sent with the version
                            // the server returned.
                            SyncSuccess(version, SyncSnapshot(state, version))
                        }
                    } else {
                        SyncFailed("http_$code")
                    }
                } else {
                    SyncUnauthorized
                }
            }
            if (outcome !is SyncConflict) {
                return outcome
            }
            val next = attempt + 1
            // attempt is checked before it grows: conflicts on sends 1 and 2 lead to retries, and
            // a conflict on the third send is returned as the final outcome.
            if (attempt >= 2) {
                break
            }
            snapshot = outcome.server.applyOps(pendingOps)
            attempt = next
        }
        return outcome
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? =
        (create(scope, completion) as SyncStateRequest).invokeSuspend(Result.success(Unit))
}

// The snapshot is the study document editor: its JSON, its server version, and the edits replayed on it.
private val SyncSnapshot.version get() = now
private fun SyncSnapshot.applyOps(ops: List<*>) = applyEdits(ops as List<Edit>)
