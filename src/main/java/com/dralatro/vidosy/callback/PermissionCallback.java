/*
 * Called with the request code once a permission is granted.
 */
package com.dralatro.vidosy.callback;

public interface PermissionCallback {
    void onGranted(int requestCode);
}
