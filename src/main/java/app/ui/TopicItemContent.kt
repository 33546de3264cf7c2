/*
 * Adapts a lazy-list item to ScreenLayouts.chapterSummary, passing the screen state, the decks and
 * playable values from uiState, and all the callbacks unchanged.
 */
package app.ui

/** `item` content of the lazy list; lays out the chapter summary via [ScreenLayouts.chapterSummary]. */
internal class TopicItemContent(
    private val screenState: CardStats, private val uiState: AppContainer,
    private val onSelect: () -> Unit, private val onDismiss: () -> Unit,
    private val onTopicClick: (Any?) -> Unit, private val onSave: () -> Unit, private val onCancel: () -> Unit,
    private val callbacks: ReadingCallbacks,
) : Function3<y.b_2, M.o_2, Int, Unit> {
    override fun invoke(
        item: y.b_2,
        composer: M.o_2,
        changed: Int,
    ) {
        // When changed has bit 16 set and bit 1 clear and composer.B() is true, only composer.R()
        // runs. The item argument is never read.
        if (changed and 17 == 16 && composer.B()) composer.R()
        else ScreenLayouts.chapterSummary(screenState, uiState.decks, uiState.playable, onSelect, onDismiss, onTopicClick, onSave, onCancel, callbacks, composer, 0)
    }
}
