/*
 * Hosts the database debug screens in one fragment container. On first creation it shows
 * DbDebugFragment. Tapping a table name (through DbTableAdapter) or submitting a product/episode
 * search (through DbDebugFragment) replaces the container with a DbQueryFragment. That change goes
 * on the back stack, so back returns to the previous screen.
 */
package jp.seltarel.zenterex.activity.debug.db;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.view.SafeToast;

public class DebugDBActivity extends BaseActivity
        implements DbTableAdapter.OnTableClickListener, DbDebugFragment.SearchListener {
    /**
     * Not added to the back stack, so this is the base screen. executePendingTransactions applies
     * the replace at once instead of later.
     */
    private void showDbFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.layout_fragment, new DbDebugFragment(), DbDebugFragment.class.getName())
                .commit();
        fragmentManager.executePendingTransactions();
    }

    @Override
    public void onSearch(View v, String productId, String episodeId) {
        // A search is rejected when neither id is given or either id equals the literal "invalid
        // format". In that case only a short toast appears and the screen stays as it is.
        if ((null == productId && null == episodeId)
                || (null != productId && productId.equals("invalid format"))
                || (null != episodeId && episodeId.equals("invalid format"))) {
            SafeToast.makeText(getApplicationContext(), "Please input product id or episode id", Toast.LENGTH_SHORT).show();
        } else {
            // Hides the soft keyboard through the window token of the view that triggered the
            // search.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Both tables are searched, and DbQueryFragment decides which ids filter each one.
            fragmentTransaction.replace(R.id.layout_fragment,
                    DbQueryFragment.newSearchInstance(
                            new String[] {
                                    DbQueryFragment.TABLE_MY_PRODUCT,
                                    DbQueryFragment.TABLE_MY_PRODUCT_EPISODE },
                            productId, episodeId),
                    DbQueryFragment.class.getName());
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public void onTableClick(View v, String tableName) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.layout_fragment,
                DbQueryFragment.newSearchInstance(new String[] {tableName}, null, null),
                DbQueryFragment.class.getName());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        fragmentManager.executePendingTransactions();
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        setContentView(R.layout.common_activity_frame_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the shown fragment itself, so adding it
        // again would put a second copy in the container.
        if (null == savedInstanceState) {
            showDbFragment();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.global, menu);
        return true;
    }
}
