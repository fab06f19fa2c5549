package android.support.v7.app;

/**
 * Stand-in for the support library's ActionBar, as AppCompatActivity.getSupportActionBar() gives it: hands on to
 * the framework's action bar.
 */
public class ActionBar {

    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** Shows the up arrow; a tap on it reaches onOptionsItemSelected as android.R.id.home. */
    public void setDisplayHomeAsUpEnabled(boolean homeAsUp) {
        bar.setDisplayHomeAsUpEnabled(homeAsUp);
    }

    public void setDisplayShowHomeEnabled(boolean showHome) {
        bar.setDisplayShowHomeEnabled(showHome);
    }
}
