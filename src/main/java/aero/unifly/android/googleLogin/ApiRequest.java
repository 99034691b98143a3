/*
 * Plain holder for an outgoing HTTP request. It carries the URL, multi-valued headers, a string
 * body, the content type and the callback that gets the response. Its fields are public and also
 * exposed through getters.
 */
package aero.unifly.android.googleLogin;

import java.net.URL;
import java.util.List;
import java.util.Map;

public class ApiRequest {

    public URL url;
    public Map<String, List<String>> headers;
    public String body;
    public String contentType;
    public ResponseCallback listener;

    public URL getUrl() {
        return url;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public ResponseCallback getListener() {
        return listener;
    }

    public String getBody() {
        return body;
    }

    public String getContentType() {
        return contentType;
    }

}
