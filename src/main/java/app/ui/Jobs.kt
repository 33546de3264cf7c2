package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/** Runs a compiled coroutine body (a suspend lambda over a scope, such as a job class) and returns its result. */
@Suppress("UNCHECKED_CAST")
internal suspend fun <T> runJob(job: Any): T =
    coroutineScope { (job as suspend CoroutineScope.() -> Any?).invoke(this) } as T
