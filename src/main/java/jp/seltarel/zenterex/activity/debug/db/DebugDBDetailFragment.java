package jp.seltarel.zenterex.activity.debug.db;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.database.BookshelfDataManager;

/**
 * 로컬 DB의 테이블들에 대한 상세 정보를 본다.
 *
 */
public class DebugDBDetailFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<DebugItem>> {

    private RecyclerView recyclerView;
    private DebugDetailAdapter adapter;

    private ArrayList<String> tableNames = new ArrayList<>();
    private String productId, episodeId;

    /**
     * Keeps its own copy of the table names, so later changes to the fragment's list do not alter
     * this load.
     */
    private static class DetailLoader extends androidx.loader.content.AsyncTaskLoader {
        private List<DebugItem> results;
        private ArrayList<String> tableNames = new ArrayList<>();
        private String productId, episodeId;

        public DetailLoader(Context context, ArrayList<String> tableNames, String productId, String episodeId) {
            super(context);
            this.tableNames.addAll(tableNames);
            this.productId = productId;
            this.episodeId = episodeId;
        }

        @Override
        public Object d() {
            return loadDetails();
        }

        @Override
        protected void onStartLoading() {
            // Results from an earlier loadDetails are handed to b() instead of calling l().
            if (results != null) {
                b(results);
            } else {
                l();
            }
        }

        /**
         * Each table yields one DETAIL_VIEW_LABEL item followed by one DETAIL_VIEW item per row.
         * For example, two tables with 2 and 3 rows give 7 items. When an id is given, only
         * my_product and my_product_episode are queried. my_product needs a productId, while
         * my_product_episode is queried with whichever ids are set, possibly a null productId.
         */
        public List<DebugItem> loadDetails() {
            results = new ArrayList<>();
            for (String tableName : tableNames) {

                ArrayList<String> details = null;

                if (productId == null && episodeId == null) {
                    // 모두 조회
                    details = BookshelfDataManager.getInstance().getAllFromTable(tableName);
                } else {
                    // productId 또는 episodeId를 받은 경우 my_product, my_product_episode 테이블만 조회
                    if (tableName.equals("my_product") && productId != null)
                        details = BookshelfDataManager.getInstance().getRowsByProductEpisode(tableName, productId, null);
                    else if (tableName.equals("my_product_episode")) {
                        details = BookshelfDataManager.getInstance().getRowsByProductEpisode(tableName, productId, episodeId);
                    }
                }

                DebugItem tableItem = new DebugItem(DebugItemType.DETAIL_VIEW_LABEL, tableName);
                results.add(tableItem);
                // A table with no details still gets its label, so every requested table appears
                // in the list.
                if (details != null) {
                    for (int i = 0; i < details.size(); i++) {
                        DebugItem detailItem = new DebugItem(DebugItemType.DETAIL_VIEW, details.get(i));
                        results.add(detailItem);
                    }
                }
            }

            return results;
        }
    }

    public static DebugDBDetailFragment newInstance(String[] tableNames, String productId, String episodeId) {
        Bundle bundle = new Bundle();
        DebugDBDetailFragment instance = new DebugDBDetailFragment();

        // tableNames must not be null. The keys must match those read in a(LayoutInflater,
        // ViewGroup, Bundle).
        bundle.putStringArrayList("table_name", new ArrayList<>(Arrays.asList(tableNames)));
        bundle.putString("product_id", productId);
        bundle.putString("episode_id", episodeId);
        instance.g(bundle);

        return instance;
    }

    @Override
    public Loader<List<DebugItem>> onCreateLoader(int i, Bundle bundle) {
        // No loader is created while k() returns null.
        return k() != null ? new DetailLoader(k(), tableNames, productId, episodeId) : null;
    }

    @Override
    public void onLoadFinished(Loader<List<DebugItem>> listLoader, List<DebugItem> debugItems) {
        // Ignores results from any other loader type.
        if (listLoader instanceof DetailLoader)
            adapter.setItems(debugItems);
    }

    @Override
    public void onLoaderReset(Loader<List<DebugItem>> listLoader) {
        adapter.setItems((List<DebugItem>) null);
    }

    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Bundle args = i();
        if (args != null) {
            // Cleared first, so a recreated view does not list the tables twice.
            tableNames.clear();
            tableNames.addAll(args.getStringArrayList("table_name"));
            productId = args.getString("product_id");
            episodeId = args.getString("episode_id");
        }

        View root = layoutInflater.inflate(R.layout.__debugdb_fragment, viewGroup, false);
        RelativeLayout searchLayout = (RelativeLayout) root.findViewById(R.id.searchLayout);
        // This layout is shared with DebugDBFragment. Only that fragment uses the search bar.
        searchLayout.setVisibility(View.GONE);

        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        if (k() != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(k()));
            adapter = new DebugDetailAdapter(k());
            recyclerView.setAdapter(adapter);

            // The adapter is created first because the finished-load callback writes into it.
            k().f().a(0, null, this);
        }

        return root;
    }

}
