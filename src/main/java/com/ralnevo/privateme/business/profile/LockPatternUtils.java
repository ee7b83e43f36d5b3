package com.ralnevo.privateme.business.profile;

import java.util.List;

/**
 * Turns a drawn pattern into the string that is stored (or hashed) for the gesture lock.
 */
public final class LockPatternUtils {

    private LockPatternUtils() {
    }

    /**
     * One character per point, '1' to '9' row by row: the top row is 1 2 3, the bottom row 7 8 9.
     */
    public static String patternToString(List<LockPatternView.Cell> pattern) {
        // A null pattern gives the same "" as an empty list.
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(pattern.size());
        for (LockPatternView.Cell cell : pattern) {
            // Row 1, column 2 gives '1' + 5, which is '6'. Each point adds one character, so the
            // length equals the number of points.
            sb.append((char) ('1' + cell.getRow() * 3 + cell.getColumn()));
        }
        return sb.toString();
    }
}
