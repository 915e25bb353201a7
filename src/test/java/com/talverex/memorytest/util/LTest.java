/*
 * Makes ten calls on L, two for each of d, i, v, w and e, then reads Robolectric's captured log,
 * which ShadowLog.clear empties first.
 */
package com.talverex.memorytest.util;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LTest {

    @Test
    public void writesAtEachLevelUnderGivenTagOrTag() {
        ShadowLog.clear();
        L.d("T", "d");
        L.d("d");
        L.i("T", "i");
        L.i("i");
        L.v("T", "v");
        L.v("v");
        L.w("T", "w");
        L.w("w");
        L.e("T", "e");
        L.e("e");
        List<String> logs = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logs.add(item.type + item.tag + item.msg);
        }
        // Each entry joins priority, tag and message; the calls without a tag are expected under
        // Memory, with d through e matching DEBUG through ERROR in call order.
        assertEquals(Arrays.asList(Log.DEBUG + "Td", Log.DEBUG + "Memoryd", Log.INFO + "Ti",
                Log.INFO + "Memoryi", Log.VERBOSE + "Tv", Log.VERBOSE + "Memoryv", Log.WARN + "Tw",
                Log.WARN + "Memoryw", Log.ERROR + "Te", Log.ERROR + "Memorye"), logs);
    }
}
