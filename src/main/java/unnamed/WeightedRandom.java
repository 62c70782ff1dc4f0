package unnamed;

import java.util.Random;

/**
 * Picks an index with a chance in proportion to its weight; weights of 0 or less are never picked.
 */
public final class WeightedRandom {

    private static final Random RANDOM = new Random();

    private WeightedRandom() {
    }

    /** With no positive weight, the first index. */
    public static int pick(int[] weights) {
        int total = 0;
        for (int weight : weights) {
            total += Math.max(weight, 0);
        }
        if (total <= 0) {
            return 0;
        }
        int r = RANDOM.nextInt(total);
        for (int i = 0; i < weights.length; i++) {
            r -= Math.max(weights[i], 0);
            if (r < 0) {
                return i;
            }
        }
        return weights.length - 1;
    }
}
