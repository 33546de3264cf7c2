/*
 * Singleton no-argument functions that always return null and false.
 */
package ui.view

object DefaultValueLambda {
    object ReturnNull : () -> Any? {
        override fun invoke(): Any? = null
    }

    object ReturnFalse : () -> Any? {
        override fun invoke(): Boolean = false
    }
}
