package creative.tech.videopename.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Common base of the app's screens that need storage access (see PermissionActivity).
 */
public class BaseActivity extends AppCompatActivity {
}
