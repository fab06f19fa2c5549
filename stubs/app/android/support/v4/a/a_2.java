package android.support.v4.a;

import android.content.Context;
import android.os.Process;

/** Stand-in for the support library's ContextCompat, named as the shrinker left it. */
public class a_2 {

    /** The permission check: PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1). */
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
