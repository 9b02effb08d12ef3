/*
 * Shows the rows of one or more database tables, optionally filtered by a product id and an
 * episode id. The factory methods store the table names and ids as fragment arguments.
 * onCreateView copies them into fields, sets up the list and restarts loader 0, and onCreateLoader
 * passes those fields to DbTableLoader. The loader turns rows into DebugItem entries off the main
 * thread, and onLoadFinished hands them to DbDetailAdapter. The fields must be filled before the
 * loader restarts, because onCreateLoader reads them.
 */
package jp.seltarel.zenterex.activity.debug.db;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.db.MyProductDbHelper;

public class DbQueryFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<DebugItem>> {
    static final String KEY_TABLE_NAME = "table_name";
    static final String KEY_PRODUCT_ID = "product_id";
    static final String KEY_EPISODE_ID = "episode_id";

    /**
     * Only these two table names get filtered queries in the loader.
     */
    static final String TABLE_MY_PRODUCT = "my_product";
    static final String TABLE_MY_PRODUCT_EPISODE = "my_product_episode";

    private ArrayList<String> tableNames = new ArrayList<>();
    private RecyclerView recyclerView;
    private DbDetailAdapter adapter;
    private String productId;
    private String episodeId;

    /**
     * Only the table name is stored. getString later returns null for both ids, so the loader
     * reads every row of the table.
     */
    public static DbQueryFragment newTableInstance(String tableName) {
        Bundle b = new Bundle();
        DbQueryFragment f = new DbQueryFragment();
        ArrayList<String> tableNameList = new ArrayList<>();
        tableNameList.add(tableName);
        b.putStringArrayList(DbQueryFragment.KEY_TABLE_NAME, tableNameList);
        f.setArguments(b);
        return f;
    }

    /**
     * The list keeps the given order of tables, which is the order their sections appear on
     * screen.
     */
    public static DbQueryFragment newSearchInstance(String[] tableList, String productId, String epicodeId) {
        Bundle b = new Bundle();
        DbQueryFragment f = new DbQueryFragment();
        b.putStringArrayList(DbQueryFragment.KEY_TABLE_NAME, new ArrayList<>(Arrays.asList(tableList)));
        b.putString(DbQueryFragment.KEY_PRODUCT_ID, productId);
        b.putString(DbQueryFragment.KEY_EPISODE_ID, epicodeId);
        f.setArguments(b);
        return f;
    }

    @Override
    public Loader<List<DebugItem>> onCreateLoader(int id, Bundle args) {
        // Without an attached activity there is no context to build the loader with.
        if (getActivity() != null) {
            return new DbTableLoader(getActivity(), tableNames, productId, episodeId);
        }
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle b = getArguments();
        if (null != b) {
            // Cleared first so that recreating the view does not add the table names a second
            // time.
            tableNames.clear();
            tableNames.addAll(b.getStringArrayList(DbQueryFragment.KEY_TABLE_NAME));
            productId = b.getString(DbQueryFragment.KEY_PRODUCT_ID);
            episodeId = b.getString(DbQueryFragment.KEY_EPISODE_ID);
        }

        View v = inflater.inflate(R.layout.__debugdb_fragment, container, false);
        RelativeLayout searchLayout = (RelativeLayout) v.findViewById(R.id.searchLayout);
        // The search bar in the shared layout is hidden because this fragment only shows results.
        searchLayout.setVisibility(View.GONE);

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        if (getActivity() != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter = new DbDetailAdapter(getActivity());
            recyclerView.setAdapter(adapter);

            // restartLoader drops any existing loader with id 0 in the activity's loader manager
            // and builds a new one through onCreateLoader, so the names and ids read above take
            // effect.
            getActivity().getSupportLoaderManager().restartLoader(0, null, this);
        }
        return v;
    }

    @Override
    public void onLoaderReset(Loader<List<DebugItem>> loader) {
        // Empties the list when the loader's data is released, so no stale rows stay shown.
        adapter.setItems(null);
    }

    @Override
    public void onLoadFinished(Loader<List<DebugItem>> loader, List<DebugItem> detailList) {
        if (loader instanceof DbTableLoader) {
            adapter.setItems(detailList);
        }
    }

    private static class DbTableLoader extends AsyncTaskLoader<List<DebugItem>> {
        /**
         * Filled by copying in the constructor, so later changes to the fragment's own list do not
         * reach a load in progress.
         */
        private ArrayList<String> tableNames = new ArrayList<>();
        private String productId;
        private String episodeId;
        /**
         * Cached output, null until the first load has run.
         */
        private List<DebugItem> results;


        public DbTableLoader(Context context, ArrayList<String> tableNameList, String productId, String episodeId) {
            super(context);
            tableNames.addAll(tableNameList);
            this.productId = productId;
            this.episodeId = episodeId;
        }

        /**
         * Builds a label item for each table followed by one item per row of that table.
         */
        @Override
        public List<DebugItem> loadInBackground() {
            results = new ArrayList<>();

            for (String tableName : tableNames) {
                ArrayList<String> detailList = null;
                // With no ids at all, every row is read. my_product is filtered only when a
                // product id is given, and my_product_episode is filtered by both ids, either of
                // which may be null. For example, with only episode id "5", my_product gets just
                // its label while my_product_episode is queried with (null, "5").
                if (null == productId && null == episodeId) {
                    detailList = MyProductDbHelper.getInstance().getTableRows(tableName);
                } else if (tableName.equals(TABLE_MY_PRODUCT) && null != productId) {
                    detailList = MyProductDbHelper.getInstance().getTableRowsByIds(tableName, productId, null);
                } else if (tableName.equals(TABLE_MY_PRODUCT_EPISODE)) {
                    detailList = MyProductDbHelper.getInstance().getTableRowsByIds(tableName, productId, episodeId);
                }
                // The label is added even when no rows come back, so every requested table appears
                // in the list.
                DebugItem labelItem = new DebugItem(DebugItemViewType.DETAIL_VIEW_LABEL, tableName);
                results.add(labelItem);

                if (null != detailList) {
                    for (int i = 0; i < detailList.size(); ++i) {
                        DebugItem item = new DebugItem(DebugItemViewType.DETAIL_VIEW, detailList.get(i));
                        results.add(item);
                    }
                }
            }
            return results;
        }

        @Override
        protected void onStartLoading() {
            // A loader that already holds results delivers them again; otherwise forceLoad starts
            // loadInBackground.
            if (results != null) {
                deliverResult(results);
            } else {
                forceLoad();
            }
        }
    }
}
