// Stand-in for the device's home-screen launcher, as a plain main(): runs AppLauncher through JUnit
// (used by `mvn -q test-compile exec:exec@start`).
package it.dalbenia.distributori.automatici;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class Launch {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(AppLauncher.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        // Exit status 0 only when every AppLauncher test passed.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
