package app.ui

import api.ApiClient
import app.di.AppContainer
import app.importer.ImportJob
import app.ui2.LessonJsonParser
import kotlinx.coroutines.flow.MutableStateFlow

/** The study document's server calls: the API client the upload goes through, and the job list. */
class StudyRepository(private val container: AppContainer) {
    /** The lecture's sections to pick from. */
    val sections = MutableStateFlow<List<String>>(emptyList())

    /** The client the document upload goes through. */
    val apiClient: ApiClient get() = container.api

    /** The account's recent import jobs, from the sync state's `imports`; null when it can't be read. */
    fun syncState(): SyncJobs? {
        val json = container.api.get("/api/sync/state") ?: return null
        if (!json.optBoolean("ok", false)) return null
        val rows = json.optJSONArray("imports") ?: return SyncJobs(emptyList())
        return SyncJobs((0 until rows.length()).mapNotNull { rows.optJSONObject(it)?.let(LessonJsonParser::parseLesson) })
    }

    // SyncStateFetchJob reads the same under this name.
    fun loadState(): SyncJobs? = syncState()
}

/** The import jobs the sync state lists. */
class SyncJobs(val imports: List<ImportJob>)
