package app.ui

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.auth.SignedIn
import app.di.AppContainer
import online.syvivik.app.MainActivity
import online.syvivik.app.SyviVikApp
import org.json.JSONArray
import org.json.JSONObject
import server.AppServer
import server.QA
import server.Ref
import server.Writer
import server.fileMaterial

/** The study tests' start: a signed-in teacher whose document holds a chapter of cards and its saved material. */
object StudyApp {
    const val EMAIL = "ana@school.example"
    val PLANTS = Ref("Grade 5", "Science", "Plants")
    val CARDS = listOf(
        QA("How do plants make their food?", "Photosynthesis"),
        QA("Which green pigment captures sunlight?", "Chlorophyll"),
        QA("Which gas do leaves take in?", "Carbon dioxide"),
        QA("Which tissue carries water up the stem?", "Xylem"),
        QA("Which gas do leaves give out?", "Oxygen"),
        QA("What anchors a plant in the soil?", "Roots"),
    )
    private val MATERIAL = listOf(
        "cards", "notes", "short_notes", "quiz", "mcq", "worksheet", "exercise", "study_card",
        "fill_blanks", "true_false", "match_pairs", "short_answers", "vocab", "mind_map",
    )

    /** A document with the Plants chapter's cards and [kinds] of its material, as the stand-in writer files them. */
    fun document(kinds: List<String> = MATERIAL, cards: List<QA> = CARDS): JSONObject {
        val doc = JSONObject().put("cards", JSONArray())
        val now = System.currentTimeMillis()
        for (kind in kinds) Writer.material(kind, PLANTS, cards, "")?.let { fileMaterial(doc, kind, PLANTS, it, now) }
        return doc
    }

    /** Seeds the account with [doc] and keeps its sign-in, so that the app starts signed in. */
    fun signIn(server: AppServer, doc: JSONObject) {
        server.seedAccount(EMAIL, "correct horse", "Ana")
        server.setDocument(EMAIL, doc)
        val c = AppContainer(ApplicationProvider.getApplicationContext<SyviVikApp>())
        c.appDatabase.save(SignedIn(c.api.post("/api/auth/password/login", JSONObject().put("email", EMAIL).put("password", "correct horse"))))
    }

    /** Starts the app and opens the Plants chapter from the class tree. */
    fun openPlants(rule: ComposeTestRule): ActivityScenario<MainActivity> {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        for (name in listOf("Grade 5", "Science", "Plants")) {
            await(rule, name)
            rule.onNodeWithText(name).performScrollTo().performClick()
        }
        await(rule, "Fill missing")
        return scenario
    }

    /** Clicks the node showing [text]; in a scrolling screen it is scrolled to first, a dialog's is on screen. */
    fun click(rule: ComposeTestRule, text: String) {
        val node = rule.onNodeWithText(text)
        runCatching { node.performScrollTo() }
        node.performClick()
    }

    /** Waits until some node shows [text]. */
    fun await(rule: ComposeTestRule, text: String, substring: Boolean = false) =
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty() }

    /** The running app's view model. */
    fun vm(scenario: ActivityScenario<MainActivity>): StudyViewModel {
        var vm: StudyViewModel? = null
        scenario.onActivity { a ->
            val key = a.viewModelStore.keys().first { it.contains("content-") }
            vm = a.viewModelStore.get(key) as StudyViewModel
        }
        return vm!!
    }
}
