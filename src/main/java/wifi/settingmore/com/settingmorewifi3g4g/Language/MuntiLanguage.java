/*
 * Activity that lets the user choose one of seven app languages. The choice is stored as a
 * two-letter code in the Mycache preferences, and that code picks the raw JSON resource that
 * supplies the list names and the Save label, so tapping a row saves the code and rebuilds the
 * list in the new language. onCreate finds the views and runs loadLanguageList and then
 * setupListView; each tap repeats that pair through reloadLanguage. Save marks sta_load and opens
 * MainActivity, and the back key acts on the "load" extra read at start.
 */
package wifi.settingmore.com.settingmorewifi3g4g.Language;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.proappstu.wifigspeedtest.R;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;

import wifi.settingmore.com.settingmorewifi3g4g.MainActivity;

public class MuntiLanguage extends AppCompatActivity {
    Button saveButton;
    TextView currentLanguageView;
    ArrayList<LanguageItem> languageItems;
    /**
     * Starts as English and is replaced by the KEY_SAVE text whenever the language file loads.
     */
    String saveText="Save";
    /**
     * Stays "0" unless the launching intent carries a String "load" extra; onBackPressed branches
     * on it.
     */
    String loadFlag="0";

    /**
     * Index order is en, fr, es, ja, ru, zh, vi, matching getLanguageCode and the names array in
     * loadLanguageList; any other index gets the English flag.
     */
    private Drawable getFlagDrawable(int index){
        Drawable icon=getResources().getDrawable(R.drawable.en);
        if(index==0){
            icon=getResources().getDrawable(R.drawable.en);
        }else if(index==1){
            icon=getResources().getDrawable(R.drawable.fr);
        }else if(index==2){
            icon=getResources().getDrawable(R.drawable.es);
        }else if(index==3){
            icon=getResources().getDrawable(R.drawable.ja);
        }else if(index==4){
            icon=getResources().getDrawable(R.drawable.ru);
        }else if(index==5){
            icon=getResources().getDrawable(R.drawable.zh);
        }else if(index==6){
            icon=getResources().getDrawable(R.drawable.vi);
        }
        return icon;
    }

    /**
     * Turns a list position into the stored code; for example, position 3 gives "ja", and a
     * position outside 0 to 6 gives "en".
     */
    private String getLanguageCode(int index){
        String language="en";
        if(index==0){
            language="en";
        }else if(index==1){
            language="fr";
        }else if(index==2){
            language="es";
        }else if(index==3){
            language="ja";
        }else if(index==4){
            language="ru";
        }else if(index==5){
            language="zh";
        }else if(index==6){
            language="vi";
        }
        return language;
    }

    private void loadLanguageList(){
        // Cleared first so that reloading after a tap does not append a second set of seven rows.
        if(languageItems.size()>0){
            languageItems.clear();
        }

        String STR_English="English";
        String STR_Vietnamese="VietNamese";
        String STR_Spanish="Spanish";
        String STR_Japanese="Japanese";
        String STR_Russian="Russian";
        String STR_Chinese="Chinese";
        String STR_French="French";

        // If loadLanguageJson returned null, the first getString throws and every name stays
        // English. A missing key stops reading at that point: with no KEY_RUSSIAN, English,
        // Vietnamese and Japanese come from the file, while the rest, and saveText, keep their
        // earlier values.
        try{
            JSONObject language = this.loadLanguageJson();

            STR_English=language.getString(LanguageConstants.KEY_ENGLISH);
            STR_Vietnamese=language.getString(LanguageConstants.KEY_VIETNAMESE);
            STR_Japanese=language.getString(LanguageConstants.KEY_JAPANESE);
            STR_Russian=language.getString(LanguageConstants.KEY_RUSSIAN);
            STR_Chinese=language.getString(LanguageConstants.KEY_CHINESE);
            STR_French=language.getString(LanguageConstants.KEY_FRENCH);
            STR_Spanish=language.getString(LanguageConstants.KEY_SPANISH);

            saveText=language.getString(LanguageConstants.KEY_SAVE);
        }catch(Exception ex){}

        // Array order must match the index order in getFlagDrawable and getLanguageCode.
        String languageNames[] ={STR_English, STR_French, STR_Spanish, STR_Japanese, STR_Russian, STR_Chinese, STR_Vietnamese};

        for(int i=0; i<languageNames.length;i++){
            LanguageItem languageItem = new LanguageItem();
            languageItem.setName(languageNames[i]);
            languageItem.setFlag(this.getFlagDrawable(i));
            languageItems.add(languageItem);
        }
        saveButton.setText(saveText);
        SharedPreferences myCache = getSharedPreferences(LanguageConstants.CACHE_NAME, MODE_PRIVATE);
        String languageCode = myCache.getString(LanguageConstants.KEY_LANGUAGE, "en");

        // Shows the stored language in its own script; an unrecognised code leaves the current
        // text unchanged.
        if(languageCode.equals("en")){
            currentLanguageView.setText("EngLish");
        }else if(languageCode.equals("fr")){
            currentLanguageView.setText("français");
        }else if(languageCode.equals("es")){
            currentLanguageView.setText("Español");
        }else if(languageCode.equals("ja")){
            currentLanguageView.setText("日本語");
        }else if(languageCode.equals("ru")){
            currentLanguageView.setText("русский");
        }else if(languageCode.equals("zh")){
            currentLanguageView.setText("中文");
        }else if(languageCode.equals("vi")){
            currentLanguageView.setText("Tiếng Việt");
        }
    }

