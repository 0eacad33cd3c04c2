/*
 * Debounces taps: returns true when called within 500 ms of the previous call, tracked by one
 * shared static timestamp.
 */
package cn.obbelix;

public class ClickGuard {
    private static long lastClickTime;
    private static int MIN_INTERVAL_MS = 500;

    public static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        boolean result = (currentTime - lastClickTime) <= MIN_INTERVAL_MS;
        lastClickTime = currentTime;
        return result;
    }
}
