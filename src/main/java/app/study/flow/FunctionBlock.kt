package app.study.flow

import androidx.compose.ui.Modifier.Element

/**
 * Wraps a three-argument function so it can be used as an Element.
 */
class FunctionBlock(
    val function: (Any?, Any?, Any?) -> Any?,
) : Element
