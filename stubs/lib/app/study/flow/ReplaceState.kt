// Stand-in: Compose foundation's SessionMutex.Session, a private class, for its copy ReplaceCoroutine.
package app.study.flow

import kotlinx.coroutines.Job

/** The active session of ReplaceCoroutine: the job running it and the value it was built with. */
class ReplaceState<T>(
    val scope: Job,
    val value: T,
)
