/*
 * Wraps the tree of R.layout.fragment_keyword_search and exposes a result list, two message
 * containers and a text view for the start message. inflate builds the tree and hands it to bind.
 * bind looks up the four children in the order list, not-found container, start container, start
 * text. It returns the binding only when all are present and otherwise throws with the first
 * missing id. Callers can use the exposed containers to switch between the list, the no-result
 * message and the start prompt.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

/**
 * バインドクラス
 */
public final class FragmentKeywordSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final RecyclerView listRecyclerView;

  /**
   * Container shown for the no-result state; callers control its visibility.
   */
  @NonNull
  public final LinearLayout searchDataNotFoundMessageFrameView;

  /**
   * Container for the message shown before a search starts; searchStartTextMessage is looked up
   * separately, by its own id.
   */
  @NonNull
  public final LinearLayout searchStartMessageFrameView;

  @NonNull
  public final TextView searchStartTextMessage;

  private FragmentKeywordSearchBinding(@NonNull FrameLayout root,
      @NonNull RecyclerView listRecyclerView,
      @NonNull LinearLayout searchDataNotFoundMessageFrameView,
      @NonNull LinearLayout searchStartMessageFrameView,
      @NonNull TextView searchStartTextMessage) {
    this.root = root;
    this.listRecyclerView = listRecyclerView;
    this.searchDataNotFoundMessageFrameView = searchDataNotFoundMessageFrameView;
    this.searchStartMessageFrameView = searchStartMessageFrameView;
    this.searchStartTextMessage = searchStartTextMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentKeywordSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKeywordSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params; attachment is done below and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_keyword_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKeywordSearchBinding bind(@NonNull View rootView) {
    // Breaks out to the error below with the id of the first missing view.
    int id;
    missingId: {
      // Lookups cover descendants of rootView only, and they stop at the first id that is absent.
      id = R.id.list_recycler_view;
      RecyclerView listRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (listRecyclerView == null) {
        break missingId;
      }

      id = R.id.search_data_not_found_message_frame_view;
      LinearLayout searchDataNotFoundMessageFrameView = ViewBindings.findChildViewById(rootView, id);
      if (searchDataNotFoundMessageFrameView == null) {
        break missingId;
      }

      // Checked after the not-found container, so if both containers are missing, the not-found id
      // is the one reported.
      id = R.id.search_start_message_frame_view;
      LinearLayout searchStartMessageFrameView = ViewBindings.findChildViewById(rootView, id);
      if (searchStartMessageFrameView == null) {
        break missingId;
      }

      // Looked up from rootView rather than from the start container, so the text view only has to
      // exist somewhere below the root.
      id = R.id.search_start_text_message;
      TextView searchStartTextMessage = ViewBindings.findChildViewById(rootView, id);
      if (searchStartTextMessage == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other type throws ClassCastException after all four
      // lookups have succeeded.
      return new FragmentKeywordSearchBinding((FrameLayout) rootView, listRecyclerView,
          searchDataNotFoundMessageFrameView, searchStartMessageFrameView, searchStartTextMessage);
    }
    // Example: with only search_start_text_message absent, the three earlier lookups succeed and
    // that fourth id's name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
