package app.study.flow

import androidx.compose.ui.Modifier.Element as Block

/**
 * Wraps a three-argument function so it can be used as a Block.
 */
class FunctionBlock(
    val function: (Any?, Any?, Any?) -> Any?,
) : Block
