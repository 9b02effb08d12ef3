/*
 * Shows database rows in a RecyclerView as a list of DebugItem entries, each drawn with the layout
 * picked by its view type. setItems replaces the list and refreshes the view, and getItemViewType
 * hands each item's type value to onCreateViewHolder, which inflates the matching layout.
 * onBindViewHolder then fills key and detail rows through bindText. Label rows reuse the detail
 * holder on a gray background, and divider rows are inflated but never bound. Bound text gets
 * certain id column names colored red up to the end of their line.
 */
package jp.seltarel.zenterex.activity.debug.db;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.seltarel.zenterex.R;

public class DbDetailAdapter extends RecyclerView.Adapter {
    /**
     * Created empty in the constructor and afterwards only cleared and refilled, so the same list
     * object serves the adapter for its whole life.
     */
    private List<DebugItem> items;
    /**
     * Used to resolve the color resources for label backgrounds and highlights.
     */
    private Context context;

    public DbDetailAdapter(Context context) {
        this.context = context;
        if (null == items) {
            items = new ArrayList<>();
        }
    }


    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The value returned here is what onCreateViewHolder receives, so both methods must agree
        // on the DebugItemViewType values.
        DebugItem _item = items.get(position);
        if (_item != null) {
            return _item.getViewType().value;
        }
        return 0;
    }

    /**
     * Replaces the contents rather than the list reference, and a null argument just empties it.
     * Elements are expected to be DebugItem, since the bind methods read them as such.
     */
    public void setItems(List dbTableList) {
        if (dbTableList != null) {
            items.clear();
            items.addAll(dbTableList);
        } else {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Divider holders match neither branch and keep their layout as inflated.
        if (holder instanceof KeyViewHolder) {
            bindKeyItem((KeyViewHolder) holder, position);
        } else if (holder instanceof DetailViewHolder) {
            bindDetailItem((DetailViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == DebugItemViewType.DEFAULT_VIEW.value) {
            View v = LayoutInflater.from(parent.getContext()).inflate(DebugItemViewType.DEFAULT_VIEW.layoutId, parent, false);
            return new KeyViewHolder(v);
        } else if (viewType == DebugItemViewType.DETAIL_VIEW.value) {
            View v = LayoutInflater.from(parent.getContext()).inflate(DebugItemViewType.DETAIL_VIEW.layoutId, parent, false);
            return new DetailViewHolder(v);
        } else if (viewType == DebugItemViewType.DETAIL_VIEW_LABEL.value) {
            View v = LayoutInflater.from(parent.getContext()).inflate(DebugItemViewType.DETAIL_VIEW_LABEL.layoutId, parent, false);
            v.setBackgroundColor(ContextCompat.getColor(context, R.color.app_font_color_light_gray_aa));
            return new DetailViewHolder(v);
        } else if (viewType == DebugItemViewType.SECTION_DIVIDER.value) {
            View v = LayoutInflater.from(parent.getContext()).inflate(DebugItemViewType.SECTION_DIVIDER.layoutId, parent, false);
            return new SectionViewHolder(v);
        } else {
            return null;
        }
    }


    /**
     * bind item to view
     */
    private void bindKeyItem(KeyViewHolder itemViewHolder, int position) {
        DebugItem item = items.get(position);
        if (null == item) {
            return;
        }
        // Keeps the bound item on the row view so it can be read back from the view later.
        itemViewHolder.itemView.setTag(item);

        bindText(itemViewHolder.textView, item);
    }

    /**
     * bind item to view
     */
    private void bindDetailItem(DetailViewHolder itemViewHolder, int position) {
        DebugItem item = items.get(position);
        if (null == item) {
            return;
        }
        itemViewHolder.itemView.setTag(item);

        bindText(itemViewHolder.textView, item);
    }

    private void bindText(TextView mainView, DebugItem item) {
        // set text
        String mainText = item.getMainText();
        if (!TextUtils.isEmpty(mainText)) {
            mainView.setText(mainText);
            // The listed column names are searched in the row text, and the text is set again
            // there as spannable, replacing the plain text set just above.
            highlightSubtexts(mainView, mainText, new String[] {"id", "product_id", "product_episode_id", "last_product_episode_id"}, ContextCompat.getColor(context, R.color.app_font_color_red));
        } else {
            mainView.setText("");
        }
    }

    // colors each subtext from its first occurrence up to the end of that line
    private void highlightSubtexts(TextView view, String fulltext, String[] subtextList, int color) {
        if (null != fulltext) {
            // Setting the text as SPANNABLE makes getText return a Spannable, so spans can be
            // added in place.
            view.setText(fulltext, TextView.BufferType.SPANNABLE);
            Spannable str = (Spannable) view.getText();
            for (String subtext : subtextList) {
                int si = fulltext.indexOf(subtext);
                // For "id: 3\nname: x\n" and subtext "id", si is 0 and the newline is at 5, so ei
                // is 5 and the span covers "id: 3". A subtext that is absent, or has no newline
                // after it, is skipped.
                int ei = fulltext.indexOf("\n", si) - si;
                if (si < 0 || ei < 0) {
                    continue;
                }
                str.setSpan(new ForegroundColorSpan(color), si, ei + si, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private class KeyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        View itemView;

        public KeyViewHolder(View v) {
            super(v);
            itemView = v;
            textView = (TextView) v.findViewById(R.id.tv_main_text);
        }
    }

    private class DetailViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        View itemView;

        public DetailViewHolder(View v) {
            super(v);
            itemView = v;
            textView = (TextView) v.findViewById(R.id.tv_main_text);
        }
    }

    private class SectionViewHolder extends RecyclerView.ViewHolder {
        public SectionViewHolder(View v) {
            super(v);
        }
    }
}
