/*
 * Supplies list rows that each show one IconLabelItem's label and icon. ListView calls getCount
 * and then getView for each visible position. getView inflates a row only when no recycled view is
 * passed in, caching the row's TextView and ImageView in an AppViewHolder stored as the view tag.
 * It then fills both views from the item at that position.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.proappstu.wifigspeedtest.R;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Holds the caller's own list by reference, so changes to it show up once the ListView
     * redraws; positions index it directly.
     */
    private ArrayList<IconLabelItem> items = null;

    public AppListAdapter(Context context, ArrayList<IconLabelItem> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    static class AppViewHolder {
        TextView nameView;
        ImageView iconView;
    }

    /**
     * The row position doubles as the id, so ids shift when items are inserted or removed.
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
        AppViewHolder viewHolder;
        // General ListView optimization code.
        if (convertView == null) {
            // Passing null as the parent means the row root's XML layout parameters are not
            // applied by the inflater.
            convertView = inflater.inflate(R.layout.item_app_intall, null);
            viewHolder = new AppViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.textView79);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.imageView32);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AppViewHolder) convertView.getTag();
        }
        viewHolder.nameView.setText(items.get(position).getLabel());

        viewHolder.iconView.setImageDrawable(items.get(position).getIcon());
        return convertView;
    }
}
