// Stand-in for Minecraft's RandomSource (host, not this mod): a seeded java.util.Random behind the host's interface.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() {
        return create(new Random().nextLong());
    }

    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            @Override
            public void setSeed(long s) {
                random.setSeed(s);
            }

            @Override
            public int nextInt(int bound) {
                return random.nextInt(bound);
            }

            @Override
            public double nextDouble() {
                return random.nextDouble();
            }

            @Override
            public boolean nextBoolean() {
                return random.nextBoolean();
            }
        };
    }

    void setSeed(long seed);

    /** In [0, bound); a bound of 0 or less throws IllegalArgumentException. */
    int nextInt(int bound);

    /** In [0, 1). */
    double nextDouble();

    boolean nextBoolean();
}
