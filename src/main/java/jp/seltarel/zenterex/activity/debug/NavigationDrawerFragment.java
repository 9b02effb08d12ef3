package jp.seltarel.zenterex.activity.debug;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.safedk.android.utils.Logger;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.manager.IntentManager;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Remembers the selected position across instance state restoration.
     */
    private static final String KEY_SELECTED_POSITION = "selected_navigation_drawer_position";

    /**
     * The drawer is shown on launch until the user manually expands it.
     * This shared preference tracks this.
     */
    private static final String KEY_DRAWER_LEARNED = "navigation_drawer_learned";

    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks callbacks;

    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle drawerToggle;

    private DrawerLayout drawerLayout;
    private ListView listView;
    private View fragmentContainer;

    private int currentPosition = 0;

    private boolean userLearnedDrawer;
    private boolean restoredFromState;

    /**
     * Updates the action bar to show the app title.
     */
    private void restoreActionBar() {
        ActionBar actionBar = getActionBarCompat();
        actionBar.c0(true);
        actionBar.r0(0);
        actionBar.y0(R.string.app_name);
    }

    /* Pseudo getters/setters used in the inner classes below. */
    static ActionBarDrawerToggle getDrawerToggle(NavigationDrawerFragment fragment) {
        return fragment.drawerToggle;
    }

    static boolean isUserLearned(NavigationDrawerFragment fragment) {
        return fragment.userLearnedDrawer;
    }

    static void setUserLearned(NavigationDrawerFragment fragment, boolean userLearned) {
        fragment.userLearnedDrawer = userLearned;
    }

    static void selectItemAt(NavigationDrawerFragment fragment, int position) {
        fragment.selectItem(position);
    }

    /**
     * Assumes the host is an AppCompatActivity; any other host fails here with a
     * ClassCastException.
     */
    private ActionBar getActionBarCompat() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // setUp must run after onCreate, which reads the learned flag and the restored state that
        // decide below whether the drawer is shown at setup.
        fragmentContainer = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;

        // set a custom shadow that overlays the main content when the drawer opens
        this.drawerLayout.V(R.drawable.drawer_shadow, GravityCompat.START);

        ActionBar actionBar = getActionBarCompat();
        actionBar.X(true);
        actionBar.l0(true);

        // ActionBarDrawerToggle ties together the proper interactions
        // between the navigation drawer and the action bar app icon.
        drawerToggle = new ActionBarDrawerToggle(
                getActivity(),                    /* host Activity */
                this.drawerLayout,                    /* DrawerLayout object */
                R.drawable.ic_drawer,             /* nav drawer image to replace 'Up' caret */
                R.string.common_null_message,  /* "open drawer" description for accessibility */
                R.string.common_null_message  /* "close drawer" description for accessibility */
        ) {
            @Override
            public void b(View drawerView) {
                super.b(drawerView);
                // Drawer events can still arrive after the fragment is detached; getActivity() is
                // used only once isAdded() confirms it is attached.
                if (!isAdded()) {
                    return;
                }

                getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }

            @Override
            public void a(View drawerView) {
                super.a(drawerView);
                // Same guard as above: without it getActivity() can be null here.
                if (!isAdded()) {
                    return;
                }

                if (!isUserLearned(NavigationDrawerFragment.this)) {
                    // The user manually opened the drawer; store this flag to prevent auto-showing
                    // the navigation drawer automatically in the future.
                    setUserLearned(NavigationDrawerFragment.this, true);
                    SharedPreferences sp = PreferenceManager
                            .getDefaultSharedPreferences(getActivity());
                    // apply() writes asynchronously; the flag is read back in onCreate on later
                    // launches, so the drawer is no longer forced on after the first manual use.
                    sp.edit().putBoolean(KEY_DRAWER_LEARNED, true).apply();
                }

                getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }
        };

        // If the user hasn't 'learned' about the drawer, open it to introduce them to the drawer.
        if (!userLearnedDrawer && !restoredFromState) {
            this.drawerLayout.M(fragmentContainer);
        }

        // Defer code dependent on restoration of previous instance state.
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                getDrawerToggle(NavigationDrawerFragment.this).o();
            }
        });

        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rethrown with a clearer message; the host activity must implement
        // NavigationDrawerCallbacks or attaching fails.
        try {
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        drawerToggle.h(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read in the flag indicating whether or not the user has demonstrated awareness of the
        // drawer. See KEY_DRAWER_LEARNED for details.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userLearnedDrawer = sp.getBoolean(KEY_DRAWER_LEARNED, false);

        // A saved state marks this as a recreation, which suppresses the first-launch drawer in
        // setUp and restores the last selected position.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(KEY_SELECTED_POSITION);
            restoredFromState = true;
        }

        // Runs before onCreateView and setUp, so the list and drawer are still null here; the null
        // checks in selectItem cover that and onCreateView re-applies the check mark.
        selectItem(currentPosition);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // While the drawer is open, show the global actions and the app title in the action bar.
        if (drawerLayout != null && isDrawerOpen()) {
            inflater.inflate(R.menu.global, menu);
            restoreActionBar();
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (ListView) inflater.inflate(R.layout.__fragment_debug_navigation_drawer, container, false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItemAt(NavigationDrawerFragment.this, position);
            }
        });
        // The order of these labels fixes the positions: index 2 is "setting", which selectItem
        // treats as a launcher rather than a selection.
        listView.setAdapter(new ArrayAdapter<>(
                getActionBarCompat().z(),
                android.R.layout.simple_list_item_activated_1,
                android.R.id.text1,
                new String[]{
                        "section 1",
                        "section 2",
                        "setting"
                }));
        // Re-applies the position chosen in onCreate, which ran before this list existed.
        listView.setItemChecked(currentPosition, true);
        return listView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the first chance at the item; only items it does not consume reach the
        // default handling.
        if (drawerToggle.i(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate, where its presence sets restoredFromState.
        outState.putInt(KEY_SELECTED_POSITION, currentPosition);
    }

    /**
     * Safe to call before the view or setUp exist: each UI step is skipped while its field is
     * null.
     */
    private void selectItem(int position) {
        if (2 != position) {
            currentPosition = position;
        }
        if (listView != null) {
            listView.setItemChecked(position, true);
        }
        if (drawerLayout != null) {
            drawerLayout.f(fragmentContainer);
        }
        // the "setting" item opens another screen instead of staying selected
        if (2 == position) {
            startActivityIfPresent(this, IntentManager.createSettingIntent(getActivity().getApplicationContext()));
            if (listView != null) {
                listView.setItemChecked(position, false);
            }
        } else if (callbacks != null) {
            callbacks.onNavigationDrawerItemSelected(position);
        }
    }

    public boolean isDrawerOpen() {
        // Always false before setUp has supplied the drawer layout.
        return null != drawerLayout && drawerLayout.D(fragmentContainer);
    }

    public static void startActivityIfPresent(Fragment fragment, Intent intent) {
        // Logged before the null check, so it is written even when no activity is started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored silently instead of reaching startActivity.
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(int position);
    }
}
