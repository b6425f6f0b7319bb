/*
 * Feeds LanguageItem objects to a list view, showing each one's name and flag in rows inflated
 * from item_list_language. It keeps the caller's list by reference, so refilling that list changes
 * what the adapter reports. Views found in a new row are cached in a ViewHolder stored as the
 * row's tag, so recycled rows skip findViewById.
 */
package wifi.settingmore.com.settingmorewifi3g4g.Language;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.proappstu.wifigspeedtest.R;

import java.util.ArrayList;

public class LanguageAdapter extends BaseAdapter {

    private ArrayList<LanguageItem> items;
    private LayoutInflater inflater;

    public LanguageAdapter(Context context, ArrayList<LanguageItem> items) {
        this.items = items;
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
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_language, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.textView2);
            holder.flagView = (ImageView) convertView
                    .findViewById(R.id.imageView7);
            convertView.setTag(holder);
        } else {
            // Every view created above gets its holder as its tag, so a view recycled from this
            // adapter has one.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameView.setText(items.get(position).getName());
        holder.flagView.setImageDrawable(items.get(position).getFlag());

        return convertView;
    }

    static class ViewHolder {
        TextView nameView;
        ImageView flagView;
    }

}
