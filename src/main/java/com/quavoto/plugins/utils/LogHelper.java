/*
 * Writes info and error messages to the Android log under one fixed tag, TOMATOLOG.
 */
package com.quavoto.plugins.utils;

import android.util.Log;

public class LogHelper {
    public static void printI(String info){
        Log.i("TOMATOLOG",info);
    }
    public static void printE(String info){
        Log.e("TOMATOLOG",info);
    }
}
