package app.di

import android.content.ContentResolver
import app.action.AppRepositories
import billing.CardRepository
import app.data.AppRepository
import app.export.ExportManager
import app.di.QuizAction
import app.notify.Notifier
import app.prefs.Preferences
import app.review.ReviewManager
import app.scheduling.Scheduler
import app.stats.StatsRepository
import app.user.UserRepository
import online.syvivik.app.SyviVikApp

/** Access point for all singleton dependencies. */
class AppContainer(app: SyviVikApp) {
    val scheduler: Scheduler
    val reviewManager: ReviewManager
    val statsSource: StatsRepository
    val userRepository: UserRepository
    val quizAction: QuizAction
    val importer: ReviewManager
    val syncScheduler: Scheduler
    val exportManager: ExportManager
    val preferences: Preferences
    val accountRepository: UserRepository
    val profileRepository: UserRepository
    val statsRepository: StatsRepository
    val mediaLoader: AppRepositories
    val thumbnailLoader: AppRepositories
    val notifier: Notifier

    init {
        // Built first because the shared repository below takes it as a dependency.
        scheduler = Scheduler(app)
        val contentResolver: ContentResolver = app.contentResolver
        // Shared data layer handed to every component below
        val repository = AppRepository(scheduler, contentResolver)
        reviewManager = ReviewManager(repository)
        statsSource = StatsRepository(repository)
        userRepository = UserRepository(repository, repository)
        quizAction = QuizAction(5, repository)
        // A second ReviewManager instance, separate from reviewManager, over the same repository.
        importer = ReviewManager(repository)
        // Distinct from scheduler: built from the shared repository rather than from the app.
        syncScheduler = Scheduler(repository, repository, repository, 3)
        val cardRepository = CardRepository(repository)
        exportManager = ExportManager(cardRepository)
        val prefs = Preferences()
        prefs.context = app
        prefs.language = ""
        preferences = prefs
        // accountRepository, profileRepository and userRepository are three separate
        // UserRepository instances over one repository.
        accountRepository = UserRepository(repository, repository)
        profileRepository = UserRepository(repository, repository)
        statsRepository = StatsRepository(repository)
        mediaLoader = AppRepositories(repository, repository, 0)
        // Differs from mediaLoader only in the last constructor argument.
        thumbnailLoader = AppRepositories(repository, repository, 1)
        notifier = Notifier(1, app)
    }
}
