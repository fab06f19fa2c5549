package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

/**
 * Stand-in for the support library's ActionBarDrawerToggle: the toolbar's navigation button opens
 * the start drawer, or closes it when open.
 */
public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

    private final Activity activity;
    private final DrawerLayout drawer;
    private final Toolbar toolbar;
    private final int openDescription;
    private final int closeDescription;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawer, Toolbar toolbar,
                                 int openDescription, int closeDescription) {
        this.activity = activity;
        this.drawer = drawer;
        this.toolbar = toolbar;
        this.openDescription = openDescription;
        this.closeDescription = closeDescription;
        // A fixed framework icon stands in for the support library's drawer arrow, which the real
        // toggle animates between bars and an arrow as the drawer moves.
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActionBarDrawerToggle.this.drawer.isDrawerOpen(Gravity.START)) {
                    ActionBarDrawerToggle.this.drawer.closeDrawer(Gravity.START);
                } else {
                    ActionBarDrawerToggle.this.drawer.openDrawer(Gravity.START);
                }
            }
        });
    }

    /** Syncs the button's description with the drawer's state. */
    public void syncState() {
        toolbar.setNavigationContentDescription(
                activity.getString(drawer.isDrawerOpen(Gravity.START) ? closeDescription : openDescription));
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        syncState();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        syncState();
    }
}
