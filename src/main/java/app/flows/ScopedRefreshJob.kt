/*
 * Calls provider.refresh inside coroutineScope, returning once any children it launched complete.
 */
package app.flows

import kotlinx.coroutines.coroutineScope
import support.Provider

internal class ScopedRefreshJob(private val provider: Provider) {

    suspend fun run() {
        coroutineScope { provider.refresh() }
    }
}
