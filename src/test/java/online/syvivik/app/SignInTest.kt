/*
 * Runs MainActivity under Robolectric after a host rule has started the server, and checks the
 * sign-in screens by the text they show. SignInTest covers account creation, signing out and back
 * in, the error messages, the Google button and the forgotten-password link. SessionRestartTest
 * starts the activity twice around a saved sign-in and checks where each start lands. awaitText
 * and startShows poll the semantics tree for up to ten seconds, because screens change only after
 * server replies.
 */
package online.syvivik.app

import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.auth.SignedIn
import app.di.AppContainer
import org.json.JSONObject
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import google.GoogleAccounts
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.AppHost

/** Signing up, in, with Google and out, from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class SignInTest {
    @get:Rule(order = 0) val host = AppHost()
    /**
     * createAndroidComposeRule launches MainActivity itself, after the order-0 host rule has
     * started the server.
     */
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private fun awaitText(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * performTextReplacement replaces the field's whole text, so an empty string clears it.
     */
    private fun fill(label: String, text: String) = rule.onNodeWithText(label).performTextReplacement(text)

    @Test fun registersThenSignsOutAndBackIn() {
        rule.onNodeWithText("Continue with Google").assertIsDisplayed()
        rule.onNodeWithText("Create an account").performClick()
        fill("Name", "Ana")
        fill("Email", "ana@school.example")
        fill("Password", "correct horse")
        // onNode needs exactly one match, so the form is expected to hold a single toggleable
        // control, which is ticked before the account is created.
        rule.onNode(isToggleable()).performClick()
        rule.onNodeWithText("Create account").performClick()
        awaitText("Your classes")

        rule.onNodeWithText("⚙").performClick()
        rule.onNodeWithText("Sign out").performClick()
        awaitText("Continue with Google")

        fill("Email", "ana@school.example")
        fill("Password", "correct horse")
        rule.onNodeWithText("Sign in").performClick()
        // The same account's content comes back where it was left: the settings.
        awaitText("Refresh account")
        rule.onNodeWithText("Done").performClick()
        awaitText("Your classes")
    }

    @Test fun showsTheRefusalsOfAWrongPasswordAndAnEmptyEmail() {
        host.server.seedAccount("ana@school.example", "correct horse", "Ana")
        fill("Email", "ana@school.example")
        fill("Password", "wrong")
        rule.onNodeWithText("Sign in").performClick()
        awaitText("Wrong email or password.")
        // An empty email gets the missing-field message rather than the wrong-password one.
        fill("Email", "")
        fill("Password", "x")
        rule.onNodeWithText("Sign in").performClick()
        awaitText("Enter your email and password.")
    }

    @Test fun signsInWithGoogle() {
        // GoogleAccounts.email is set before the button is pressed; the test expects that alone to
        // reach the classes screen.
        GoogleAccounts.email = "ben@example.com"
        rule.onNodeWithText("Continue with Google").performClick()
        awaitText("Your classes")
    }

    @Test fun forgotPasswordOpensTheBrowser() {
        rule.onNodeWithText("Forgot password?").performClick()
        // The link leaves the app: the next started activity carries a VIEW intent.
        val intent = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
    }
}

/** A start of the app with an earlier sign-in kept: GET /api/me keeps it signed in, or signs it out. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class SessionRestartTest {
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    /**
     * use closes the scenario after the wait, so each call starts a fresh activity.
     */
    private fun startShows(text: String) = ActivityScenario.launch(MainActivity::class.java).use {
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test fun aRestartStaysSignedInUntilTheServerRefusesTheSession() {
        host.server.seedAccount("ana@school.example", "correct horse", "Ana")
        // A container built on the application context gives the test an API client and database
        // to prepare a kept sign-in before the first start.
        val container = AppContainer(ApplicationProvider.getApplicationContext<SyviVikApp>())
        val login = JSONObject().put("email", "ana@school.example").put("password", "correct horse")
        // Logs in through the API and saves the reply as SignedIn, so the next start finds a kept
        // account.
        container.appDatabase.save(SignedIn(container.api.post("/api/auth/password/login", login)))
        startShows("Your classes")
        // The kept account without its session cookie: the server answers 401 and the app signs out.
        container.api.clearSession()
        startShows("Continue with Google")
    }
}
