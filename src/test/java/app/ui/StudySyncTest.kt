package app.ui

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.actions.ImportedPending
import app.actions.StudyJsonEditor
import app.di.AppContainer
import online.syvivik.app.SyviVikApp
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.AppHost

/** The view model's document sync with the server: loading, uploading an edit, and replaying it after a conflict. */
@RunWith(RobolectricTestRunner::class)
class StudySyncTest {
    @get:Rule val host = AppHost()

    private val email = "ana@school.example"

    // Runs the main looper (the view model's scope) until [done] holds, while the IO work goes on.
    private fun awaitUntil(what: String, done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun classes(doc: JSONObject): Set<String> = doc.optJSONObject("classes")?.keys()?.asSequence()?.toSet().orEmpty()

    @Test fun anEditMadeOnAStaleCopyIsReplayedOverTheOtherDevicesChange() {
        host.server.seedAccount(email, "correct horse", "Ana")
        val container = AppContainer(ApplicationProvider.getApplicationContext<SyviVikApp>())
        container.api.post("/api/auth/password/login", JSONObject().put("email", email).put("password", "correct horse"))
        val vm = StudyViewModel(container)
        awaitUntil("the first load") { vm.sessionState != null && !vm.uiState.value.loading }
        val loaded = host.server.documentVersion(email)

        // Another device adds a class, so the phone's copy is now one version behind.
        val theirs = StudyJsonEditor(host.server.document(email), loaded).applyEdits(listOf(ImportedPending("Year 4", 1L)))
        host.server.setDocument(email, theirs.root)

        vm.appendEvent(ImportedPending("Year 5", 2L))

        // The upload meets a conflict, replays the edit on the server's copy and stores both.
        awaitUntil("the replayed upload") { classes(host.server.document(email)) == setOf("Year 4", "Year 5") }
        assertEquals(loaded + 2, host.server.documentVersion(email))
        // The phone then shows the merged document, the other device's class included.
        awaitUntil("the merged document on screen") { classes(vm.sessionState!!.root) == setOf("Year 4", "Year 5") }
        assertTrue(vm.uiState.value.saveError == null)
    }

    @Test fun aLoadTheServerRefusesSignsTheAppOut() {
        // No sign-in: the sync GET answers 401, which forgets the account and signs out.
        val container = AppContainer(ApplicationProvider.getApplicationContext<SyviVikApp>())
        val vm = StudyViewModel(container)
        awaitUntil("the sign-out") { vm.signedOut.value }
        assertEquals(null, container.appDatabase.latest.value)
    }
}
