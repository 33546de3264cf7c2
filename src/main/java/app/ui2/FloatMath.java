/*
 * Float helpers for linear interpolation and a fast approximate cube root.
 */
package app.ui2;

public abstract class FloatMath {
public static final float lerp(float start, float stop, float fraction) {
    return (fraction * stop) + ((1 - fraction) * start);
}
public static final int lerpInt(float fraction, int start, int stop) {
    // Rounds the scaled difference, e.g. lerpInt(0.5f, 0, 3) gives 0 + round(1.5) = 2.
    return start + (int) Math.round((double) (stop - start) * fraction);
}
public static final float cubeRoot(float value) {
    // Bit-level initial guess, refined by two Newton steps.
    float guess = Float.intBitsToFloat((int) ((Float.floatToRawIntBits(value) & 0x1ffffffffL) / 3) + 709952852);
    // Each Newton step for x³ = value moves the guess by a third of (guess - value / guess²).
    float refined = guess - ((guess - (value / (guess * guess))) * 0.33333334f);
    return refined - ((refined - (value / (refined * refined))) * 0.33333334f);
}
}
