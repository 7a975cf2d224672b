// Replacement for the NanoHTTPD 3 API (not served here): one HTTP request.
package org.nanohttpd.protocols.http;

import org.nanohttpd.protocols.http.request.Method;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface IHTTPSession {
    void parseBody(Map<String, String> files) throws IOException;

    Map<String, List<String>> getParameters();

    Method getMethod();

    String getUri();
}
