/*
 * Shows saved speed test results as list rows. Each row has an icon for the kind of connection, a
 * title and subtitle, and the time, speed, size and type. Rows are inflated once, their child
 * views are cached in a holder in the view's tag, and they are refilled for each position the list
 * view asks for. The entry list is held by reference, so the caller must notify the adapter after
 * changing it.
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

public class SpeedHistoryAdapter extends BaseAdapter {
    ArrayList<HistoryEntry> items;
    private LayoutInflater inflater;

    public SpeedHistoryAdapter(Context context, ArrayList<HistoryEntry> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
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
        // The position is used as the row id, so ids follow the list's current order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpeedHistoryHolder holder;
        // A ViewHolder keeps references to children views to avoid unnecessary calls
        // to findViewById() on each row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_speedtest_history, null);

            holder = new SpeedHistoryHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.imageView10);
            holder.titleView = (TextView) convertView.findViewById(R.id.textView23);
            holder.timeView = (TextView) convertView.findViewById(R.id.textView24);
            holder.speedView = (TextView) convertView.findViewById(R.id.textView25);
            holder.sizeView = (TextView) convertView.findViewById(R.id.textView26);
            holder.typeView = (TextView) convertView.findViewById(R.id.textView27);
            convertView.setTag(holder);
        } else {
            holder = (SpeedHistoryHolder) convertView.getTag();
        }

        // A connection type of exactly "1" selects the Wi-Fi icon, and any other string shows the
        // 2G icon. A null type throws a NullPointerException here.
        if (items.get(position).getConnectionType().equals("1")) {
            holder.iconView.setImageResource(R.drawable.conn_wifi_1);
        } else {
            holder.iconView.setImageResource(R.drawable.i_2g);
        }
        // Title and subtitle share one text view, split onto two lines by the newline. Every view
        // is set on every bind, so a recycled row never shows the previous entry's values.
        holder.titleView.setText(items.get(position).getTitle() + "\n" + items.get(position).getSubtitle());
        holder.timeView.setText(items.get(position).getTime());
        holder.speedView.setText(items.get(position).getSpeed());
        holder.sizeView.setText(items.get(position).getSize());
        holder.typeView.setText(items.get(position).getType());
        return convertView;
    }

    // ViewHolder pattern
    static class SpeedHistoryHolder {
        ImageView iconView;
        TextView titleView;
        TextView timeView;
        TextView speedView;
        TextView sizeView;
        TextView typeView;
    }
}
