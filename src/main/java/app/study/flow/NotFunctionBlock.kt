/*
 * Predicate that is true for every Modifier element that is not a FunctionBlock.
 */
package app.study.flow

import androidx.compose.ui.Modifier.Element

object NotFunctionBlock : (Element) -> Boolean {
    override fun invoke(block: Element): Boolean {
        return block !is FunctionBlock
    }
}
