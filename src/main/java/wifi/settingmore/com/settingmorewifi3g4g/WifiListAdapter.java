/*
 * Lists scanned Wi-Fi networks and lets the user store or edit a password for each one in a local
 * connection database. getView fills each row from a WifiNetwork, picks a signal icon from its
 * level, marks the row as saved when the database already has its SSID, and marks the selected
 * position with a lock. Tapping the connect icon opens the edit dialog for a saved SSID and the
 * save dialog otherwise. Saving records the SSID and password together with the device's current
 * coordinates. Database work goes through ConnectionDatabaseHelper, and its errors are swallowed
 * in saveRecord and in the password update.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.proappstu.wifigspeedtest.R;

import java.util.ArrayList;

/**
 * Adapter for wifi list
 */
public class WifiListAdapter extends BaseAdapter {
    ArrayList<WifiNetwork> wifiList;
    Context context;
    /**
     * Index of the row drawn with the lock; a negative value means no row is marked.
     */
    int selectedPosition;
    private LayoutInflater inflater;

    public WifiListAdapter(
            Context context, ArrayList<WifiNetwork> wifiList,
            int selectedPosition) {
        this.wifiList = wifiList;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.selectedPosition = selectedPosition;
    }

    /**
     * Each save builds a new LocationTracker and so runs a fresh location lookup; when nothing is
     * found, the coordinates are stored as "0.0". The SSID fills two slots of the record, the id
     * is 0 and the last field is empty. Any exception from the location lookup or the insert is
     * dropped without telling the user.
     */
    private void saveRecord(String ssid, String password) {
        try {
            final ConnectionDatabaseHelper dbHelper = new ConnectionDatabaseHelper(context);
            LocationTracker gps = new LocationTracker(context);

            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            ConnectionRecord record = new ConnectionRecord(
                    0, ssid, "" + latitude, "" + longitude, ssid, password, "");
            dbHelper.insertConnection(record);
        } catch (Exception e) {
        }
    }

    /**
     * The level arrives as a string and is parsed here. A non-numeric value, 0 or above, or
     * anything below -100 gets i_boxi4. For example, "-65" gets i_boxi2, while "-75" and "-90"
     * both get i_boxi3.
     */
    protected Drawable getSignalDrawable(String signal) {
        Drawable drawable;
        try {
            int signalInt = Integer.parseInt(signal);
            if (signalInt < 0 && signalInt >= -50) {
                drawable = context.getResources().getDrawable(R.drawable.i_boxi1);
            } else if (signalInt < -50 && signalInt >= -70) {
                drawable = context.getResources().getDrawable(R.drawable.i_boxi2);
            } else if (signalInt < -70 && signalInt >= -80) {
                drawable = context.getResources().getDrawable(R.drawable.i_boxi3);
            } else if (signalInt < -80 && signalInt >= -100) {
                drawable = context.getResources().getDrawable(R.drawable.i_boxi3);
            } else {
                drawable = context.getResources().getDrawable(R.drawable.i_boxi4);
            }
        } catch (Exception e) {
            drawable = context.getResources().getDrawable(R.drawable.i_boxi4);
        }
        return drawable;
    }

