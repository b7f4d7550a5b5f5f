/*
 * Runs Request subclasses against a local HttpServer that echoes the method, the raw query and the
 * body. This checks how params become a query string or a form body, and how status and connection
 * failures are reported. Each test starts a fresh server and stops it afterwards.
 */
package com.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    private HttpServer server;

    private String base;

    /**
     * Records what a run ended with.
     */
    private static class Recorder extends Request {
        /**
         * Holds the body on success or "code message" on failure, and stays null until a run ends.
         */
        String result;

        Recorder(String url) {
            super(url);
        }

        Recorder(String url, HashMap<String, String> params) {
            super(url, params);
        }

        Recorder(String url, String... params) {
            super(url, params);
        }

        @Override
        public void onSuccess(String result) {
            this.result = result;
        }

        @Override
        public void onFailure(int code, String exception) {
            // Calls the parent first, so whatever Request does on failure still happens.
            super.onFailure(code, exception);
            result = code + " " + exception;
        }
    }

    private String run(Recorder request) {
        // run completes on the test thread, so result is already set when it is read.
        request.setTimeOut(5000).run();
        return request.result;
    }

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which is read back into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers "method query body".
        server.createContext("/echo", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1; ) {
                body.write(b);
            }
            // getRawQuery gives null when there is no query, which is why the POST answer contains
            // "null".
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery()
                    + " " + body.toString("UTF-8")).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void sendsGetWithQueryAndPostWithForm() {
        // The space is sent as "+", and the answer ends in a space because a GET has an empty
        // body.
        assertEquals("GET q=a+b&n=1 ", run(new Recorder(base + "/echo", "q", "a b", "n", "1")));
        // A url that already has a query gets the params appended after "&".
        assertEquals("GET p=0&q=1 ", run(new Recorder(base + "/echo?p=0", "q", "1")));
        assertEquals("GET p=0 ", run(new Recorder(base + "/echo?p=0")));

        HashMap<String, String> form = new HashMap<>();
        form.put("k", "v&w");
        // The form goes in the body with "&" in the value escaped as %26, and the url has no
        // query.
        assertEquals("POST null k=v%26w", run(new Recorder(base + "/echo", form)));
    }

    @Test
    public void reportsStatusAndConnectionFailures() {
        // An unknown path is reported as 404 with its reason phrase.
        assertEquals("404 Not Found", run(new Recorder(base + "/missing")));

        server.stop(0);
        // Once the server is stopped the connection fails, and that is reported with code -1.
        assertTrue(run(new Recorder(base + "/echo")).startsWith("-1 "));
    }
}
