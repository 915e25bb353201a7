/*
 * Draws max distinct random indices in [0, size) into one reused list, and answers whether an
 * index was drawn. LayoutGame uses the list to decide which grid cells are targets.
 */
package com.talverex.memorytest.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RandomUtil {
    private List<Integer> listValues = new ArrayList<Integer>();
    private Random random = new Random();
    private int max;
    private int size;

    public void randomMax(int size, int max) {
        this.max = max;
        this.size = size;
        // The list is cleared here, so a new draw never keeps picks from the last one.
        listValues.clear();
        random();
    }

    /**
     * Each repeat and each accepted pick recurses once more, so the stack grows with max plus the
     * misses. max must not exceed size, or no new index can ever be found.
     */
    private void random() {
        int index = random.nextInt(size);
        if (checkIndex(index)) {
            random();
        } else {
            listValues.add(index);
        }
        if (listValues.size() < max) {
            random();
        }
    }

    /**
     * Linear scan; the Integer elements are unboxed for the == comparison.
     */
    public boolean checkIndex(int id) {
        boolean result = false;
        for (Integer i : listValues) {
            if (i == id) {
                result = true;
                break;
            }
        }
        return result;
    }

    public List<Integer> getListValues() {
        return listValues;
    }
}
