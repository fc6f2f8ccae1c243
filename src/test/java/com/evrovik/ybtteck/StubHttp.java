/*
 * One handler serves every path. A test sets status and body, points the client at port(), and
 * after the call reads back the method, URI, content type and body the request carried. The fields
 * are volatile because the handler runs on the server's thread while the test reads them from its
 * own.
 */
package com.evrovik.ybtteck;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * For tests: an HTTP server on 127.0.0.1 that gives every request the set status and body, and
 * keeps what the last request looked like on the wire.
 */
public class StubHttp implements HttpHandler {

	public volatile int status = 200;
	public volatile String body = "";
	public volatile String method, uri, contentType, requestBody;

	private final HttpServer server;

	public StubHttp() throws IOException {
		// Port 0 lets the system pick a free port, which port() then reports. A backlog of 0 takes
		// the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		method = ex.getRequestMethod();
		uri = ex.getRequestURI().toString();
		contentType = ex.getRequestHeaders().getFirst("Content-Type");
		requestBody = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		byte[] out = body.getBytes(StandardCharsets.UTF_8);
		// A length of -1 tells the server there is no body, while 0 would mean a chunked body of
		// unknown length.
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}
}
