package app.ui

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ApplicationProvider
import app.auth.SignedIn
import app.di.AppContainer
import online.syvivik.app.SyviVikApp
import org.json.JSONArray
import org.json.JSONObject
import start.AppHost

/** A study document as the server holds it: two classes, their chapters and cards, two learners. */
object StudyDocs {
    const val EMAIL = "ana@school.example"

    const val TWO_CLASSES = """{
      "classes": {"Year 7": {"color": null, "createdAt": 1}, "Year 8": {"color": null, "createdAt": 2}},
      "students": [
        {"id": "s1", "name": "Ann", "grade": "Year 7", "classNames": ["Year 7"], "createdAt": 1},
        {"id": "s2", "name": "Ben", "grade": "Year 8", "classNames": ["Year 8"], "createdAt": 2}
      ],
      "activeStudentId": "s1",
      "cards": [
        {"id": "c1", "question": "What do plants make from light?", "answer": "Sugar", "path": ["Year 7", "Science", "Plants"], "createdAt": 1},
        {"id": "c2", "question": "Where is chlorophyll found?", "answer": "In chloroplasts", "path": ["Year 7", "Science", "Plants"], "createdAt": 1},
        {"id": "c3", "question": "What is a cell?", "answer": "The smallest unit of life", "path": ["Year 7", "Science", "Cells"], "createdAt": 1},
        {"id": "c4", "question": "What is 7 x 8?", "answer": "56", "path": ["Year 8", "Maths", "Times tables"], "createdAt": 1},
        {"id": "c5", "question": "What is a prime?", "answer": "A number with two factors", "path": ["Year 8", "Maths", "Primes"], "createdAt": 1}
      ]
    }"""

    /** Seeds the account with [doc] and signs it in, as an earlier start of the app would have left it. */
    fun signIn(host: AppHost, doc: String? = TWO_CLASSES) {
        host.server.seedAccount(EMAIL, "correct horse", "Ana")
        if (doc != null) host.server.setDocument(EMAIL, JSONObject(doc))
        val c = AppContainer(ApplicationProvider.getApplicationContext<SyviVikApp>())
        c.appDatabase.save(SignedIn(c.api.post("/api/auth/password/login", JSONObject().put("email", EMAIL).put("password", "correct horse"))))
    }

    /** Waits until some node shows [text] (the HTTP calls run on Dispatchers.IO). */
    fun ComposeTestRule.awaitText(text: String, substring: Boolean = false) =
        waitUntil(10_000) { onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    /** Waits until the server's document satisfies [done]. */
    fun ComposeTestRule.awaitDocument(host: AppHost, done: (JSONObject) -> Boolean) =
        waitUntil(10_000) { done(host.server.document(EMAIL)) }

    /** The document's cards as "path joined by / : question". */
    fun cards(doc: JSONObject): List<String> = objects(doc.optJSONArray("cards")).map {
        val path = it.optJSONArray("path")
        (0 until (path?.length() ?: 0)).joinToString("/") { i -> path!!.getString(i) } + ": " + it.optString("question")
    }

    /** The document's learners as name to class names. */
    fun learners(doc: JSONObject): Map<String, List<String>> = objects(doc.optJSONArray("students")).associate { s ->
        val names = s.optJSONArray("classNames")
        s.optString("name") to (0 until (names?.length() ?: 0)).map { names!!.getString(it) }
    }

    private fun objects(a: JSONArray?): List<JSONObject> = (0 until (a?.length() ?: 0)).map { a!!.getJSONObject(it) }
}
