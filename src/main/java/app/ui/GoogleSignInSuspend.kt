package app.ui

import android.app.Activity
import app.auth.Cancelled
import app.auth.ErrorStatus
import app.auth.SignedIn
import auth.SignInErrorCode
import auth.SignInException
import app.strings.userMessage
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs Google sign-in and publishes the outcome. A dismissed picker becomes [Cancelled] rather
 * than an error; any other failure becomes an [ErrorStatus] with a readable message.
 */
suspend fun googleSignIn(viewModel: QueryViewModel, activity: Activity) {
    val container = viewModel.container
    val status = viewModel.mutableStatus
    try {
        // The picker runs on the caller's context; only the exchange moves to IO.
        val token = container.networkClient.requestGoogleIdToken(activity)
        val session = withContext(Dispatchers.IO) { googleTokenExchange(viewModel, token) }
        // Saved before publishing, so a failed save never shows SignedIn.
        container.appDatabase.save(SignedIn(session))
        status.value = SignedIn(session)
    } catch (e: SignInException) {
        val issue = e.kind
        status.value = if (issue == SignInErrorCode.CANCELLED) Cancelled else ErrorStatus(issue, userMessage(issue))
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        // Any other failure's own message is dropped in favour of the generic one.
        status.value = ErrorStatus(SignInErrorCode.UNKNOWN, userMessage(SignInErrorCode.UNKNOWN))
    }
}
