/*
 * Base for zero-argument lambdas: fixes arity 0 and implements Function0.
 */
package minesweeper

import kotlin.jvm.internal.Lambda

abstract class NoArgLambda<R> protected constructor() : Lambda<R>(0), Function0<R>
