// Stand-in for opensub4j's list response (the library is not served): a status and its items.
package com.github.wtekiela.opensub4j.response;

import java.util.List;

public class ListResponse<T> extends Response {
    private final List<T> data;

    public ListResponse(String status, List<T> data) {
        super(status);
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }
}
