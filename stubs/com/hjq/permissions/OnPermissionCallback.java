// Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions, not served): the answer to a request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** Called when at least one was granted; all is true when every requested one was. */
    void onGranted(List<String> permissions, boolean all);

    /** Called with the ones refused; never is true when the system no longer asks for any of them. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
