/*
 * Stand-in for the rates server that RateManager.refreshRates posts to, which can't be had here.
 * It answers a POST to /changesRates with the JSON that RateManager.parseRates reads, built from
 * a rates file of one pair a line ("USD EUR 0.92"), read afresh for each request.
 *
 * Start: java stubs/RatesServer.java PORT RATES_FILE
 */

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class RatesServer {
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        String ratesFile = args[1];
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/changesRates", exchange -> {
            byte[] body = ratesJson(Files.readAllLines(Paths.get(ratesFile))).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Rates server on http://127.0.0.1:" + port + "/changesRates, rates from " + ratesFile);
    }

    /**
     * Builds {"rate":[{"n1":from,"n2":to,"r":rate},...]}, one entry for each non-blank line.
     */
    static String ratesJson(List<String> lines) {
        List<String> entries = new ArrayList<>();
        for (String line : lines) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length == 3) {
                entries.add("{\"n1\":\"" + parts[0] + "\",\"n2\":\"" + parts[1] + "\",\"r\":\"" + parts[2] + "\"}");
            }
        }
        return "{\"rate\":[" + String.join(",", entries) + "]}";
    }
}
