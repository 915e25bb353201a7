package com.talverex.memorytest.util;

/**
 * Every method has an empty body, so log calls do nothing beyond building their message strings.
 */
public class L {
    private static final String TAG = "Memory";

    public static void d(String tag, String msg) {
    }

    public static void d(String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void i(String msg) {
    }

    public static void v(String tag, String msg) {
    }

    public static void v(String msg) {
    }

    public static void w(String tag, String msg) {
    }

    public static void w(String msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void e(String msg) {
    }
}
