package app.study.flow

import androidx.compose.ui.Modifier.Element as Block

/**
 * A predicate that is true for every block except a FunctionBlock.
 */
object NotFunctionBlock : (Block) -> Boolean {
    override fun invoke(block: Block): Boolean {
        return block !is FunctionBlock
    }
}
