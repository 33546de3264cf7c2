/*
 * Feeds each observed collector value to a kind-0 ScopedCollector, which starts or ends the input
 * session for that value.
 */
package app.flows

import selection.SelectionManager
import state.ValueState
import state.observe
import textinput.ImeConfig
import textinput.InputService

internal class ScopedCollectJob(
    private val session: TextInputState,
    private val collector: ValueState,
    private val stateHolder: InputService,
    private val sink: SelectionManager,
    private val config: ImeConfig,
) {

    suspend fun run() {
        try {
            observe { collector.value }
                .collect(ScopedCollector(session, stateHolder, sink, config, 0))
        } finally {
            // Runs on cancellation or failure too, so the session is closed whenever collecting
            // stops.
            endInputSession(session)
        }
    }
}
