package com.b.a;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/** Stand-in for the shrunk Volley RequestQueue: hands on to Volley's own. */
public class o {

    private final RequestQueue queue;

    public o(RequestQueue queue) {
        this.queue = queue;
    }

    /** Queues the request; its listener later runs on the main looper. */
    public <T> Request<T> a(Request<T> request) {
        return queue.add(request);
    }
}
