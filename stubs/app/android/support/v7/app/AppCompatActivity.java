package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the support library's AppCompatActivity: the framework's own action bar does the
 * work. Its theme must have no window action bar when a Toolbar is set.
 */
public class AppCompatActivity extends FragmentActivity {

    /** Makes the toolbar this activity's action bar; the options menu then shows in it. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The action bar, or null when the theme has none. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}
