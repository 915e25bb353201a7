/*
 * Checks that randomMax yields the requested number of distinct indices within the board size, and
 * that a second call replaces the first draw rather than adding to it.
 */
package com.talverex.memorytest.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class RandomUtilTest {

    private static void assertDistinct(RandomUtil randomUtil, int size, int max) {
        Set<Integer> values = new HashSet<Integer>(randomUtil.getListValues());
        // The list and the set built from it must both hold max entries, which rules out
        // duplicates.
        assertEquals(max, randomUtil.getListValues().size());
        assertEquals(max, values.size());
        for (int value : values) {
            assertTrue(value >= 0 && value < size);
            assertTrue(randomUtil.checkIndex(value));
        }
    }

    @Test
    public void drawsDistinctIndicesAndStartsAfresh() {
        RandomUtil randomUtil = new RandomUtil();
        randomUtil.randomMax(9, 9);
        assertDistinct(randomUtil, 9, 9);
        randomUtil.randomMax(16, 5);
        assertDistinct(randomUtil, 16, 5);
        // 16 is one past the last index of a 16-tile board, so it must not be reported.
        assertFalse(randomUtil.checkIndex(16));
    }
}
