/*
 * Stand-in for the Cocos engine's script bridge: no game script runs here, so each script that
 * would run is printed as one line.
 */
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        System.out.println(value);
    }
}
