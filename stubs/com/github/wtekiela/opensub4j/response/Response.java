// Stand-in for opensub4j's response status (the library is not served): the server's status
// line, e.g. "200 OK".
package com.github.wtekiela.opensub4j.response;

public class Response {
    private final String status;

    public Response(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public boolean isOk() {
        return status != null && status.startsWith("200");
    }
}
