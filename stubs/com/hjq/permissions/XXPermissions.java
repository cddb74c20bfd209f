// Stand-in for XXPermissions (com.hjq.permissions), which is not served: collects permissions and
// asks for those not yet held through the Activity permission API (a headless fragment receives
// the answer), then reports the granted and the denied ones through the callback.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {
    private static final String FRAGMENT_TAG = "XXPermissionsRequest";
    private static int nextRequestCode = 1;

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String permission) {
        if (!permissions.contains(permission)) {
            permissions.add(permission);
        }
        return this;
    }

    /**
     * Each missing permission goes to the runtime permission dialog here. XXPermissions works
     * differently: it checks that the permissions are declared in the manifest and sends special
     * permissions, such as drawing over other apps or all-files access, to their system settings
     * screens.
     */
    public void request(OnPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onGranted(new ArrayList<>(permissions), true);
            }
            return;
        }
        Activity activity = findActivity(context);
        if (activity == null) {
            throw new IllegalArgumentException("XXPermissions needs an Activity context to ask for " + missing);
        }
        RequestFragment fragment = new RequestFragment();
        fragment.init(new ArrayList<>(permissions), missing, nextRequestCode++, callback);
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Asks for the missing permissions once it is attached and reports the answer. */
    public static final class RequestFragment extends Fragment {
        private List<String> all;
        private List<String> missing;
        private int requestCode;
        private OnPermissionCallback callback;
        private boolean asked;

        void init(List<String> all, List<String> missing, int requestCode, OnPermissionCallback callback) {
            this.all = all;
            this.missing = missing;
            this.requestCode = requestCode;
            this.callback = callback;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (!asked && missing != null) {
                asked = true;
                requestPermissions(missing.toArray(new String[0]), requestCode);
            }
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
            if (code != requestCode || callback == null) {
                return;
            }
            Activity activity = getActivity();
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (String permission : all) {
                if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                }
            }
            OnPermissionCallback result = callback;
            callback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (!granted.isEmpty()) {
                result.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                boolean never = false;
                for (String permission : denied) {
                    if (!activity.shouldShowRequestPermissionRationale(permission)) {
                        never = true;
                    }
                }
                result.onDenied(denied, never);
            }
        }
    }
}
