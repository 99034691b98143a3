/*
 * Holds an HTTP status code, multi-valued headers and the body as raw bytes. The constructors are
 * protected, so only this package or subclasses can create instances.
 */
package aero.unifly.android.googleLogin;

import java.util.List;
import java.util.Map;

public class HttpResponse {

    public int statusCode;
    public Map<String, List<String>> headers;
    public byte[] body;

    protected HttpResponse(final int statusCode, final Map<String, List<String>> headers, final String body) {
        this.statusCode = statusCode;
        this.headers = headers;
        // getBytes() uses the platform default charset, and a null body throws
        // NullPointerException.
        this.body = body.getBytes();
    }

    protected HttpResponse(final int statusCode, final Map<String, List<String>> headers, final byte[] body) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
    }

}
