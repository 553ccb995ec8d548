// Stand-in for the data server (can't be had): receives the ad event uploads on loopback and
// prints each record. Run alone: java -cp target/classes dataserver.DataServer [port]
package dataserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

public class DataServer {

    /** Starts the server on the port (0: any free one) and hands each record to onRecord. */
    public static HttpServer start(int port, Consumer<String> onRecord) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String record = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            onRecord.accept(record);
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
                record -> System.out.println("DataServer received: " + record));
        System.out.println("DataServer listening on " + server.getAddress());
    }

}
