package com.b.a;

/** Stand-in for the shrunk Volley Response: its two listener types. */
public class p {

    /** The parsed response. */
    public interface b_2<T> {
        void a(T response);
    }

    /** The request failed. */
    public interface a_2 {
        void a(u error);
    }
}
