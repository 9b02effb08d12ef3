/*
 * Holds the views of a time saving ticket counter in a dialog layout: a count text, increment and
 * decrement images, and the layout that contains them. The views are obtained once, through
 * inflate followed by bind or through bind alone. They are kept in final fields under a
 * RelativeLayout root. No listeners or count arithmetic are attached here, so limits on the count
 * and click handling must come from the code that uses these fields.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class TimeSavingCounterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout countChangeLayout;

  @NonNull
  public final ImageView countDecrement;

  @NonNull
  public final ImageView countIncrement;

  @NonNull
  public final TextView timeSavingTicketCount;

  private TimeSavingCounterBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout countChangeLayout, @NonNull ImageView countDecrement,
      @NonNull ImageView countIncrement, @NonNull TextView timeSavingTicketCount) {
    this.rootView = rootView;
    this.countChangeLayout = countChangeLayout;
    this.countDecrement = countDecrement;
    this.countIncrement = countIncrement;
    this.timeSavingTicketCount = timeSavingTicketCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeSavingCounterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeSavingCounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent here only supplies layout parameters; the view is attached by addView when
    // attachToParent is true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.view_dialog_time_saving_counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeSavingCounterBinding bind(@NonNull View rootView) {
    // A missing required child breaks out to the exception below.
    int id;
    missingId: {
      // Lookups run container first, then decrement, increment and the count text, and the first
      // null result decides the reported id.
      id = R.id.count_change_layout;
      LinearLayout countChangeLayout = ViewBindings.findChildViewById(rootView, id);
      if (countChangeLayout == null) {
        break missingId;
      }

      id = R.id.count_decrement;
      ImageView countDecrement = ViewBindings.findChildViewById(rootView, id);
      if (countDecrement == null) {
        break missingId;
      }

      id = R.id.count_increment;
      ImageView countIncrement = ViewBindings.findChildViewById(rootView, id);
      if (countIncrement == null) {
        break missingId;
      }

      id = R.id.time_saving_ticket_count;
      TextView timeSavingTicketCount = ViewBindings.findChildViewById(rootView, id);
      if (timeSavingTicketCount == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root type throws ClassCastException at this
      // cast.
      return new TimeSavingCounterBinding((RelativeLayout) rootView, countChangeLayout,
          countDecrement, countIncrement, timeSavingTicketCount);
    }
    // For example, with only time_saving_ticket_count absent, the three earlier lookups pass and
    // the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
