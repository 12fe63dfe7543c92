package com.cysavan.magiclens;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cysavan.apiserver.ApiServer;
import com.sun.net.httpserver.HttpServer;

import org.normelor.lib.aquery.callback.AjaxCallback;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Base of the app's job tests: the API server stand-in on a free port of 127.0.0.1, the app pointed at it. */
public abstract class AppTestSupport {

    protected ApiServer server;
    private HttpServer failing;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("api.server", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("api.server");
        server.stop();
        if (failing != null) {
            failing.stop(0);
        }
    }

    /** Points the app at a server on 127.0.0.1 that answers every request with the status and body (a failing API). */
    protected void answerAll(int status, String body) throws IOException {
        failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        failing.start();
        System.setProperty("api.server", "http://127.0.0.1:" + failing.getAddress().getPort());
    }

    /** Runs the main looper until the condition holds (requests answer on worker threads), for at most 30 s. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.nanoTime() + 30_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("condition not met in time", System.nanoTime() < deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the requests under way answer while the screen is open, so that no answer reaches a closed one. */
    public static void finishRequests() {
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> Arrays.stream(thread.getStackTrace())
                .anyMatch(frame -> frame.getClassName().startsWith(AjaxCallback.class.getName()))));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
