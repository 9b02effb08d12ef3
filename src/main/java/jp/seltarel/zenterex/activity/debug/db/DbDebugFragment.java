/*
 * A debug screen that lists the database's table names and passes product and episode ID searches
 * to its host activity. onCreateView inflates the layout, wires the search button and restarts
 * loader 0. That loader's TableLoader reads the table names off the main thread and wraps each one
 * as a DEFAULT_VIEW DebugItem, and onLoadFinished hands the list to the DbTableAdapter. Search
 * input is trimmed and normalized by validateId before the host's SearchListener receives it.
 */
package jp.seltarel.zenterex.activity.debug.db;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.db.MyProductDbHelper;

public class DbDebugFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<DebugItem>> {

    /**
     * Sentinel passed to onSearch in place of any ID that is not a positive int written in digits.
     */
    public static final String INVALID_FORMAT = "invalid format";

    private DbTableAdapter adapter;
    private RecyclerView recyclerView;
    private EditText productIdEditText;
    private EditText episodeIdEditText;

    /**
     * Does nothing unless the host activity implements SearchListener; each ID then arrives as
     * null (blank input), INVALID_FORMAT, or the digit string as typed.
     */
    public class SearchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if ( getActivity() != null && getActivity() instanceof SearchListener) {
                String productId = validateId(getProductIdEditText().getText().toString().trim());
                String episodeId = validateId(getEpisodeIdEditText().getText().toString().trim());
                ((SearchListener)getActivity()).onSearch(v, productId, episodeId);
            }
        }
    }

    /**
     * 検索ボタン押下時に、入力されたプロダクトIDとエピソードIDを受け取るリスナー。
     */
    public interface SearchListener {
        public void onSearch(View view, String productId, String episodeId);

    }

    /**
     * Static, so the loader keeps no reference to the fragment that created it.
     */
    private static class TableLoader extends AsyncTaskLoader<List<DebugItem>> {

        /**
         * Last loaded result, assigned on the background thread; onStartLoading redelivers it
         * instead of querying again.
         */
        private List<DebugItem> tables;

        public TableLoader(Context context) {
            super(context);
        }

        @Override
        public List<DebugItem> loadInBackground() {
            // Every name becomes one DEFAULT_VIEW item in the same order, so three tables give a
            // three-item list.
            ArrayList<String> result = MyProductDbHelper.getInstance().getTableNames();
            tables = new ArrayList<>();
            for ( int i=0; i<result.size(); i++ ) {
                DebugItem item = new DebugItem(DebugItemViewType.DEFAULT_VIEW, result.get(i));
                tables.add(item);
            }
            return tables;
        }

        @Override
        protected void onStartLoading() {
            if(tables != null){
                // If we currently have a result available, deliver it immediately.
                deliverResult(tables);
            } else {
                // No cached result yet, so this starts loadInBackground.
                forceLoad();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.__debugdb_fragment, container, false);

        Button btn = view.findViewById(R.id.searchButton);
        productIdEditText = view.findViewById(R.id.prodectId);
        episodeIdEditText = view.findViewById(R.id.episodeId);
        btn.setOnClickListener(new SearchClickListener());

        recyclerView = view.findViewById(R.id.recyclerView);

        // Without an attached activity nothing is loaded and no adapter is created.
        if ( getActivity() != null ) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            // restartLoader discards any existing loader with id 0 and calls onCreateLoader again,
            // so the table list is read afresh each time the view is created.
            getActivity().getSupportLoaderManager().restartLoader(0, null, this);

            adapter = new DbTableAdapter(getActivity());
            recyclerView.setAdapter(adapter);
        }
        return view;
    }

    @Override
    public Loader<List<DebugItem>> onCreateLoader(int id, Bundle args) {
        if ( getActivity() != null ) {
            return new TableLoader(getActivity());
        }

        // Returns null when the fragment is detached, so no loader is created.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<List<DebugItem>> loader, List<DebugItem> data) {
        // Only TableLoader results are shown; other loaders delivered here are ignored.
        if ( loader instanceof TableLoader ) {
            adapter.setItems(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<DebugItem>> loader) {
        // Hands null to the adapter's setItems when the loader's data goes away.
        adapter.setItems(null);
    }

    /**
     * IDのバリデーション。
     */
    private String validateId(String id){
        // Blank input means no ID was given, which is reported as null rather than as an error.
        if ( id == null || id.trim().length() <= 0){
            return null;
        }
        // Rejects signs and letters, for example "-5" or "1a".
        if ( ! TextUtils.isDigitsOnly(id)){
            return INVALID_FORMAT;
        }
        try{
            // "0" is rejected, while "007" passes and is returned as "007", not reformatted.
            if (Integer.parseInt(id) <= 0){
                return INVALID_FORMAT;
            }
        } catch (NumberFormatException e){
            return INVALID_FORMAT;
        }

        return id;
    }

    /**
     * プロダクトID用テキストボックスのアクセサ。
     */
    EditText getProductIdEditText() {
        return productIdEditText;
    }

    /**
     * エピソードID用テキストボックスのアクセサ。
     */
    EditText getEpisodeIdEditText() {
        return episodeIdEditText;
    }
}
