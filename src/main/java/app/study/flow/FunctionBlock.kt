package app.study.flow

/**
 * Wraps a three-argument function so it can be used as a Block.
 */
class FunctionBlock(
    val function: (Any?, Any?, Any?) -> Any?,
) : Block
