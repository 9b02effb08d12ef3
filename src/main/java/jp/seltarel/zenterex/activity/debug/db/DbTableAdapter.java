/*
 * Lists table names in a RecyclerView and reports taps on them. setItems fills the list, and
 * onCreateViewHolder inflates name rows with a click listener and divider rows without one.
 * bindItem stores each DebugItem as its row's tag. On a tap, ItemClickListener reads that tag and
 * passes the item's main text to the context, which must implement OnTableClickListener for the
 * tap to have an effect.
 */
package jp.seltarel.zenterex.activity.debug.db;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.seltarel.zenterex.R;

public class DbTableAdapter extends RecyclerView.Adapter {
    private List<DebugItem> items;
    private Context context;

    /**
     * Implemented by the hosting context, which receives the tapped row view and the item's main
     * text.
     */
    public interface OnTableClickListener {
        void onTableClick(View v, String tableName);
    }

    public class ItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Both checks must hold. The tag exists only after bindItem has run, and a context
            // without the interface makes taps do nothing.
            if (context instanceof OnTableClickListener && v.getTag() instanceof DebugItem) {
                ((OnTableClickListener) context).onTableClick(v, ((DebugItem) v.getTag()).getMainText());
            }
        }
    }

    private class TableItemViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView textView;

        public TableItemViewHolder(View v) {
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

    public DbTableAdapter(Context context) {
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
        // The item's view-type value selects the layout in onCreateViewHolder.
        DebugItem _item = items.get(position);
        if (_item != null) {
            return _item.getViewType().value;
        }
        return 0;
    }

    /**
     * Replaces the contents in place, and null empties the list. notifyDataSetChanged then redraws
     * every row.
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
        // Divider holders have nothing to bind.
        if (holder instanceof TableItemViewHolder) {
            bindItem((TableItemViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == DebugItemViewType.DEFAULT_VIEW.value) {
            View v = LayoutInflater.from(parent.getContext()).inflate(DebugItemViewType.DEFAULT_VIEW.layoutId, parent, false);
            TableItemViewHolder vh = new TableItemViewHolder(v);
            // Each holder gets its own listener, which reads the item from the tag at click time.
            // A recycled row therefore reports the item it currently shows.
            vh.itemView.setOnClickListener(new ItemClickListener());
            return vh;
        } else if (viewType == DebugItemViewType.SECTION_DIVIDER.value) {
            View v = LayoutInflater.from(parent.getContext()).inflate(DebugItemViewType.SECTION_DIVIDER.layoutId, parent, false);
            return new SectionViewHolder(v);
        }
        return null;
    }

    /**
     * bind item to view
     */
    private void bindItem(TableItemViewHolder itemViewHolder, int position) {
        DebugItem item = items.get(position);
        if (null == item) {
            return;
        }
        // ItemClickListener reads this tag, so it is refreshed on every bind.
        itemViewHolder.itemView.setTag(item);

        bindText(itemViewHolder.textView, item);
    }

    private void bindText(TextView mainView, DebugItem item) {
        // set text
        String mainText = item.getMainText();
        if (!TextUtils.isEmpty(mainText)) {
            mainView.setText(mainText);
        } else {
            mainView.setText("");
        }
    }
}
