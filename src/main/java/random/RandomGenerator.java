package random;

import kotlin.random.Random;

/**
 * The xorwow generator of kotlin.random with its state open, so a seeded instance can be set up
 * field by field: state0..state4 are the five xorshift words and state5 the Weyl addend.
 */
public final class RandomGenerator extends Random {
    public int state0;
    public int state1;
    public int state2;
    public int state3;
    public int state4;
    public int state5;

    public RandomGenerator() {
    }

    /** Steps the generator once and returns the next 32 random bits. */
    public int advance() {
        int t = this.state0;
        t = t ^ (t >>> 2);
        this.state0 = this.state1;
        this.state1 = this.state2;
        this.state2 = this.state3;
        int v0 = this.state4;
        this.state3 = v0;
        t = (t ^ (t << 1)) ^ v0 ^ (v0 << 4);
        this.state4 = t;
        this.state5 += 362437;
        return t + this.state5;
    }

    @Override
    public int nextInt() {
        return advance();
    }

    @Override
    public int nextBits(int bitCount) {
        // The upper bitCount bits, as kotlin.random takes them; 0 bits gives 0.
        return (advance() >>> (32 - bitCount)) & (-bitCount >> 31);
    }
}
