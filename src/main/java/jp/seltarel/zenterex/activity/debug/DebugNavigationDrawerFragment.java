package jp.seltarel.zenterex.activity.debug;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.common.IntentKeys;
import jp.seltarel.zenterex.manager.IntentManager;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class DebugNavigationDrawerFragment extends Fragment {

    /**
     * Shared preference key read into userLearnedDrawer.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks callbacks;

    private androidx.legacy.app.ActionBarDrawerToggle drawerToggle;

    private DrawerLayout drawerLayout;
    private ListView drawerListView;
    private View drawerView;

    private boolean userLearnedDrawer;
    private boolean fromSavedInstanceState;
    /**
     * Index of the checked drawer row. Starts at 0, is restored from saved state in b(Bundle) and
     * is written back in e(Bundle).
     */
    private int currentPosition = 0;

    public DebugNavigationDrawerFragment() {
    }

    private void setupActionBar() {

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.d(true);
        actionBar.c(0);
        actionBar.b(R.string.app_name);
    }

    /**
     * Records and checks the row. Position 2 starts the debug intent, then unchecks that row and
     * keeps the previous position, so it never stays marked like a section nor starts again when
     * saved state is restored.
     */
    private void selectItem(int i) {

        int previousPosition = this.currentPosition;
        this.currentPosition = i;
        // Both views may still be null when this runs from b(Bundle), so every use is guarded.
        if (drawerListView != null) {
            drawerListView.setItemChecked(i, true);
        }
        if (drawerLayout != null) {
            drawerLayout.i(drawerView);
        }
        switch (i) {
        // Matches "setting", the third string in the adapter array. Reordering that array changes
        // which row opens the debug intent.
        case 2:
            this.a(IntentManager.debugIntent(k().getApplicationContext()));
            this.currentPosition = previousPosition;

            if (drawerListView != null) {
                drawerListView.setItemChecked(i, false);
            }
            break;
        default:
            break;
        }
    }

    private androidx.appcompat.app.ActionBar getSupportActionBar() {

        return ((d) k()).g();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        drawerListView = (ListView) inflater.inflate(R.layout.__fragment_debug_navigation_drawer,
                container, false);
        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                selectItem(position);
            }
        });
        // Row order is significant: selectItem treats index 2 specially.
        drawerListView.setAdapter(new ArrayAdapter<String>(getSupportActionBar().e(),
                android.R.layout.simple_list_item_activated_1, android.R.id.text1, new String[] {
                        "section 1", "section 2", "setting",
                }));
        // Re-checks the row from currentPosition, which b(Bundle) may have restored from saved
        // state.
        drawerListView.setItemChecked(currentPosition, true);
        return drawerListView;
    }

    @Override
    public void a(Activity activity) {

        super.a(activity);
        // Fails at attach time with a clear message when the host does not implement
        // NavigationDrawerCallbacks.
        try {
            callbacks = (NavigationDrawerCallbacks) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void a(Menu menu, MenuInflater menuInflater) {
        // Items are added only while the drawer is open. With no drawerLayout the menu gets
        // nothing from this fragment.
        if (drawerLayout != null && isDrawerOpen()) {
            menuInflater.inflate(R.menu.global, menu);
            setupActionBar();
        }
        super.a(menu, menuInflater);
    }

    public boolean isDrawerOpen() {

        return drawerLayout != null && drawerLayout.j(drawerView);
    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public static interface NavigationDrawerCallbacks {
    }

    @Override
    public boolean a(MenuItem item) {

        // The toggle sees the item first. A true result ends handling here.
        if (drawerToggle != null && drawerToggle.a(item)) {
            return true;
        }
        return super.a(item);
    }

    @Override
    public void b(Bundle savedInstanceState) {

        super.b(savedInstanceState);
        // Defaults to false when the preference has never been stored.
        userLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(k())
                .getBoolean(PREF_USER_LEARNED_DRAWER, false);
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
            fromSavedInstanceState = true;
        }
        // Runs on every creation, so a restored position is applied before the list is shown.
        selectItem(currentPosition);
    }

    @Override
    public void d() {

        super.d();
        // Drops the reference taken in a(Activity).
        callbacks = null;
    }

    @Override
    public void d(Bundle savedInstanceState) {

        super.d(savedInstanceState);
        e(true);
    }

    @Override
    public void e(Bundle outState) {

        super.e(outState);
        // This key must match the one read in b(Bundle).
        outState.putInt("selected_navigation_drawer_position", currentPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null) {
            drawerToggle.a(newConfig);
        }
    }

}
