package app.ui

import app.ui2.ScreenLayouts.inputOptions
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

class ItemContent(
    val sessionState: ImportCallbacks,
    val courseState: LectureCallbacks,
    val studentRole: WriteScreenCallbacks,
    val deckStore: AssistantCallbacks,
    val userState: ContentUi
) : @Composable (LazyItemScope) -> Unit {
    /** The erased Function3 entry the JVM calls, which the Compose compiler leaves out of a class of a composable type. */
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? =
        (@Composable { p0: LazyItemScope -> invoke(p0) } as (Any?, Any?, Any?) -> Any?)(scope, composer, changed)

    @Composable
    override fun invoke(scope: LazyItemScope) {
        val onsave = sessionState.onOpen
        val onsave2 = courseState.onOpen
        // A missing profile gives a null role, which keeps the third action. So does any role
        // other than exactly "student".
        val role = userState.profile?.role
        // Students are not offered the third action
        val onstudy2 = if (role == "student") null else studentRole.onOpen
        val studentviewmode = deckStore.onOpen
        inputOptions(onsave, onsave2, onstudy2, studentviewmode)
    }
}
