/*
 * Stand-in for the IP-authentication server, which can't be had here: a loopback HTTP server that
 * answers 403 to every request, or 200 when the test that starts it asks.
 */
package com.valronor.stmj.jat.newsstand.medicine.ipauth;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;

public class IpAuthServerStandIn implements AutoCloseable {

    private final HttpServer server;

    public IpAuthServerStandIn(String url, boolean accept) throws IOException {
        URI uri = URI.create(url);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(accept ? 200 : 403, -1);
            exchange.close();
        });
        server.start();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