    /**
     * Show popup to edit password and save it again
     */
    public void showPasswordDialog(final String title, final String ssid) {
        // Dialog for a network that is already saved. It shows the given title, lets the user
        // toggle password visibility, and on save replaces the stored password for the SSID.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogLayout = inflater.inflate(
                R.layout.popup_edit_password, null);
        builder.setView(dialogLayout);
        builder.create();
        final AlertDialog dialog = builder.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        TextView title_view = (TextView) dialogLayout.findViewById(R.id.textView14);
        title_view.setText(title);
        final EditText passwordInput = (EditText) dialogLayout.findViewById(R.id.editText);
        CheckBox showPassword = (CheckBox) dialogLayout.findViewById(R.id.checkBox);
        showPassword.setOnCheckedChangeListener(
                new CheckBox.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // The selection is read before the transformation method is swapped and
                        // reapplied after it, so the cursor keeps its place when the text switches
                        // between dots and plain characters.
                        int start = passwordInput.getSelectionStart();
                        int end = passwordInput.getSelectionEnd();
                        if (!isChecked) {
                            passwordInput.setTransformationMethod(new PasswordTransformationMethod());

                            passwordInput.setSelection(
                                    start, end);
                        } else {
                            passwordInput.setTransformationMethod(null);
                            passwordInput.setSelection(
                                    start, end);
                        }
                    }

                });

        dialogLayout.findViewById(R.id.textView16).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String password = passwordInput.getText().toString();
                // A blank or whitespace-only entry is rejected with a toast and the dialog stays
                // open; otherwise the untrimmed text is stored.
                if (password.trim().length() == 0) {
                    Toast.makeText(context, "Input password", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    final ConnectionDatabaseHelper dbHelper = new ConnectionDatabaseHelper(context);
                    try {
                        // The update is keyed by SSID, the same key saveRecord inserts under; a
                        // failure is ignored.
                        dbHelper.updatePassword(ssid, password);
                    } catch (Exception e) {
                    }
                }
            }
        });

        dialogLayout.findViewById(R.id.textView17).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cancel only closes the dialog and leaves the database untouched.
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Show popup to save password record
     */
    public void showSaveDialog(final String ssid) {
        // Dialog for a network that isn't saved yet. Unlike the edit dialog, it accepts any text,
        // including an empty password.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogLayout = inflater.inflate(
                R.layout.pop_up_save_wifi, null);
        builder.setView(dialogLayout);
        builder.create();
        final android.support.v7.app.AlertDialog dialog = builder.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        TextView title_view = (TextView) dialogLayout.findViewById(R.id.textView14);
        title_view.setText(ssid);
        final EditText passwordInput = (EditText) dialogLayout.findViewById(R.id.editText);
        CheckBox showPassword = (CheckBox) dialogLayout.findViewById(R.id.checkBox);
        showPassword.setOnCheckedChangeListener(
                new CheckBox.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        int start = passwordInput.getSelectionStart();
                        int end = passwordInput.getSelectionEnd();
                        if (!isChecked) {
                            passwordInput.setTransformationMethod(new PasswordTransformationMethod());

                            passwordInput.setSelection(
                                    start, end);
                        } else {
                            passwordInput.setTransformationMethod(null);
                            passwordInput.setSelection(
                                    start, end);
                        }
                    }

                });

        dialogLayout.findViewById(R.id.textView16).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog closes first, and then saveRecord, location lookup included, runs
                // inside this click handler on the UI thread.
                dialog.dismiss();
                final String password = passwordInput.getText().toString();
                saveRecord(ssid, password);
            }
        });

        dialogLayout.findViewById(R.id.textView17).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cancel only closes the dialog; nothing is saved.
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public int getCount() {
        return wifiList.size();
    }

    @Override
    public Object getItem(int position) {
        return wifiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the row id, so ids follow the list's current order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WifiViewHolder holder;
        // A ViewHolder keeps references to children views to avoid unnecessary calls
        // to findViewById() on each row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_wifi_scanner, null);

            holder = new WifiViewHolder();
            holder.ssidView = (TextView) convertView.findViewById(R.id.textView7);
            holder.bssidView = (TextView) convertView.findViewById(R.id.textView8);
            holder.frequencyView = (TextView) convertView.findViewById(R.id.textView10);
            holder.signalView = (TextView) convertView.findViewById(R.id.textView11);
            holder.signalIcon = (ImageView) convertView.findViewById(R.id.imageView3);
            holder.lockLabel = (TextView) convertView.findViewById(R.id.textView9);
            holder.lockIcon = (ImageView) convertView.findViewById(R.id.imageView5);
            holder.savedLabel = (TextView) convertView.findViewById(R.id.textView6);
            holder.connectIcon = (ImageView) convertView.findViewById(R.id.imageView4);
            convertView.setTag(holder);
        } else {
            holder = (WifiViewHolder) convertView.getTag();
        }
        holder.ssidView.setText(wifiList.get(position).getSsid());
        holder.bssidView.setText("" + wifiList.get(position).getBssid());
        holder.frequencyView.setText("" + wifiList.get(position).getFrequency());
        // The level string is shown with a " dbm" suffix and is parsed again by getSignalDrawable
        // for the icon.
        holder.signalView.setText(wifiList.get(position).getLevel() + " dbm");
        holder.signalIcon.setImageDrawable(getSignalDrawable(wifiList.get(position).getLevel()));
        // Every optional view is reset here because a recycled row still carries the previous
        // network's visibility. The saved and lock checks below then turn on only what applies.
        holder.lockLabel.setVisibility(View.GONE);
        holder.lockIcon.setVisibility(View.GONE);
        holder.savedLabel.setVisibility(View.GONE);
        holder.connectIcon.setVisibility(View.VISIBLE);
        final ConnectionDatabaseHelper dbHelper = new ConnectionDatabaseHelper(context);
        // The saved-record lookup is keyed by the network's SSID, the key saveRecord stores and
        // the edit dialog updates. This means one database query per bound row.
        if (dbHelper.existsBySsid(wifiList.get(position).getSsid())) {
            holder.savedLabel.setVisibility(View.VISIBLE);
        }
        // The selected row shows the lock instead of the saved label, even when its SSID is
        // stored.
        if (selectedPosition >= 0 && selectedPosition == position) {
            holder.savedLabel.setVisibility(View.GONE);
            holder.lockLabel.setVisibility(View.VISIBLE);
            holder.lockIcon.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on each bind, so a recycled icon acts on the current position,
        // which the final parameter captures.
        holder.connectIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The database is queried again at tap time, so a network saved after the row was
                // drawn still opens the edit dialog.
                if (dbHelper.existsBySsid(wifiList.get(position).getSsid())) {
                    // The SSID serves both as the dialog title and as the key for the password
                    // update.
                    showPasswordDialog(wifiList.get(position).getSsid(),
                            wifiList.get(position).getSsid());
                } else {
                    showSaveDialog(wifiList.get(position).getSsid());
                }
            }
        });

        return convertView;
    }

    // ViewHolder pattern
    static class WifiViewHolder {
        TextView ssidView;
        TextView bssidView;
        TextView frequencyView;
        TextView signalView;
        ImageView signalIcon;
        TextView lockLabel;
        ImageView lockIcon;
        TextView savedLabel;
        ImageView connectIcon;
    }
}
