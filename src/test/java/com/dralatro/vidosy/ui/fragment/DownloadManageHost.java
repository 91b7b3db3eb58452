package com.dralatro.vidosy.ui.fragment;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dralatro.vidosy.R;

/**
 * Hosts DownloadManageFragment (no screen of the app hosts it yet) for its tests and the start command.
 */
public class DownloadManageHost extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, DownloadManageFragment.newInstance()).commitNow();
        }
    }
}
