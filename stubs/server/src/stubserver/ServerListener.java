// A stand-in for the insurer's servers and Google's geocoding, for running the app here: this JUnit 4
// listener (surefire property "listener") starts it before the tests and stops it after them.
package stubserver;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

public class ServerListener extends RunListener {
    /** The running server, for tests that reset it or look at its state (server.insurer). */
    public static volatile StubServer server;

    @Override
    public void testRunStarted(Description description) throws Exception {
        if (server == null) server = StubServer.start();
    }

    @Override
    public void testRunFinished(Result result) {
        if (server != null) server.stop();
        server = null;
    }
}
