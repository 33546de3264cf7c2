package app.ui

import kotlinx.coroutines.CoroutineScope

/** Loads what the kid's screen can be sent and shows it, or why it can't (loadExamCoroutine). */
class RetryPairOptionsJob(private val viewModel: StudyViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.loadExamCoroutine()
}

/** Scans the screen's QR code and sends the selection to it (TokenRequest). */
class ScanAndSendJob(private val viewModel: StudyViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.requestToken()
}

/** Sends the selection to the screen whose link was pasted. */
class SendPastedJob(private val viewModel: StudyViewModel, private val pairing: PairUi) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = updateTitle(viewModel, pairing)
}

/** Sends the feedback sheet (ChapterSyncJob). */
class SendFeedbackJob(private val feedback: FeedbackUi, private val viewModel: StudyViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = ChapterSyncJob(feedback, viewModel).run()
}
