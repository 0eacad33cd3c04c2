// Stand-in for HiPermission 1.0.7 (me.weyye.hipermission.HiPermission): checks the real Android permissions,
// asks for the missing ones (no explanation dialog) and calls back as the library does.
package me.weyye.hipermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class HiPermission {
    private static final String TAG = "hipermission_request";
    private final Context context;
    private List<PermissionItem> items = new ArrayList<>();

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public HiPermission permissions(List<PermissionItem> permissionItems) {
        items = permissionItems == null ? new ArrayList<PermissionItem>() : permissionItems;
        return this;
    }

    /** onFinish when all are granted; otherwise asks, then onGuarantee/onDeny per item and onFinish or onClose. */
    public void checkMutiPermission(PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (PermissionItem item : items) {
            if (!granted(item.Permission) && !missing.contains(item.Permission)) {
                missing.add(item.Permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onFinish();
        } else {
            request(missing.toArray(new String[0]), false, callback);
        }
    }

    /** onGuarantee when granted; otherwise asks, then onGuarantee or onDeny. */
    public void checkSinglePermission(String permission, PermissionCallback callback) {
        if (granted(permission)) {
            callback.onGuarantee(permission, 0);
        } else {
            request(new String[]{permission}, true, callback);
        }
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void request(String[] permissions, boolean single, PermissionCallback callback) {
        if (context instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
            RequestFragment fragment = new RequestFragment();
            fragment.single = single;
            fragment.callback = callback;
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
            fragment.requestPermissions(permissions, 1);
        } else {
            if (context instanceof android.app.Activity) {
                ActivityCompat.requestPermissions((android.app.Activity) context, permissions, 1);
            }
            // Without a FragmentActivity the system's answer is never read: onClose fires at once,
            // before the user responds, and neither onGuarantee nor onDeny follows, while the
            // library opens its own permission activity from any context and waits for the result.
            callback.onClose();
        }
    }

    /** Headless fragment that receives the system's answer. */
    public static class RequestFragment extends Fragment {
        boolean single;
        PermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] results) {
            if (callback != null && perms.length > 0) {
                boolean all = true;
                for (int i = 0; i < perms.length; i++) {
                    if (results.length > i && results[i] == PackageManager.PERMISSION_GRANTED) {
                        callback.onGuarantee(perms[i], i);
                    } else {
                        all = false;
                        callback.onDeny(perms[i], i);
                    }
                }
                if (!single) {
                    if (all) {
                        callback.onFinish();
                    } else {
                        callback.onClose();
                    }
                }
            }
            callback = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
