// Stand-in for XXPermissions (com.hjq.permissions), which is not served: the result of a request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** permissions: those granted; all: every asked permission was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** permissions: those denied; never: one of them was denied for good (the system asks no more). */
    void onDenied(List<String> permissions, boolean never);
}
