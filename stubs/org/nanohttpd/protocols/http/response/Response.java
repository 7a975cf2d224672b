// Replacement for the NanoHTTPD 3 API (not served here): a response, handed on to the served
// NanoHTTPD 2.3.1 as one of its responses.
package org.nanohttpd.protocols.http.response;

import fi.iki.elonen.NanoHTTPD;

public class Response {
    private final Status status;
    private final String mimeType;
    private final String text;

    private Response(Status status, String mimeType, String text) {
        this.status = status;
        this.mimeType = mimeType;
        this.text = text;
    }

    public static Response newFixedLengthResponse(Status status, String mimeType, String text) {
        return new Response(status, mimeType, text);
    }

    public NanoHTTPD.Response toServed() {
        return NanoHTTPD.newFixedLengthResponse(status.served, mimeType, text);
    }
}
