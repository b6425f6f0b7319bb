/*
 * Stores saved Wi-Fi connection records (name, two position strings, SSID, password, note) in one
 * SQLite table and reads them back as ConnectionRecord objects. The constructor opens a writable
 * handle at once, so the table is created or upgraded when the helper is built rather than on
 * first use. Each query or write method opens its own handle and closes it on the normal path, and
 * turns failures into a default result (false, an empty list, or a blank record) instead of
 * throwing. Rows are read by column position, so every reader depends on the column order in
 * createSql.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class ConnectionDatabaseHelper extends SQLiteOpenHelper{

    public ConnectionDatabaseHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Calling getWritableDatabase here runs onCreate or onUpgrade right away if the file is
        // new or older than DATABASE_VERSION.
        this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db){
        try {
            // A failure is printed and not rethrown, so constructing the helper still succeeds.
            db.execSQL(createSql);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Upgrading from version 1 runs the create statement again; if the table already exists,
        // the SQLException is swallowed and existing rows are kept.
        if (oldVersion==1 || oldVersion==2){
            try{
                db.execSQL(createSql);
            }catch(Exception ex){

            }
        }

    }

    public boolean insertConnection(ConnectionRecord cd){
        SQLiteDatabase db =this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        long result=0;
        try{
            cv.put("Connect_name",cd.getName());
            cv.put("Connect_pox",cd.getPosX());
            cv.put("Connect_poy", cd.getPosY());
            cv.put("Connect_ssid", cd.getSsid());
            cv.put("Connect_note", cd.getNote());
            cv.put("Connect_password",cd.getPassword());
            // insert returns the new row id, or -1 when SQLite rejects the row; that value decides
            // the result below.
            result = db.insert("tbl_Hist_Connect", null, cv);
            db.close();
        }catch(Exception ex){
            return false;
        }

        if (result == -1){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Picks the row with the highest id for the SSID. With no match, reading the empty cursor
     * throws, the cursor is closed, and the blank record created just before that is returned.
     */
    public ConnectionRecord getConnectionBySsid(String ssidname){
        ConnectionRecord connect = null;
        SQLiteDatabase db =this.getReadableDatabase();
        Cursor cursor = null;
        try{
            cursor =db.rawQuery("select * from tbl_Hist_Connect where Connect_ssid = ? ORDER BY id DESC LIMIT 1",new String[]{ssidname});
            cursor.moveToFirst();
            connect=new ConnectionRecord();
            // Indexes 0 to 6 follow the column order in createSql: id, name, pox, poy, ssid,
            // password, note.
            connect.setId(cursor.getInt(0));
            connect.setName(cursor.getString(1));
            connect.setPosX(cursor.getString(2));
            connect.setPosY(cursor.getString(3));
            connect.setSsid(cursor.getString(4));
            connect.setPassword(cursor.getString(5));
            connect.setNote(cursor.getString(6));
            cursor.close();
            db.close();
        }catch(Exception ex){
            if (cursor != null) {
                cursor.close();
            }
        }
        return connect;
    }

    public void updatePassword(String ssidname, String password){
        try{
           // The id is looked up first so the update targets a single row by primary key. The
           // lookup closes the database, so it is opened again after it.
           int id = this.getConnectionBySsid(ssidname).getId();
           SQLiteDatabase db =this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("Connect_password",password);

            db.update("tbl_Hist_Connect", cv,"id = ?",new String[]{Integer.toString(id)});

            db.close();
        }catch(Exception ex){

        }
    }

    public ArrayList<ConnectionRecord> getAllConnections(){
        ArrayList<ConnectionRecord> array=new ArrayList<>();
        SQLiteDatabase db =this.getReadableDatabase();
        try{
            // Newest rows come first because AUTOINCREMENT ids grow with each insert; an empty
            // table leaves the cursor after last at once, giving an empty list.
            Cursor cursor =db.rawQuery("select * from tbl_Hist_Connect ORDER BY id DESC",null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()){
                ConnectionRecord cr=new ConnectionRecord();
                cr.setId(cursor.getInt(0));
                cr.setName(cursor.getString(1));
                cr.setPosX(cursor.getString(2));
                cr.setPosY(cursor.getString(3));
                cr.setSsid(cursor.getString(4));
                cr.setPassword(cursor.getString(5));
                cr.setNote(cursor.getString(6));
                array.add(cr);
                cursor.moveToNext();
            }
            cursor.close();
        }catch(Exception ex){

        }
        // Closed outside the try so the handle is released even when reading a row fails.
        db.close();
        return array;
    }

    public Boolean existsBySsid(String ssidname){
        // Full records are built only to be counted; any matching row gives true, and a failure
        // gives false.
        Boolean isExists=false;
        SQLiteDatabase db =this.getReadableDatabase();
        try{
            Cursor cursor =db.rawQuery("select * from tbl_Hist_Connect where Connect_ssid = ?",new String[]{ssidname});
            cursor.moveToFirst();
            ArrayList<ConnectionRecord> array=new ArrayList<ConnectionRecord>();
            while (!cursor.isAfterLast()){
                ConnectionRecord cr=new ConnectionRecord();
                cr.setId(cursor.getInt(0));
                cr.setName(cursor.getString(1));
                cr.setPosX(cursor.getString(2));
                cr.setPosY(cursor.getString(3));
                cr.setSsid(cursor.getString(4));
                cr.setPassword(cursor.getString(5));
                cr.setNote(cursor.getString(6));
                array.add(cr);
                cursor.moveToNext();
            }
            if(array.size()>0){
                isExists=true;
            }
            cursor.close();
            db.close();
        }catch(Exception ex){
        }
        return isExists;
    }

    /**
     * Column order here fixes the cursor indexes used by every reader; Connect_password comes
     * before Connect_note, unlike the order of puts in insertConnection.
     */
    private String createSql="CREATE TABLE tbl_Hist_Connect(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL " +
            ",Connect_name TEXT " +
            ",Connect_pox TEXT " +
            ",Connect_poy TEXT " +
            ",Connect_ssid TEXT " +
            ",Connect_password TEXT " +
            ",Connect_note TEXT " +
            ")";

    private static final String DATABASE_NAME="db_connection.sqlite";
    /**
     * Raising this calls onUpgrade, which only acts when the old version is 1 or 2.
     */
    private static final int DATABASE_VERSION=2;
}
