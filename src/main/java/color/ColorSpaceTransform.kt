package color

/**
 * Kind 0 clamps the value to [owner]'s range and then applies its forward function;
 * any other kind applies the inverse function and then clamps the result.
 */
class ColorSpaceTransform(
        val owner: PairLoadResult,
        val kind: Int
) : kotlin.jvm.internal.Lambda<Any>(1), N3.c_2<Any, Any> {

        override fun invoke(param: Any): Any {
            when (kind) {
                0 -> {
                    val d = (param as Number).toDouble()
                    // Clamps before forward: with range 0..1, an input of 1.5 becomes 1.0.
                    return owner.forward.convert(d.coerceIn(owner.l, owner.r))
                }
                else -> {
                    val d = (param as Number).toDouble()
                    // Clamps after inverse, so results stay within l..r; coerceIn throws if l
                    // exceeds r.
                    return owner.inverse.convert(d).coerceIn(owner.l, owner.r)
                }
            }
        }

}
