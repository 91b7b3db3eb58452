package com.dralatro.vidosy;

import com.dralatro.vidosy.base.App;
import com.dralatro.vidosy.core.net.MovieApi;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * Starts the server stand-in on a free port for each test and points the app at it.
 */
public abstract class ServerTestBase {
    protected StubServer server;

    protected File dataDir() {
        return new File("stubs/server/data");
    }

    @Before
    public void startServer() {
        server = StubServer.start(0, dataDir());
        App.preferences.edit().putString(MovieApi.BASE_URL_KEY, "http://127.0.0.1:" + server.getPort() + "/").commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A server on this machine that answers every request with success and the given body. */
    protected static HttpServer answering(String body) throws IOException {
        HttpServer answering = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answering.createContext("/", ex -> {
            byte[] bytes = body.getBytes();
            ex.sendResponseHeaders(200, bytes.length > 0 ? bytes.length : -1);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        answering.start();
        return answering;
    }

    /** Runs the main thread until the condition holds (at most 5 s). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
