/*
 * Supplies random numbers from the calling thread's own ThreadLocalRandom, so threads never share
 * one generator.
 */
package app.random

import random.RandomSourceBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomSourceBase() {
    override fun nextInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun random(): Random {
        return ThreadLocalRandom.current()
    }
}
