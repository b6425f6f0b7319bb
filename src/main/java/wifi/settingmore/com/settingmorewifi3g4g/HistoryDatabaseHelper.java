/*
 * Keeps a log of measurement runs in its own SQLite file, one all-text row per run with type,
 * connection name, speed, ping, upload, download, date and time. Rows are written whole by
 * insertHistory, and read or deleted as groups that share an exact Date string. The constructor
 * opens a writable handle so the table exists before any call.
 */
package wifi.settingmore.com.settingmorewifi3g4g;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class HistoryDatabaseHelper extends SQLiteOpenHelper{

    public HistoryDatabaseHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db){
        try {
            // Column names must match the keys used in insertHistory, including Dowload, and their
            // order sets the indexes read in queryHistoryByDate.
            String execSQL="CREATE TABLE tbl_HistoryConnection(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL " +
                    ",Type TEXT " +
                    ",Connection_name TEXT " +
                    ",Speed TEXT " +
                    ",Ping TEXT " +
                    ",Upload TEXT " +
                    ",Dowload TEXT " +
                    ",Date TEXT " +
                    ",Time TEXT " +
                    ")";

            db.execSQL(execSQL);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, so all stored history is
        // lost.
        db.execSQL("DROP TABLE IF EXISTS tbl_HistoryConnection");
        onCreate(db);
    }
    public ArrayList<HistoryEntry> queryHistoryByDate(String date){
        ArrayList<HistoryEntry> array=new ArrayList<>();
        SQLiteDatabase db =this.getReadableDatabase();
        try{
            // Date is matched as an exact string, newest rows first; no match or any error gives
            // an empty list.
            Cursor cursor =db.rawQuery("select * from tbl_HistoryConnection where Date = ?  ORDER BY id DESC",new String[]{date});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()){
                HistoryEntry history=new HistoryEntry();
                history.setId(cursor.getInt(0));
                history.setType(cursor.getString(1));
                history.setConnectionName(cursor.getString(2));
                history.setSpeed(cursor.getString(3));
                history.setPing(cursor.getString(4));
                history.setUpload(cursor.getString(5));
                history.setDownload(cursor.getString(6));
                history.setDate(cursor.getString(7));
                history.setTime(cursor.getString(8));
                array.add(history);
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
        }catch(Exception ex){

        }
        return array;
    }

    /**
     * Stores one finished run; false when the insert fails.
     */
    public boolean insertHistory(HistoryEntry history){
        // Not inside a try: insert reports SQL errors as -1, but a failure to open the database
        // reaches the caller.
        SQLiteDatabase db =this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("Type", history.getType());
        cv.put("Connection_name", history.getConnectionName());
        cv.put("Speed", history.getSpeed());
        cv.put("Ping", history.getPing());
        cv.put("Upload", history.getUpload());
        cv.put("Dowload", history.getDownload());
        cv.put("Date", history.getDate());
        cv.put("Time", history.getTime());
        long result = db.insert("tbl_HistoryConnection", null, cv);
        db.close();
        return result != -1;
    }

    public void deleteHistoryByDate(String date){
        SQLiteDatabase db =this.getReadableDatabase();
        try{
            // rawQuery only prepares the statement; moveToFirst makes the cursor step it, which is
            // what carries out the delete. Errors are ignored.
            Cursor cursor =db.rawQuery("delete from tbl_HistoryConnection where Date = ? ",new String[]{date});
            cursor.moveToFirst();
            cursor.close();
            db.close();
        }catch(Exception ex){

        }
    }

    /**
     * Raising this runs onUpgrade, which wipes the table.
     */
    private static final int DATABASE_VERSION=1;
    private static final String DATABASE_NAME="my_database.sqlite";
}
