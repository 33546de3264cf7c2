/*
 * Suspends for four seconds, then calls saveLecture(false) on owner.
 */
package app.ui

import kotlinx.coroutines.delay

public suspend fun HideAfterDelay(owner: StudyViewModel) {
    delay(4000L)
    owner.saveLecture(false)
}
