// Stand-in for the support library's permission helpers under shrunk names, which no registry serves:
// hands on to the platform.
package a.e.b;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

public class d {
    /** Whether this process holds the permission: PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int afdf47325416af4a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /** Asks the user for the permissions; the answer arrives in the activity's onRequestPermissionsResult. */
    public static void cfab0a4f3658f4f6(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
