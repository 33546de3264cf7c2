/*
 * Places one exercise section inside a container as a lazy list item and branches on its type.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.study.model.ExerciseSection
import app.ui2.ContainerBox

@Composable
internal fun LazyItemScope.SectionItem(
    s: ExerciseSection,
    index: Int,
    count: Int,
    selected: Set<Int>,
    onClick: (Int) -> Unit
) = ContainerBox {
    // Else covers every type besides the three listed.
    when (s.type) {
        ExerciseType.TRUE_FALSE -> {}
        ExerciseType.FILL_BLANK -> {}
        ExerciseType.SHORT_ANSWER -> {}
        else -> {}
    }
}
