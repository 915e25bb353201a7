/*
 * Checks getLevel's arrays for levels 0 to 2. For levels 0 to 99 it also checks that the
 * KEY_MAX_INDEX entry equals level plus 3 and never exceeds the square of the KEY_COL entry.
 */
package com.talverex.memorytest.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelUtilTest {

    @Test
    public void boardWidensAsTargetsGrow() {
        LevelUtil levelUtil = new LevelUtil();
        assertArrayEquals(new int[]{3, 3}, levelUtil.getLevel(0));
        assertArrayEquals(new int[]{3, 4}, levelUtil.getLevel(1));
        assertArrayEquals(new int[]{4, 5}, levelUtil.getLevel(2));
        for (int level = 0; level < 100; level++) {
            int[] config = levelUtil.getLevel(level);
            assertEquals(level + 3, config[LevelUtil.KEY_MAX_INDEX]);
            assertTrue(config[LevelUtil.KEY_MAX_INDEX] <= config[LevelUtil.KEY_COL] * config[LevelUtil.KEY_COL]);
        }
    }
}
