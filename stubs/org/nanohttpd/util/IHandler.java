// Replacement for the NanoHTTPD 3 API (not served here): a request handler.
package org.nanohttpd.util;

public interface IHandler<I, O> {
    O handle(I input);
}
