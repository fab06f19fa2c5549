package android.support.v4.app;

/** Stand-in for the support library's ActivityCompat: the same permission check. */
public class a_2 extends android.support.v4.a.a_2 {
}
