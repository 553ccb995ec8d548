package org.garlebex.data;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import dataserver.DataServer;

/** Test helper: the data server replacement on a free port, with DataUploader pointed at it. */
public class Uploads {

    private final BlockingQueue<String> records = new LinkedBlockingQueue<>();
    private final HttpServer server;

    public Uploads() throws IOException {
        // Port 0 lets the system pick a free port, so each test gets its own server. Every request
        // body is added to the queue.
        server = DataServer.start(0, records::add);
        // Every later upload, from any class, goes to this server.
        DataUploader.SERVER_URL = "http://localhost:" + server.getAddress().getPort() + "/ad";
    }

    public String next() throws InterruptedException {
        // Waits up to 5 s. A null here means nothing arrived.
        String record = records.poll(5, TimeUnit.SECONDS);
        assertNotNull("no upload arrived", record);
        return record;
    }

    /** The next records are these events of this ad type, in this order. */
    public void assertEvents(String type, String... events) throws InterruptedException {
        for (String event : events) {
            String record = next();
            // This relies on "event" directly following "type" in the record.
            assertTrue(record, record.contains("\"type\":\"" + type + "\",\"event\":\"" + event + "\""));
        }
    }

    public void close() {
        server.stop(0);
    }
}
