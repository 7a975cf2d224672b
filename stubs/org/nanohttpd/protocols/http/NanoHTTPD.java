// Replacement for the NanoHTTPD 3 API (not served here): an HTTP server on hostname:port that
// hands each request to its handler; the serving is done by the served NanoHTTPD 2.3.1
// (fi.iki.elonen).
package org.nanohttpd.protocols.http;

import org.nanohttpd.protocols.http.response.Response;
import org.nanohttpd.protocols.http.response.Status;
import org.nanohttpd.util.IHandler;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class NanoHTTPD {
    private final fi.iki.elonen.NanoHTTPD server;
    private IHandler<IHTTPSession, Response> httpHandler;

    public NanoHTTPD(String hostname, int port) {
        server = new fi.iki.elonen.NanoHTTPD(hostname, port) {
            @Override
            public fi.iki.elonen.NanoHTTPD.Response serve(final fi.iki.elonen.NanoHTTPD.IHTTPSession served) {
                org.nanohttpd.protocols.http.IHTTPSession session = new org.nanohttpd.protocols.http.IHTTPSession() {
                    public void parseBody(Map<String, String> files) throws IOException {
                        try {
                            served.parseBody(files);
                        } catch (fi.iki.elonen.NanoHTTPD.ResponseException e) {
                            // A parse failure surfaces as IOException, where NanoHTTPD 3 throws
                            // its ResponseException unwrapped.
                            throw new IOException(e);
                        }
                    }

                    public Map<String, List<String>> getParameters() { return served.getParameters(); }

                    // Methods other than GET and POST come back null, since this Method enum lacks
                    // NanoHTTPD 3's PUT, DELETE, HEAD and others.
                    public org.nanohttpd.protocols.http.request.Method getMethod() { return org.nanohttpd.protocols.http.request.Method.lookup(served.getMethod().name()); }

                    public String getUri() { return served.getUri(); }
                };
                return (httpHandler != null ? httpHandler.handle(session) : handle(session)).toServed();
            }
        };
    }

    public void start(int timeout, boolean daemon) throws IOException {
        server.start(timeout, daemon);
    }

    public void stop() {
        server.stop();
    }

    public void closeAllConnections() {
        server.closeAllConnections();
    }

    public boolean isAlive() {
        return server.isAlive();
    }

    public void setHTTPHandler(IHandler<IHTTPSession, Response> handler) {
        httpHandler = handler;
    }

    public Response handle(IHTTPSession session) {
        return Response.newFixedLengthResponse(Status.NOT_FOUND, "text/plain", "Not Found");
    }
}
