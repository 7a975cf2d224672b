// Replacement for the NanoHTTPD 3 API (not served here): the request methods the app answers.
package org.nanohttpd.protocols.http.request;

public enum Method {
    GET, POST;

    public static Method lookup(String name) {
        for (Method m : values()) if (m.name().equals(name)) return m;
        return null;
    }
}