    private void setupListView(){
        // Once loadLanguageList has filled the seven items, the LanguageAdapter set below replaces
        // this plain adapter.
        ArrayAdapter<LanguageItem> adapter = new ArrayAdapter<>(this, android.R.layout.activity_list_item, languageItems);
        final ListView currentListView=(ListView) this.findViewById(R.id.listview);
        if (currentListView.getChildCount() > 0) {
            currentListView.removeAllViewsInLayout();
        }
        currentListView.setAdapter(adapter);

        if(languageItems.size()>0){
            currentListView.setAdapter(new LanguageAdapter(this, languageItems));
        }

        // Each call installs a new listener in place of the one from the previous call.
        currentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String languageCode=getLanguageCode(position);
                SharedPreferences.Editor editor = getSharedPreferences(LanguageConstants.CACHE_NAME, MODE_PRIVATE).edit();
                // The code must be saved before reloadLanguage, because loadLanguageJson and the
                // current-language label read it back from these preferences.
                editor.putString(LanguageConstants.KEY_LANGUAGE, languageCode);
                editor.commit();
                reloadLanguage();

                // Runs after the reload, so it shows the chosen language's name as translated by
                // the newly loaded file, replacing the native-script label just set.
                currentLanguageView.setText(languageItems.get(position).getName());
                saveButton.setText(saveText);
            }
        });
    }

    private void reloadLanguage(){
        loadLanguageList();
        setupListView();
    }

    public JSONObject loadLanguageJson(){
        SharedPreferences myCache = getSharedPreferences(LanguageConstants.CACHE_NAME, MODE_PRIVATE);
        JSONObject jObject=null;
        try {
            // The English stream is opened first as a fallback and kept as first; an unknown code
            // reads it, while a known code, "en" included, opens a second stream, and both are
            // closed after reading.
            InputStream is=this.getResources().openRawResource(R.raw.en), first=is;
            String languageCode = myCache.getString(LanguageConstants.KEY_LANGUAGE, "en");
            if (languageCode.equals("en")) {
                is = this.getResources().openRawResource(R.raw.en);
            } else if (languageCode.equals("vi")) {
                is = this.getResources().openRawResource(R.raw.vi);
            } else if (languageCode.equals("es")) {
                is = this.getResources().openRawResource(R.raw.es);
            } else if (languageCode.equals("ja")) {
                is = this.getResources().openRawResource(R.raw.ja);
            } else if (languageCode.equals("ru")) {
                is = this.getResources().openRawResource(R.raw.ru);
            } else if (languageCode.equals("zh")) {
                is = this.getResources().openRawResource(R.raw.zh);
            } else if (languageCode.equals("fr")) {
                is = this.getResources().openRawResource(R.raw.fr);
            }
            // The buffer is sized by available(), and read repeats until the stream reports its
            // end.
            int size = is.available();

            byte[] buffer = new byte[size];

            while (is.read(buffer) != -1) ;
            is.close();
            if (is != first) {
                first.close();
            }

            // Decoded with the platform default charset, which is UTF-8 on Android; any failure
            // along the way returns null.
            String strJson = new String(buffer);
            jObject = new JSONObject(strJson);
        }catch (Exception ex){

        }
        return jObject;
    }

    @Override
    public void onBackPressed(){
        // With the default "0", back opens MainActivity on top; any other value does the normal
        // back, then finishAffinity closes this activity and those below it in the task that share
        // its affinity.
        if(loadFlag.equals("0")) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
        }else{
            super.onBackPressed();
            this.finishAffinity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_munti_language);

        Bundle extras=getIntent().getExtras();
        if(extras!=null && extras.containsKey("load")){
            try{
                // A "load" extra that is not a String throws ClassCastException here, leaving
                // loadFlag as "0", as a missing one does.
                loadFlag=(String) extras.get("load");
            }catch(Exception ex){

            }
        }

        saveButton=(Button) this.findViewById(R.id.button);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores sta_load as 1 in the same preferences file before opening MainActivity.
                SharedPreferences.Editor editor = getSharedPreferences(LanguageConstants.CACHE_NAME, MODE_PRIVATE).edit();
                editor.putInt("sta_load", 1);
                editor.commit();
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
            }
        });
        currentLanguageView=(TextView) this.findViewById(R.id.textView);

        // Both views and this list must exist before loadLanguageList, which writes into all
        // three.
        languageItems=new ArrayList<>();

        loadLanguageList();
        setupListView();
    }
}
