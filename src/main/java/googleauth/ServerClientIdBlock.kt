package googleauth

import api.ApiClient
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import signin.SessionCookieJar

/** Suspend block that yields the server's OAuth client id, the audience of the Google ID token. */
class ServerClientIdBlock(
    private val jar: SessionCookieJar,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(p1: CoroutineScope): Any? = (jar.storage as ApiClient).serverClientId
}
