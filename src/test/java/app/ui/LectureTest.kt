/*
 * Runs the lecture dictation screen end to end against the in-process server, with Robolectric's
 * shadow speech recognizer standing in for real speech. Before each test body, launch seeds an
 * account and a one-card document, logs in through the app container's API and saves the session,
 * so MainActivity opens signed in and can be walked to the lecture screen. Tests then fire
 * recognizer callbacks (ready, partial and final results, sound level, errors) at the newest
 * recognizer and read the outcome both on screen and in the server document's lectures array. Time
 * is moved by hand: real sleeps for the recording clock, looper idling for delayed work.
 */
package app.ui

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.speech.SpeechRecognizer
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.auth.SignedIn
import app.di.AppContainer
import online.syvivik.app.MainActivity
import online.syvivik.app.SyviVikApp
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSpeechRecognizer
import start.AppHost
import java.time.Duration

/** Live lecture dictation from the app's start: recording through the speech recognizer, the fields, the problems it reports, saved lectures. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class LectureTest {
    /**
     * Order 0 makes this the outer rule, so the host is set up before the compose rule and torn
     * down after it.
     */
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    /**
     * The one account every test uses; launch seeds it and savedLectures reads the server document
     * under it.
     */
    private val email = "ana@school.example"

    /**
     * Polls the whole semantics tree for up to 10 seconds and returns at the first match; without
     * substring the node's text must match in full.
     */
    private fun awaitText(text: String, substring: Boolean = false) =
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Scrolls first so controls below the visible part of the form can still be tapped.
     */
    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    // Lets [seconds] pass: the recording time is wall-clock time, the watchdog's and auto-save's waits run on the looper.
    private fun pass(seconds: Long, wallClock: Boolean = false) {
        // A real sleep moves the wall clock, which idleFor alone does not touch.
        if (wallClock) Thread.sleep(seconds * 1000)
        // Runs every task posted to the main looper that falls due within the span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        // Lets Compose apply the new state before the caller reads the screen.
        rule.waitForIdle()
    }

    /**
     * Idling first lets a recognizer created by the last click exist; the shadow always wraps the
     * most recently created recognizer.
     */
    private fun recognizer() = rule.waitForIdle().let { shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()) }

    /**
     * The shape the recognizer's result callbacks read: one candidate string under
     * RESULTS_RECOGNITION.
     */
    private fun heard(text: String) = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(text)) }

    /**
     * A document without a lectures key counts as having none.
     */
    private fun savedLectures(): JSONArray = host.server.document(email).optJSONArray("lectures") ?: JSONArray()

    private fun awaitServer(what: String, done: () -> Boolean) {
        // The deadline is wall-clock time, while each round also advances the looper by a second
        // so delayed saves can fire between checks.
        val until = System.currentTimeMillis() + 10_000
        while (!done()) {
            if (System.currentTimeMillis() > until) throw AssertionError("timed out waiting for $what")
            pass(1)
        }
    }

    /**
     * Order matters: account and document on the server, then login and saved session, then the
     * permission, and only then the activity launch.
     */
    private fun launch(microphone: Boolean = true, lectures: JSONArray = JSONArray(), body: (ActivityScenario<MainActivity>) -> Unit) {
        host.server.seedAccount(email, "correct horse", "Ana")
        // This single card is what gives the account the Year 4 class that the form offers as a
        // chip.
        val card = JSONObject().put("id", "c1").put("question", "Q").put("answer", "A")
            .put("className", "Year 4").put("subject", "Science").put("chapter", "Plants")
        host.server.setDocument(email, JSONObject().put("cards", JSONArray().put(card)).put("lectures", lectures))
        val c = AppContainer(ApplicationProvider.getApplicationContext<SyviVikApp>())
        // The login response is saved as the signed-in session, so the launch skips the sign-in
        // screen.
        c.appDatabase.save(SignedIn(c.api.post("/api/auth/password/login", JSONObject().put("email", email).put("password", "correct horse"))))
        // With microphone false the permission stays ungranted, so starting a recording has to ask
        // for it.
        if (microphone) shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        ActivityScenario.launch(MainActivity::class.java).use {
            awaitText("Live lecture")
            click("Live lecture")
            awaitText("🎙 Live Lecture")
            body(it)
        }
    }

    @Test fun dictatesPausesResumesAndStopsWhileTheTranscriptSavesItself() = launch {
        click("🎙 Start recording")
        // Ready-for-speech is what switches the screen into its recording state with a pause
        // button.
        recognizer().triggerOnReadyForSpeech(Bundle())
        awaitText("⏸ Pause")
        recognizer().triggerOnPartialResults(heard("plants make food"))
        awaitText("Listening")
        awaitText("plants make food")
        // The final result replaces the partial one: five words.
        recognizer().triggerOnResults(heard("plants make food from light"))
        awaitText("5 words")
        // The timer runs while recording, and the transcript is saved a few seconds after it changed.
        pass(2, wallClock = true)
        // The looper seconds let the delayed auto-save run.
        pass(4)
        // The clock shows some seconds under ten; the next line proves it has moved off 00:00.
        awaitText("00:0", substring = true)
        rule.onNodeWithText("00:00").assertDoesNotExist()
        awaitServer("the auto-saved lecture") { savedLectures().length() == 1 }
        assertTrue(savedLectures().getJSONObject(0).getString("text").contains("make food from light", ignoreCase = true))

        click("⏸ Pause")
        awaitText("🎙 Resume")
        click("🎙 Resume")
        recognizer().triggerOnReadyForSpeech(Bundle())
        // Appended to the first result: 5 + 2 gives 7 words.
        recognizer().triggerOnResults(heard("and water"))
        awaitText("7 words")
        click("⏹ Stop")
        awaitText("🎙 Start recording")
        awaitServer("the lecture saved again") { savedLectures().getJSONObject(0).getString("text").contains("water") }
        // Stopping rewrote the same lecture rather than adding a second one.
        assertEquals(1, savedLectures().length())
    }

    @Test fun keepsTitleClassSubjectAndLanguageAndSaysWhenALanguageCantBeDictated() = launch {
        rule.onNodeWithText("Title").performTextReplacement("Light")
        click("Year 4")
        rule.onNodeWithText("Subject (optional)").performTextReplacement("Science")
        click("French")
        click("🎙 Start recording")
        // The French chip decides the language extra put on the recognizer intent.
        assertEquals("fr-FR", recognizer().lastRecognizerIntent.getStringExtra("android.speech.extra.LANGUAGE"))
        recognizer().triggerOnError(SpeechRecognizer.ERROR_LANGUAGE_UNAVAILABLE)
        awaitText("There's no dictation pack installed for it.", substring = true)
        // Typed text alone is enough for the lecture to be saved, with no dictation at all.
        rule.onNodeWithText("Transcript").performTextReplacement("Light travels in straight lines.")
        awaitServer("the typed lecture") { savedLectures().length() == 1 }
        val saved = savedLectures().getJSONObject(0)
        assertEquals(listOf("Light", "Year 4", "Science", "fr-FR"), listOf("title", "className", "subject", "lang").map { saved.getString(it) })
    }

    @Test fun aRefusedMicrophoneShowsTheNoticeAndTwelveSilentSecondsTheDiagnosis() = launch(microphone = false) { scenario ->
        click("🎙 Start recording")
        scenario.onActivity {
            // The shadow records the permission request, which the test then answers as denied
            // through the activity's own callback.
            val asked = shadowOf(it).lastRequestedPermission
            it.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        }
        awaitText("needs the microphone", substring = true)

        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        click("🎙 Start recording")
        recognizer().triggerOnReadyForSpeech(Bundle())
        // Thirteen silent seconds after ready-for-speech pass the twelve-second mark the diagnosis
        // waits for.
        pass(13, wallClock = true)
        awaitText("No sound is reaching the microphone.")
        // Each report of the recognizer moves the diagnosis on; a restart outranks them all; text ends it.
        recognizer().triggerOnRmsChanged(4f)
        // Each report needs a looper second before the diagnosis shown changes.
        pass(1)
        awaitText("The microphone is open but hasn't heard speech.")
        recognizer().triggerOnError(SpeechRecognizer.ERROR_NETWORK)
        pass(1)
        awaitText("The speech service isn't answering.")
        recognizer().triggerOnResults(heard("at last"))
        pass(1)
        rule.onNodeWithText("The speech service isn't answering.").assertDoesNotExist()
    }

    /**
     * Two saved lectures; updatedAt 2 makes Photosynthesis the newer one.
     */
    @Test fun opensAndDeletesSavedLecturesAndTurnsOneIntoAChapter() = launch(
        lectures = JSONArray()
            .put(JSONObject().put("id", "lec_1").put("title", "Short one").put("text", "Too short.").put("updatedAt", 1L))
            .put(JSONObject().put("id", "lec_2").put("title", "Photosynthesis").put("updatedAt", 2L)
                .put("text", "Plants use light, water and air to make the sugar they grow on.")),
    ) {
        click("Short one")
        awaitText("Too short.")
        // "Too short." has too little text, so no chapter is started from it.
        click("Make a chapter from it")
        awaitText("Nothing worth importing yet", substring = true)
        // The saved list is newest first: the short one is the second.
        rule.onAllNodes(hasText("Delete"))[1].performScrollTo().performClick()
        awaitServer("the deleted lecture") { savedLectures().length() == 1 }
        // Deleting the second row removed lec_1, the older one.
        assertEquals("lec_2", savedLectures().getJSONObject(0).getString("id"))
        click("Photosynthesis")
        awaitText("Plants use light, water and air to make the sugar they grow on.")
        click("Make a chapter from it")
        // A long enough lecture opens Add Content with its title and text, and is marked used.
        awaitText("The lesson")
        // The lesson text is the title, a blank line, then the lecture's text.
        awaitText("Photosynthesis\n\nPlants use light", substring = true)
        awaitServer("the lecture marked used") { savedLectures().getJSONObject(0).optLong("usedAt") > 0 }
        // Once its generation is under way the lecture closes and the notice shows.
        rule.onNodeWithText("Class").performTextReplacement("Year 4")
        // Matching by substring lets the button's label carry more than the word Generate.
        rule.onNodeWithText("Generate", substring = true).performScrollTo().performClick()
        awaitText("Generating", substring = true)
        rule.onNodeWithText("Make a chapter from it").assertDoesNotExist()
    }
}
