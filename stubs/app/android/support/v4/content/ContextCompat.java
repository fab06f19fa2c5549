package android.support.v4.content;

import android.content.Context;
import android.os.Process;

/** Stand-in for the support library's ContextCompat. */
public class ContextCompat {

    /** The permission check: PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1). */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
