/*
 * Shows the saved history entries for one day and lets the user pick another day or delete the
 * shown day's entries. onCreate calls initViews, which wires the buttons, sets today's date and
 * loads its entries. Later picks in the date dialog and the delete action both go back through
 * loadHistory, using the date string kept in selectedDate. The button label and the query key use
 * different formats, so both are rewritten whenever the date changes. A banner ad joins its
 * container once loaded, and its pause, resume and destroy follow the activity's lifecycle.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.partner.ads.sdk.core.FallbackAd;
import com.proappstu.wifigspeedtest.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class History_connection extends android.support.v7.app.AppCompatActivity {
    Button dateButton;
    /**
     * Entries for the selected date. Each load replaces the list, so it must be non-null before
     * the first loadHistory call, which initViews ensures.
     */
    ArrayList<HistoryEntry> historyList;
    /**
     * Seeds for the date dialog: showDatePicker fills them with a zero-based month, while
     * onDateSet overwrites them with a one-based month.
     */
    int year;
    int month;
    int day;
    /**
     * Query key in yyyy-MM-dd form, used by the delete action so it removes the entries of the
     * date on screen.
     */
    String selectedDate;

    FallbackAd adHelper;
    private com.google.android.gms.ads.AdView adView;
    com.google.android.gms.ads.InterstitialAd interstitialAd;

    /**
     * Starts MainActivity instead of the default back handling.
     */
    @Override
    public void onBackPressed() {
        goToMain();
    }
    
    /**
     * Replaces the list with the rows the database returns for date (yyyy-MM-dd). A plain
     * ArrayAdapter is attached first, so an empty result still leaves an adapter over the empty
     * list. Only when rows exist is it swapped for SpeedHistoryAdapter, which renders them.
     */
    private void loadHistory(String date) {
        if (historyList.size() > 0)
            historyList.clear();

        HistoryDatabaseHelper db = new HistoryDatabaseHelper(this);
        historyList = db.queryHistoryByDate(date);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.activity_list_item, historyList);
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(arrayAdapter);
        arrayAdapter.notifyDataSetChanged();

        if (historyList.size() > 0) {
            SpeedHistoryAdapter adapter = new SpeedHistoryAdapter(this, historyList );
            listView.setAdapter(adapter);
        }
    }
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_connection);

        initViews();
    }

    private void initViews() {
        // Back Button
        ((ImageView) findViewById(R.id.imageView9)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goToMain();
                    }
                });

        // Created before the loadHistory call at the end of this method, because loadHistory reads
        // its size.
        historyList = new ArrayList<HistoryEntry>();

        // Date Setting Button
        dateButton = (Button) findViewById(R.id.button3);
        dateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showDatePicker();
            }

        });

        // Delete Button
        ((ImageView) findViewById(R.id.imageView11)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        android.support.v7.app.AlertDialog.Builder builder =
                                new android.support.v7.app.AlertDialog.Builder(History_connection.this);
                        builder.setMessage("Delete all ? ");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Removes every entry stored for selectedDate, then reloads the
                                // same date to show the result. Any exception is ignored and the
                                // dialog still closes.
                                try {
                                    HistoryDatabaseHelper db = new HistoryDatabaseHelper(getApplicationContext());
                                    db.deleteHistoryByDate(selectedDate);
                                    loadHistory(selectedDate);
                                } catch (Exception err) {
                                }
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                });
        
        // One timestamp feeds all three formats, so the label and the query key agree on the day.
        // The label has spaces around the dashes and the key does not.
        long timeStamp = System.currentTimeMillis();
        String today = new SimpleDateFormat("yyyy - MM - dd").format(timeStamp);
        dateButton.setText(today);
        selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(timeStamp);
        loadHistory(new SimpleDateFormat("yyyy-MM-dd").format(timeStamp));

        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        loadInterstitialAd();

        FallbackAd.init(this, "YOUR_APP_ID", "YOUR_APP_ID");
        adHelper = new FallbackAd(this);
        FallbackAd.applyDefaults();

        adView  = new com.google.android.gms.ads.AdView(this);
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner is added only after it loads, so the container stays empty on
                // failure. removeAllViews keeps a later load from stacking a second copy.
                RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.re_ads);
                if (adContainer != null){
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                }
            }
        });
    }

    private void goToMain() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
    }

    private void loadInterstitialAd() {
        com.google.android.gms.ads.AdRequest adRequest1 = new com.google.android.gms.ads.AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest1);
    }
    
    /**
     * The picker reports a zero-based month, hence the +1. Month and day are padded to two digits
     * so the key matches the yyyy-MM-dd keys used for today: month index 2 and day 7 become "03"
     * and "07".
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker arg0, int year, int month, int date) {
            History_connection.this.year = year;
            History_connection.this.month = month+1;
            History_connection.this.day = date;

            String strMonth = String.valueOf(History_connection.this.month);
            if(History_connection.this.month<10){
                strMonth = "0"+History_connection.this.month;
            }

            String strDate = String.valueOf(History_connection.this.day);
            if(History_connection.this.day<10){
                strDate = "0"+History_connection.this.day;
            }

            String viewFormat = String.valueOf(year)+" - "+strMonth+" - "+strDate;
            dateButton.setText(viewFormat);
            selectedDate = String.valueOf(year)+"-"+strMonth+"-"+strDate;
            loadHistory(String.valueOf(year)+"-"+strMonth+"-"+strDate);
        }
    };

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        adHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        adHelper.onResume();
    }

    /**
     * Seeds the fields with today before showDialog(1). Activity.showDialog calls onCreateDialog
     * only the first time for an id and reuses that dialog afterwards, so these values set only
     * the first dialog's starting date.
     */
    public void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        showDialog(1);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 1:
                return new DatePickerDialog(this, dateSetListener, year, month, day);
        }
        return null;
    }
}
