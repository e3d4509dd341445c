/*
 * Feeds a list view with currency rows, each showing a flag image and a text label. The
 * constructor copies the given items. getView inflates a row once, keeps its two child views in a
 * holder stored as the row's tag, and refills them for each position when the row is recycled.
 */
package com.soldevan.calc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calculator.exchange.pre.R;

import java.util.ArrayList;
import java.util.List;

public class CurrencyListAdapter extends BaseAdapter {
    private List<CurrencyItem> items = new ArrayList<>();

    private LayoutInflater inflater;

    /**
     * Items are copied into the adapter's own list, so later changes to the caller's list are not
     * shown. A null or empty list gives zero rows.
     */
    public CurrencyListAdapter(Context context, ArrayList<CurrencyItem> list) {
        if (list != null && list.size() > 0) {
            items.addAll(list);
        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A recycled row already carries its holder as its tag, so only a new row is inflated and
        // searched for its views.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.cur_list_item, null);
            holder.textView = convertView.findViewById(R.id.item_text);
            holder.imageView = convertView.findViewById(R.id.item_imageview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.imageView.setImageResource(items.get(position).flagResId);
        holder.textView.setText(items.get(position).label);
        return convertView;
    }

    private class ViewHolder {
        public TextView textView;
        public ImageView imageView;
    }

    public static class CurrencyItem {
        public int flagResId;
        public String label;

        public CurrencyItem(String label, int flagResId) {
            this.label = label;
            this.flagResId = flagResId;
        }
    }
}
