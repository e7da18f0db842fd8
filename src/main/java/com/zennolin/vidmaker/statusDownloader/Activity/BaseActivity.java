/*
 * Extends the app's base activity with helpers shared by the status screens: full-screen window
 * setup, toolbar titling, runtime permission checks and requests, a dialog to retry a denied
 * request, and the choice of banner placement. Below API 23 every permission check returns true,
 * because runtime permissions start at that level. From API 23 up, each permission named in a
 * check must be granted for it to pass.
 */
package com.zennolin.vidmaker.statusDownloader.Activity;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import engine.app.adshandler.AHandler;
import engine.app.server.v2.Slave;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

public class BaseActivity extends com.zennolin.vidmaker.activity.BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void enterImmersiveMode() {
        // requestWindowFeature only takes effect before content is added, so a subclass must call
        // this in onCreate before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setUpToolBar(int toolbarId, String title) {
        setSupportActionBar(findViewById(toolbarId));
        // getSupportActionBar is non-null only after setSupportActionBar received a Toolbar, so
        // toolbarId must name one in the current layout.
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.CAMERA) == PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
        } else {
            return true;
        }

    }

    public void requestPermission() {
        // Requests the same three permissions that isStoragePermissionGranted checks, with request
        // code 199, which is the code the permission result callback receives.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 199);

    }

    public void showPermissionDenialDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton("Grant Now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        requestPermission();
                    }
                })
                .setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Checks only the two storage permissions, so it can pass while the camera is still denied.
     */
    public boolean validateMediaPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }

    }

    public boolean validateCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) == PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }

    }

    public View showBannerAds() {
        // A value equal to "1", ignoring case, puts the banner in the footer; any other value puts
        // it in the header. The caller must place the returned view in a layout.
        if (Slave.ETC_1.equalsIgnoreCase("1")) {
            return AHandler.getInstance().getBannerFooter(this);
        } else {
            return AHandler.getInstance().getBannerHeader(this);
        }
    }
}
