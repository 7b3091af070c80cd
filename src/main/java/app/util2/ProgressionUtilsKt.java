/*
 * Finds the last value reached by stepping from start toward end by step, the way Kotlin
 * progressions do: start 1, end 10, step 4 gives 10 - mod(2 - 1, 4) = 9.
 */
package app.util2;

public final class ProgressionUtilsKt {
    public static final int getProgressionLastElement(int start, int end, int step) {
        if (step <= 0) {
            if (step >= 0) {
                throw new IllegalArgumentException("Step is zero.");
            } else if (start > end) {
                return end + getModDifference(start, end, -step);
            } else {
                return end;
            }
        } else if (start < end) {
            return end - getModDifference(end, start, step);
        } else {
            return end;
        }
    }

    private static final int getModDifference(int a, int b, int step) {
        return mod(mod(a, step) - mod(b, step), step);
    }

    private static final int mod(int value, int divisor) {
        int mod = value % divisor;
        // Moves negative remainders into 0..divisor-1; for example, -3 % 4 is -3, which becomes 1.
        return mod >= 0 ? mod : mod + divisor;
    }
}
