package app.ui

import androidx.compose.runtime.Composable
import app.ui.ReportRowContent as StudyContentLambda
import app.ui2.ContainerBox
import worksheet.SheetSection

/**
 * Obsah položky seznamu: předá stav, klíče, index a akci do [StudyContentLambda]
 * uvnitř [ContainerBox].
 */
internal class CardScreenLambda(
    private val stateHolder: SheetSection,
    private val keys: Set<String>,
    private val index: Int,
    private val onAction: (String) -> Unit,
) {
    @Composable
    operator fun invoke() {
        ContainerBox {
            // Arguments are forwarded unchanged; this class only adds the ContainerBox wrapper
            // around the study content.
            StudyContentLambda(stateHolder, keys, index, onAction)()
        }
    }
}
