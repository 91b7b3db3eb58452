/*
 * Base of the app's screens: onCreate inflates the subclass layout, binds its views with
 * ButterKnife, lets it set its texts and keeps the event subscription it returns, and onDestroy
 * ends the subscription and unbinds. It also keeps one progress dialog per screen and runs the
 * write-storage permission request, handing a grant to a PermissionCallback.
 */
package com.dralatro.vidosy.base;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dralatro.vidosy.callback.PermissionCallback;

import rx.Subscription;

/**
 * Sets the screen's layout, binds its views, sets its texts and listens to its events while it lives.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private static final int REQUEST_WRITE_STORAGE = 1001;
    protected ProgressDialog progressDialog;
    private Unbinder unbinder;
    private Subscription eventSubscription;
    private PermissionCallback permissionCallback;

    protected abstract int getLayoutId();

    protected abstract String pageName();

    protected abstract void setViewText();

    /**
     * Subclasses return their subscription to have it ended in onDestroy; null means none.
     */
    protected Subscription subscribeEvents() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be inflated before ButterKnife.bind can find them, and setViewText then works
        // on the bound views.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        setViewText();
        eventSubscription = subscribeEvents();
    }

    @Override
    protected void onDestroy() {
        if (eventSubscription != null) {
            eventSubscription.unsubscribe();
        }
        dismissProgressDialog();
        unbinder.unbind();
        super.onDestroy();
    }

    public ProgressDialog showProgressDialog(int messageKey) {
        // One dialog is made per screen and reused on later calls; the user can't cancel it, so
        // dismissProgressDialog must close it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
        return progressDialog;
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void requestWriteStorage(PermissionCallback callback) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Already granted: the callback runs at once, before this method returns, with request
        // code 1001.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted(REQUEST_WRITE_STORAGE);
            return;
        }
        // Only one callback is kept: a second request before the answer replaces the first.
        permissionCallback = callback;
        ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_WRITE_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial or an empty result, as from an interrupted request, runs nothing; the kept
        // callback is dropped in every case.
        if (requestCode == REQUEST_WRITE_STORAGE && permissionCallback != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionCallback.onGranted(requestCode);
        }
        permissionCallback = null;
    }

    public void setFragment(Fragment fragment, int containerId) {
        // commitAllowingStateLoss lets the swap happen even after the state was saved, at the cost
        // that it may be lost if the screen is recreated.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
