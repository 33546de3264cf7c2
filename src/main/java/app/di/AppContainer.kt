package app.di

import android.content.ContentResolver
import android.content.Context
import api.ApiClient
import app.R
import app.auth.AccountStore
import app.lecture.Lecture
import app.feedback.FeedbackClient
import app.files.ContentResolverHelper
import app.controller.SpeechSessionController
import app.ui.PricingFetcher
import app.ui.StudyRepository
import online.syvivik.app.SyviVikApp
import kotlinx.coroutines.flow.MutableStateFlow
import signin.SessionCookieJar

/** Access point for all singleton dependencies. */
class AppContainer(app: SyviVikApp) {
    @JvmField val api: ApiClient
    val appDatabase: AccountStore
    val networkClient: SessionCookieJar

    // The account store under the name the study loader clears on a 401.
    val store: AccountStore get() = appDatabase

    // One client serves feedback, the kid's-screen pairing and the practice posts; its GETs and
    // POSTs go through the API client's JSON client.
    @JvmField val feedbackClient: FeedbackClient
    @JvmField val pairFeedback: FeedbackClient
    val practice: FeedbackClient get() = feedbackClient

    // The AI jobs' JSON client, settings and prompts; the sheet writer reaches the same holder.
    val repositories: Repositories
    val sheetRepositories: Repositories get() = repositories

    // The code scanner of the send-to-screen panel.
    val scanner: ScannerAccess

    // The lectures saved in the study document.
    val lectures = MutableStateFlow<List<Lecture>>(emptyList())

    // Live Lecture's dictation: the recognizer session and its retries.
    val speechController = SpeechSessionController(app)

    // Reads the files picked for Add Content.
    val resolver = ContentResolverHelper(app.contentResolver)

    // The plans and prices Settings offers (SuspendRefresh), and the study document's server calls
    // (SyncStateFetchJob reads its import jobs).
    @JvmField internal val loading = PricingFetcher(this)
    @JvmField val repository = StudyRepository(this)

    init {
        val contentResolver: ContentResolver = app.contentResolver
        // The session cookie and the signed-in account live in one preferences file.
        api = ApiClient(
            app.getSharedPreferences("session", Context.MODE_PRIVATE),
            contentResolver,
            app.getString(R.string.server_client_id),
        )
        appDatabase = AccountStore(api)
        networkClient = SessionCookieJar(api)
        feedbackClient = FeedbackClient(api.http, api.http)
        pairFeedback = feedbackClient
        scanner = ScannerAccess(app)
        repositories = Repositories(
            api.http,
            SettingsStore(app.getSharedPreferences("settings", Context.MODE_PRIVATE)),
            PromptStore(api),
        )
    }
}
