package app.study.flow

/**
 * A predicate that is true for every block except a FunctionBlock.
 */
object NotFunctionBlock : (Block) -> Boolean {
    override fun invoke(block: Block): Boolean {
        return block !is FunctionBlock
    }
}
