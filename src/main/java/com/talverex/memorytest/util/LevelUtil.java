/*
 * Builds a fixed table of 100 levels once, in the constructor. Row n holds a grid side length
 * under KEY_COL and a target count of n+3 under KEY_MAX_INDEX.
 */
package com.talverex.memorytest.util;

public class LevelUtil {

    public static final int KEY_COL = 0;
    public static final int KEY_MAX_INDEX = 1;
    private int[][] levels;

    private static final int DEFAULT_COL = 3;

    public LevelUtil() {
        levels = new int[100][2];
        float col = DEFAULT_COL;
        for (int i = 3; i < (levels.length + DEFAULT_COL); i++) {
            float fill = i / (col * col);
            // The grid widens by one once targets fill at least 44% of it, except at 4 targets:
            // 5/9 takes 3 to 4, and 8/16 takes 4 to 5.
            if (i != 4 && fill >= 0.44f) {
                col++;
            }
            int level = i - 3;
            levels[level][KEY_COL] = (int) col;
            levels[level][KEY_MAX_INDEX] = i;
        }
    }

    public int[] getLevel(int index) {
        return levels[index];
    }

    public int[][] getLevels(){
        return levels;
    }
}
