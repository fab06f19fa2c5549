package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity: the activity
 * that BaseActivity and AppCompatActivity extend. The framework Activity does all its work.
 */
public class FragmentActivity extends Activity {
}
