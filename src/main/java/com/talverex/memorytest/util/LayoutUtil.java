package com.talverex.memorytest.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class LayoutUtil {

    /**
     * The metrics of the whole screen, whatever view asks.
     */
    public static DisplayMetrics getDisplay() {
        return Resources.getSystem().getDisplayMetrics();
    }
}
