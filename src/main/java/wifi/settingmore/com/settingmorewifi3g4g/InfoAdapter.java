/*
 * Feeds a ListView with two-text rows: the label comes from StringPair.getFirst and the value from
 * getSecond. getView builds a row only when no recycled one is given and keeps both TextViews in
 * an InfoViewHolder set as the view tag. On reuse it reads the holder back instead of searching
 * the view tree again.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.proappstu.wifigspeedtest.R;

import java.util.ArrayList;

public class InfoAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Package-visible and stored as the caller's own list, so edits to it change what the adapter
     * reports once the list is redrawn.
     */
    ArrayList<StringPair> items = null;

    public InfoAdapter(Context context, ArrayList<StringPair> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    static class InfoViewHolder {
        TextView labelView;
        TextView valueView;
    }

    /**
     * The position serves as the id, so ids follow list order rather than the pairs themselves.
     */
    public long getItemId(int position) {
        return position;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public int getCount() {
        return items.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        InfoViewHolder viewHolder;
        // General ListView optimization code.
        if (convertView == null) {
            // A null parent means the root's XML layout parameters are not applied.
            convertView = inflater.inflate(R.layout.item_listview_analysic_wifi, null);
            viewHolder = new InfoViewHolder();
            viewHolder.labelView = (TextView) convertView.findViewById(R.id.textView30);
            viewHolder.valueView = (TextView) convertView.findViewById(R.id.textView31);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (InfoViewHolder) convertView.getTag();
        }
        viewHolder.labelView.setText(items.get(position).getFirst());
        viewHolder.valueView.setText(items.get(position).getSecond());
        return convertView;
    }
}
