// Stand-in for AskPermission's PermissionInterface: onDialogShown() goes on to the request.
package com.kishan.askpermission;

public interface PermissionInterface {
    void onDialogShown();
}
