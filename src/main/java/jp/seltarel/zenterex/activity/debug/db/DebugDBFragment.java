package jp.seltarel.zenterex.activity.debug.db;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.database.BookshelfDataManager;

public class DebugDBFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<DebugItem>> {

    private RecyclerView recyclerView;
    private DebugListAdapter adapter;

    private EditText productIdInput, episodeIdInput;

    /**
     * Turns every default table name into one DEFAULT_VIEW item.
     */
    private static class DefaultLoader extends androidx.loader.content.AsyncTaskLoader {

        private List<DebugItem> results;

        public DefaultLoader(Context context) {
            super(context);
        }

        @Override public Object d() {
            return loadDefaultItems();
        }

        @Override
        protected void onStartLoading() {
            if (results != null) {
                b(results);
            } else {
                l();
            }
        }

        public List<DebugItem> loadDefaultItems() {
            ArrayList<String> tableNames = BookshelfDataManager.getInstance().getDefaultTableNames();
            results = new ArrayList<>();

            for (int i = 0; i < tableNames.size(); i++) {
                DebugItem item = new DebugItem(DebugItemType.DEFAULT_VIEW, tableNames.get(i));
                results.add(item);
            }

            return results;
        }

    }

    /**
     * 검색 버튼이 click되었을 때 callback을 받기 위한 interface
     */
    public interface SearchCallbacks {
        void onSearch(View view, String productId, String episodeId);
    }

    /**
     * 검색 버튼에 바인딩된 SearchClickListener
     * SearchCallbacks를 구현한 activity에 콜백을 전달한다.
     */
    public class SearchClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            // Clicks are ignored unless k() implements SearchCallbacks.
            if (k() != null && k() instanceof SearchCallbacks) {
                // Each id arrives as null when blank, as "invalid format" when it is not a
                // positive integer, or otherwise unchanged. onSearch receives these values as they
                // are.
                String productId = validateId(productIdInput.getText().toString().trim());
                String episodeId = validateId(episodeIdInput.getText().toString().trim());

                ((SearchCallbacks) k()).onSearch(view, productId, episodeId);
            }
        }
    }

    /**
     * Id 값을 검증한다. 비어 있으면 null, 양의 정수가 아니면 "invalid format"을 반환한다.
     */
    private String validateId(String id) {
        if (id != null && id.trim().length() > 0) {
            // isDigitsOnly rejects signs and spaces, so "-5" is invalid. "0" passes this check but
            // fails the positive test.
            if (TextUtils.isDigitsOnly(id)) {
                try {
                    // "007" parses to 7, which is positive, so the original text "007" is returned
                    // unchanged.
                    int idInt = Integer.parseInt(id);
                    if (idInt > 0)
                        return id;
                    else
                        return "invalid format";

                } catch (NumberFormatException e) {
                    return "invalid format";
                }
            }
            else {
                return "invalid format";
            }
        }
        // Empty or whitespace-only input gives null, meaning no filter.
        return null;
    }

    @Override
    public Loader<List<DebugItem>> onCreateLoader(int i, Bundle bundle) {
        return k() != null? new DefaultLoader(k()) : null;
    }

    @Override
    public void onLoadFinished(Loader<List<DebugItem>> listLoader, List<DebugItem> debugItems) {
        // Ignores results from any other loader type.
        if (listLoader instanceof DefaultLoader)
            adapter.setItems(debugItems);
    }

    @Override
    public void onLoaderReset(Loader listLoader) {
        adapter.setItems((List<DebugItem>) null);
    }

    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.__debugdb_fragment, viewGroup, false);
        Button searchBtn = (Button) root.findViewById(R.id.searchButton);
        productIdInput = (EditText) root.findViewById(R.id.prodectId);
        episodeIdInput = (EditText) root.findViewById(R.id.episodeId);

        searchBtn.setOnClickListener(new SearchClickListener());

        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        if (k() != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(k()));
            adapter = new DebugListAdapter(k());
            recyclerView.setAdapter(adapter);
            k().f().a(0, null, this);

        }

        return root;

    }
}
