/*
 * Drives the Add Content sheet in a Robolectric activity against the server that AppHost runs.
 * PickedFiles serves files written to the cache directory under the test.picked authority, and
 * pick answers the picker the app launched with those URIs. One test uploads a photo and waits for
 * the server's job to turn it into a chapter. The other walks the sheet's checks in order and
 * confirms that no cards reach the server. Each test calls start first, because start registers
 * the provider, signs in and opens the sheet.
 */
package app.ui

import android.app.Activity
import android.os.Looper
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.OpenableColumns
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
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
import org.json.JSONObject
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.AppHost
import java.io.File

/** Files the system pickers hand back: made by the test run, served with their names and sizes. */
class PickedFiles : ContentProvider() {
    override fun onCreate() = true
    /**
     * Files sit directly in the cache directory, named by the URI's last segment; a URI with no
     * path segment throws here.
     */
    private fun file(uri: Uri) = File(context!!.cacheDir, uri.lastPathSegment!!)
    /**
     * Answers the name-and-size query made for a picked file. A size set in sizes for that name
     * takes the place of the file's real length, so a small file can be reported as a large one.
     */
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply {
            addRow(arrayOf(uri.lastPathSegment, sizes[uri.lastPathSegment] ?: file(uri).length()))
        }
    /**
     * The provider only answers queries: it gives no type, and insert, delete and update change
     * nothing.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0

    /**
     * Kept in the companion so that the test and the provider instance share one map.
     */
    companion object {
        /** Sizes the picker reports instead of the file's, by name. */
        val sizes = HashMap<String, Long>()

        /** Writes [bytes] as the picked file [name] and gives its content URI, whose reads give the file. */
        fun make(name: String, bytes: ByteArray): Uri {
            val app = ApplicationProvider.getApplicationContext<SyviVikApp>()
            val file = File(app.cacheDir, name).apply { writeBytes(bytes) }
            // The authority must match the one start registers with setupContentProvider.
            val uri = Uri.parse("content://test.picked/$name")
            // A plain stream: the provider's file descriptors can't be closed on this JDK.
            shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
            return uri
        }
    }
}

/** Add Content from the home screen: text or picked files, the code's checks, and the upload that makes a chapter. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class AddContentTest {
    /**
     * Order 0 makes the host the outer rule, so its server is running before the compose rule
     * starts and stays up until that rule ends.
     */
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    private val email = "ana@school.example"
    /**
     * Four header bytes followed by 60 zeros, 64 bytes in all.
     */
    private val jpeg = byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte(), 0xE0.toByte()) + ByteArray(60)

    /**
     * Throws once 10 seconds pass with no node whose text contains text.
     */
    private fun awaitText(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * The provider is registered and the login is stored in the app database before launch, so the
     * activity starts with a signed-in account.
     */
    private fun start(): ActivityScenario<MainActivity> {
        Robolectric.setupContentProvider(PickedFiles::class.java, "test.picked")
        host.server.seedAccount(email, "correct horse", "Ana")
        val c = AppContainer(ApplicationProvider.getApplicationContext<SyviVikApp>())
        c.appDatabase.save(SignedIn(c.api.post("/api/auth/password/login", JSONObject().put("email", email).put("password", "correct horse"))))
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        // The quick action itself, not the empty state's "Add content to make the first one."
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Add content")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Add content").performClick()
        return scenario
    }

    // The system picker's stand-in: answers the intent the app launched with the files the run made.
    private fun pick(scenario: ActivityScenario<MainActivity>, button: String, vararg uris: Uri) {
        // The click must start an activity for a result; if it starts none,
        // nextStartedActivityForResult gives null and the next lines fail.
        rule.onNodeWithText(button).performClick()
        scenario.onActivity { activity ->
            val shadow = shadowOf(activity)
            val request = shadow.nextStartedActivityForResult
            // The first URI goes in as data and every URI goes into clipData, so a reader of
            // either finds them.
            val result = Intent().setData(uris.first())
            result.clipData = ClipData.newRawUri("", uris.first()).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
            shadow.receiveResult(request.intent, Activity.RESULT_OK, result)
        }
        // Lets the app handle the result and recompose before the test reads the screen.
        rule.waitForIdle()
    }

    private fun generate(expect: String) {
        // Scrolls first, since the button can sit below the visible part of the sheet.
        rule.onNodeWithText("Generate", substring = true).performScrollTo().performClick()
        awaitText(expect)
    }

    @Test fun aPickedPhotoIsUploadedAndItsChapterAppears() {
        start().use { scenario ->
            pick(scenario, "Add photos", PickedFiles.make("board.jpg", jpeg))
            awaitText("board.jpg")
            // A second photo, taken off again with its row's Remove, is not sent.
            pick(scenario, "Add photos", PickedFiles.make("extra.jpg", jpeg + byteArrayOf(1)))
            awaitText("2. extra.jpg")
            // Index 1 is the Remove of the second row, which holds extra.jpg.
            rule.onAllNodesWithText("Remove")[1].performClick()
            rule.waitUntil(10_000) { rule.onAllNodes(hasText("extra.jpg", substring = true)).fetchSemanticsNodes().isEmpty() }
            rule.onNodeWithText("Class").performTextReplacement("Year 7")
            generate("Generating")
            // Waits for the server's job to finish; the app does not see the result until its next
            // poll.
            host.server.awaitJobs()
            // The app polls its jobs every 10 seconds; the finished one makes it load the document again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
            awaitText("Year 7")
            val card = host.server.document(email).getJSONArray("cards").getJSONObject(0)
            assertEquals("Year 7", card.getString("className"))
            // The upload was renamed photo-1.jpg by its place and format. No photo-2 anywhere in
            // the document shows that the removed photo was never sent.
            assertTrue(card.toString(), card.getString("answer").contains("photo-1.jpg") && !host.server.document(email).toString().contains("photo-2"))
        }
    }

    /**
     * Each check fires only once the previous one is met: an empty lesson, one too short, no
     * class, then no kinds chosen.
     */
    @Test fun theChecksOfTheSheetAndThePickedFilesShowTheirMessages() {
        start().use { scenario ->
            generate("Paste or type the lesson first.")
            rule.onNodeWithText("The lesson").performTextReplacement("Plants make sugar.")
            generate("That's too short")
            rule.onNodeWithText("The lesson").performTextReplacement("Plants make sugar from light, water and air in their leaves.")
            generate("Pick a class for this content first.")
            rule.onNodeWithText("Class").performTextReplacement("Year 7")
            rule.onNodeWithText("What to make").performClick()
            // Tapping Everything clears every kind, which leads to the last message.
            rule.onNodeWithText("Everything").performClick()
            generate("Pick at least one thing to make.")

            pick(scenario, "Add files", PickedFiles.make("notes.pdf", "%PDF-1.4".toByteArray()))
            awaitText("notes.pdf doesn't look like a photo we can read.")
            // The reported 30 MB, not the 64 real bytes, is what trips the size check.
            PickedFiles.sizes["huge.jpg"] = 30L * 1024 * 1024
            pick(scenario, "Add photos", PickedFiles.make("huge.jpg", jpeg))
            awaitText("huge.jpg is 30 MB")
            // Each of the 21 files ends in a different byte, so no two are alike.
            val many = (1..21).map { PickedFiles.make("p$it.jpg", jpeg + byteArrayOf(it.toByte())) }
            pick(scenario, "Add photos", *many.toTypedArray())
            awaitText("An import takes up to 20 photos.")
            // None of the refused attempts left cards in the stored document.
            assertEquals(0, host.server.document(email).optJSONArray("cards")?.length() ?: 0)
        }
    }
}
