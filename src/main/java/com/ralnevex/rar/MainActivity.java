/*
 * Home screen. Its junk cleaner button first asks for storage read and write through the
 * permission library's landing page. Only onAllow starts the cleaner, and the cleaner's finished
 * screen is closed when cleaning completes. The options built for that request are kept in a
 * field, so the runtime permission result can be passed back to the same listener. Each resume
 * also increments a stored counter.
 */
package com.ralnevex.rar;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.norretor.junkcleaner.JunkCleanManager;
import com.norretor.runtimepermission.PermissionListener;
import com.norretor.runtimepermission.PermissionOptions;
import com.norretor.runtimepermission.PermissionUtils;
import com.norretor.runtimepermission.model.Permission;
import com.ralnevex.utils.AppPreference;
import com.ralnevex.utils.AppUtils;
import com.ralnevex.utils.RateView;
import com.unzippro.rarzipnew.superunrar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: opens the junk cleaner (once storage access is allowed) and the about screen,
 * shows the rate view and checks for an update.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Null until the junk cleaner button is first pressed, and replaced on each press.
     */
    public PermissionOptions storageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((ViewGroup) findViewById(R.id.main_root)).addView(new RateView(this));
        findViewById(R.id.btn_junk_cleaner).setOnClickListener(v -> openJunkCleaner());
        findViewById(R.id.btn_about).setOnClickListener(v -> startActivity(new Intent(this, AboutRAR.class)));
        AppUtils.checkUpdate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppPreference pref = AppPreference.getInstance();
        // Counts every resume, including returns from the cleaner and the about screen, not only
        // launches.
        pref.setNumberResumeMain(pref.getNumberResumeMain() + 1);
    }

    public void openJunkCleaner() {
        List<Permission> permissions = new ArrayList<>();
        permissions.add(new Permission(this, Manifest.permission.READ_EXTERNAL_STORAGE));
        permissions.add(new Permission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        storageOptions = new PermissionOptions()
                .setPermissions(permissions)
                .setShowLandingPage(true)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onAllow() {
                        // Runs only once both storage permissions are allowed. When the cleaner is
                        // done, the activity it reports is closed, which leaves this screen
                        // underneath.
                        JunkCleanManager.get()
                                .setJunkCleanerListener((activity, cleaned) -> activity.finish())
                                .start(MainActivity.this);
                    }
                });
        PermissionUtils.showLandingPageDialog(this, storageOptions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results that arrive before any cleaner request was built get only the default handling.
        if (storageOptions != null) {
            // Forwards to the listener of the latest request, so a grant there can reach onAllow
            // and start the cleaner.
            PermissionUtils.onRequestPermissionsResult(this, permissions, grantResults, storageOptions.getPermissionListener());
        }
    }
}
