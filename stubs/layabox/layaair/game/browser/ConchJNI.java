/*
 * Stand-in for the LayaBox engine's script bridge, which can't be had here: no game script runs,
 * so each script that would run is printed as one line.
 */
package layaair.game.browser;

public class ConchJNI {
    public static void RunJS(String js) {
        System.out.println(js);
    }
}
