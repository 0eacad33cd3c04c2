/*
 * Runs AppRun through JUnitCore from a plain main method, prints the trace of each failure, and
 * exits with 0 on success or 1 otherwise, so a script can check the outcome.
 */
package cn.yzgx;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app under Robolectric against the stand-in API server (see {@link AppRun}):
 * mvn -q test-compile exec:java -Dexec.mainClass=cn.yzgx.AppStart -Dexec.classpathScope=test -Drobolectric.usePreinstrumentedJars=false
 */
public final class AppStart {

    private AppStart() {
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppRun.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        // Robolectric leaves a non-daemon thread behind
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
