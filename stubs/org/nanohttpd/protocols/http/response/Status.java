// Replacement for the NanoHTTPD 3 API (not served here): response statuses, mapped onto the
// served NanoHTTPD 2.3.1 ones.
package org.nanohttpd.protocols.http.response;

import fi.iki.elonen.NanoHTTPD;

public enum Status {
    OK(NanoHTTPD.Response.Status.OK),
    NOT_FOUND(NanoHTTPD.Response.Status.NOT_FOUND);

    final NanoHTTPD.Response.Status served;

    Status(NanoHTTPD.Response.Status served) { this.served = served; }
}
