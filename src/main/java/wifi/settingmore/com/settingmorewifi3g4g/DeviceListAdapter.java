/*
 * Shows a list of key/value entries as list rows, with each entry's name and value in two text
 * views. Each row is inflated once and then recycled through a holder kept in the view's tag. The
 * name's color and size depend on whether the value is empty. The list passed in is held by
 * reference, so changes made to it appear once the adapter is notified.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.proappstu.wifigspeedtest.R;

import java.util.ArrayList;

public class DeviceListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<KeyValueEntry> devices;

    /**
     * The inflater is taken from the given context once, here, and every getView call reuses it.
     */
    public DeviceListAdapter(Context context, ArrayList<KeyValueEntry> devices) {
        this.devices = devices;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id only stays stable while the list keeps its
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder;
        // A ViewHolder keeps references to children views to avoid unnecessary calls
        // to findViewById() on each row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_device, null);

            holder = new DeviceViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.textView11);
            holder.statusView = (TextView) convertView.findViewById(R.id.textView12);
            convertView.setTag(holder);
        } else {
            holder = (DeviceViewHolder) convertView.getTag();
        }

        String name = devices.get(position).getName();
        String status = devices.get(position).getValue();
        holder.nameView.setText(name);
        holder.statusView.setText(status);

        // Only a non-null, non-empty name paired with a non-null, empty value reaches the red,
        // size-18 branch. For example, name "Router" with value "" is red, while value "Online" or
        // a null value gives the teal, size-14 style. Both branches set color and size, so a
        // recycled row never keeps the previous row's style.
        if (status == null || name == null ||
                status.length() > 0 || name.length() == 0) {
            holder.nameView.setTextColor(Color.parseColor("#0199ab"));
            holder.nameView.setTextSize(14);
        } else {
            holder.nameView.setTextColor(Color.RED);
            holder.nameView.setTextSize(18);
        }

        return convertView;
    }

    // ViewHolder pattern
    static class DeviceViewHolder {
        TextView nameView;
        TextView statusView;
    }
}
