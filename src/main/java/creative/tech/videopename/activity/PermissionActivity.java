package creative.tech.videopename.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import creative.tech.videopename.R;

/**
 * Base for screens that need write access to external storage. Subclasses set snackbarAnchor and
 * override the granted and denied hooks. Request code 1000 is shared by the permission request and
 * the settings screen.
 */
public class PermissionActivity extends BaseActivity {

    protected View snackbarAnchor;

    //listing all permissions required for our app
    private final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Shows the rationale Snackbar if the system says a rationale should be shown, otherwise a
     * Snackbar pointing to the app settings.
     */
    private void checkStoragePermission() {
        // shouldShowRequestPermissionRationale is false after a permanent denial, so the only
        // route left is the app settings page.
        boolean requestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (requestPermission) {
            showRationaleSnackbar();
        } else {
            showSettingsSnackbar();
        }
    }

    private void showRationaleSnackbar() {
        Snackbar.make(snackbarAnchor, getString(R.string.permission_info), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.permission_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityCompat.requestPermissions(PermissionActivity.this, storagePermissions,
                                1000);
                    }
                }).show();
    }

    /**
     * Show a snack bar with a message to force the user to provide permission from the Settings
     * panel
     */
    private void showSettingsSnackbar() {
        Snackbar.make(snackbarAnchor, getString(R.string.permission_force), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.permission_settings), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri uri = Uri.fromParts(getString(R.string.permission_package), getPackageName(), null);
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.setData(uri);
                        startActivityForResult(intent, 1000);
                    }
                }).show();
    }

    /**
     * This method is executed when the Permission is not granted.
     */
    private void handlePermissionRefusal() {
        onStoragePermissionDenied();
        checkStoragePermission();
    }

    /**
     * This method is executed when the Permission is granted.
     */
    protected void onStoragePermissionGranted() {

    }

    /**
     * This method is executed when the Permission is not granted.
     */
    protected void onStoragePermissionDenied() {

    }

    /**
     * Requests the storage permission, or reports it as granted if the app already has it.
     */
    protected void requestStoragePermission() {
        int permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            onStoragePermissionGranted();
        } else {
            ActivityCompat.requestPermissions(this,
                    storagePermissions, 1000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. An empty result, which happens when the request is
        // interrupted, counts as a refusal.
        if (requestCode == 1000 && grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
            onStoragePermissionGranted();
        } else {
            // Calls the denied hook, then shows a Snackbar that can request again. A subclass's
            // denied hook therefore runs before the user sees the next prompt.
            handlePermissionRefusal();
        }
    }
}
