/*
 * Shows keyword search results in a RecyclerView with a start message and a not-found message.
 * newInstance stores the search type and initial list in fields before any view exists;
 * onCreateView then builds the KeywordSearchAdapter from them and sets the start text by search
 * type, and later results arrive through updateKeywordList. Until onCreateView has run,
 * updateKeywordList does nothing.
 */
package jp.seltarel.zenterex.activity.main.v2.fragment.search;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.main.v2.BaseMainTabFragment;
import jp.seltarel.zenterex.activity.product.search.KeywordSearchAdapter;
import jp.seltarel.zenterex.activity.product.search.ProductSearchListActivity;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.vo.product.Product;

public class KeywordSearchFragment extends BaseMainTabFragment {
  LinearLayoutManager layoutManager;
  RecyclerView recyclerView;
  ArrayList<Product> keywordList;
  ProductSearchListActivity.SearchType searchType;
  KeywordSearchAdapter adapter;
  View startMessageFrame;
  View notFoundMessageFrame;

  public static synchronized KeywordSearchFragment newInstance(ProductSearchListActivity.SearchType searchType, ArrayList<Product> keywordList) {
    KeywordSearchFragment fragment = new KeywordSearchFragment();
    // Arguments are an empty Bundle; the search type and list live only in fields, so they are not
    // part of the arguments.
    fragment.setArguments(new Bundle());
    fragment.setSearchParams(searchType, keywordList);
    return fragment;
  }

  /**
   * Needed for empty results, because updateKeywordList only hides the not-found frame and never
   * shows it.
   */
  public void showNotFoundMessage() {
    try {
      startMessageFrame.setVisibility(View.GONE);
      notFoundMessageFrame.setVisibility(View.VISIBLE);
    } catch ( Exception e ) {
      LogUtil.error(e);
    }
  }

  public void updateKeywordList(ArrayList<Product> keywordList, String keyword) {
    // Before onCreateView the call is dropped, not deferred, and keywordList keeps its old value.
    if ( adapter == null || recyclerView == null ) {
      return;
    }

    try {
      this.keywordList = keywordList;
      adapter.setItems(this.keywordList);
      adapter.setKeyword(keyword);
      recyclerView.getAdapter().notifyDataSetChanged();
      startMessageFrame.setVisibility(View.GONE);

      // With an empty list both frames end up hidden unless not-found was already showing; a null
      // list throws here and is logged after the adapter already received it.
      if ( keywordList.size() > 0) {
        notFoundMessageFrame.setVisibility(View.GONE);
      }
    } catch ( Exception e ) {
      LogUtil.error(e);
    }
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView =  inflater.inflate(R.layout.fragment_keyword_search, container, false);

    startMessageFrame = rootView.findViewById(R.id.search_start_message_frame_view);
    notFoundMessageFrame = rootView.findViewById(R.id.search_data_not_found_message_frame_view);
    recyclerView = ( RecyclerView ) rootView.findViewById(R.id.list_recycler_view);
    layoutManager = new LinearLayoutManager(k());
    // Uses whatever list setSearchParams stored, which may still be null.
    adapter = new KeywordSearchAdapter(j(), keywordList, searchType);
    adapter.setLayoutResources(R.layout.list_item_common_recycler_view_header, R.layout.list_item_common_recycler_view_footer, R.layout.list_item_activity_product_search_list_recycler_view_normal);
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(layoutManager);

    // テキストの設定
    if ( searchType == ProductSearchListActivity.SearchType.KEYWORD_SEARCH_FOR_PRODUCT ) {
      (( TextView ) startMessageFrame.findViewById(R.id.search_start_text_message)).setText(AppGlobalApplication.getInstance().getString(R.string.main_search_fragment_keyword_search_list_start_message_for_product));
    } else if ( searchType == ProductSearchListActivity.SearchType.KEYWORD_SEARCH_FOR_AUTHOR_NAME ) {
      (( TextView ) startMessageFrame.findViewById(R.id.search_start_text_message)).setText(AppGlobalApplication.getInstance().getString(R.string.main_search_fragment_keyword_search_list_start_message_for_author_name));
    }

    return rootView;
  }

  @Override
  public void b(Bundle savedInstanceState) {
    super.b(savedInstanceState);
  }

  /**
   * Only sets fields; the adapter built in onCreateView is not updated by this method, so new
   * results must go through updateKeywordList.
   */
  synchronized public void setSearchParams(ProductSearchListActivity.SearchType searchType, ArrayList<Product> keywordList) {
    this.searchType = searchType;
    this.keywordList = keywordList;
  }

  @Override
  public void d(Bundle savedInstanceState) {
    super.d(savedInstanceState);
  }

  @Override
  public synchronized void setArguments(Bundle args) {
    super.setArguments(args);
  }
}
