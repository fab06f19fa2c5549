package android.support.v4.app;

/** Stand-in for the support library's ActivityCompat: the same permission check. */
public class ActivityCompat extends android.support.v4.content.ContextCompat {
}
