/*
 * Stores accounts in the table app_user_tb of applcdata.db, at schema version 1. Each row has an
 * automatically assigned id, and getData, updateUser and deleteUser look rows up by the user_id
 * text. is_logged (0 or 1) splits rows between getAllWLgUsers and getAllLgUsers. is_select marks
 * the rows getLastActiveUser returns, and updateSelected sets that flag on every row at once. Each
 * method opens the database through SQLiteOpenHelper, and the returned Cursors are left for the
 * caller to close.
 */
package com.telvitia.android.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONObject;

public class DbAppHelp extends SQLiteOpenHelper {
    public static final String APP_DB_NAME = "applcdata.db";
    public static final String APP_TABLE_NAME = "app_user_tb";
    public static final String APP_COL_ID = "id";
    public static final String APP_COL_USER_ID = "user_id";
    public static final String APP_COL_USERNAME = "usr_name";
    public static final String APP_COL_PASSWORD = "usr_pass";
    public static final String APP_COL_PICTURE = "usr_pro_pic";
    public static final String APP_COL_IS_LOGGEDIN = "is_logged";
    public static final String APP_COL_IS_BLOCKED = "is_block";
    public static final String APP_COL_IS_SELECTED = "is_select";

    public DbAppHelp(Context context){
        super(context, APP_DB_NAME , null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is declared integer primary key, so SQLite assigns it on insert. New rows default to
        // is_select 1, so each inserted account counts as selected until updateSelected changes
        // it.
        db.execSQL("create table if not exists "+ APP_TABLE_NAME +" ("+ APP_COL_ID +" integer primary key, "+APP_COL_USER_ID+" text, "+ APP_COL_USERNAME +" text, "+APP_COL_PASSWORD+" text default NULL, "+APP_COL_PICTURE+" text,"+APP_COL_IS_LOGGEDIN+" interger default 0, "+ APP_COL_IS_BLOCKED +" integer default 0, "+ APP_COL_IS_SELECTED +" integer default 1)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        db.execSQL("DROP TABLE IF EXISTS users");
        onCreate(db);
    }

    /**
     * Returns true whatever db.insert reports. user_id has no unique constraint, so inserting the
     * same user_id twice creates a second row.
     */
    public boolean insertUser (String usr_id, String usr_name, String usr_pass, String pro_pic, int log_st) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(APP_COL_USER_ID, usr_id);
        contentValues.put(APP_COL_USERNAME, usr_name);
        contentValues.put(APP_COL_PASSWORD, usr_pass);
        contentValues.put(APP_COL_PICTURE, pro_pic);
        contentValues.put(APP_COL_IS_LOGGEDIN, log_st);
        db.insert(APP_TABLE_NAME, null, contentValues);
        return true;
    }

    public Cursor getData(String usr_id){
        SQLiteDatabase db = this.getReadableDatabase();
        // String.valueOf turns a null usr_id into the text "null", so the query matches rows
        // holding that literal.
        return db.rawQuery( "select * from "+APP_TABLE_NAME+" where "+APP_COL_USER_ID+"=?", new String[] { String.valueOf(usr_id) } );
    }

    public Cursor getLastActiveUser(){
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery( "SELECT * FROM "+APP_TABLE_NAME+" WHERE  "+APP_COL_IS_SELECTED+"=1", null);
    }

    public int numberOfRows(){
        SQLiteDatabase db = this.getReadableDatabase();
        return (int) DatabaseUtils.queryNumEntries(db, APP_TABLE_NAME);
    }

    /**
     * Copies only the six recognised keys into the update. Empty JSON returns false early. JSON
     * with only unknown keys leaves the values empty, so db.update throws and the catch returns
     * false. True also comes back when no row has that user_id.
     */
    public boolean updateUser (String usr_id, JSONObject ls_upd) {
        if (ls_upd.length() == 0){
            return  false;
        }

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            if (ls_upd.has(APP_COL_USERNAME)){ contentValues.put(APP_COL_USERNAME, ls_upd.getString(APP_COL_USERNAME)); }
            if (ls_upd.has(APP_COL_PASSWORD)){ contentValues.put(APP_COL_PASSWORD, ls_upd.getString(APP_COL_PASSWORD)); }
            if (ls_upd.has(APP_COL_PICTURE)){ contentValues.put(APP_COL_PICTURE, ls_upd.getString(APP_COL_PICTURE)); }
            if (ls_upd.has(APP_COL_IS_SELECTED)){ contentValues.put(APP_COL_IS_SELECTED, ls_upd.getInt(APP_COL_IS_SELECTED)); }
            if (ls_upd.has(APP_COL_IS_LOGGEDIN)){ contentValues.put(APP_COL_IS_LOGGEDIN, ls_upd.getInt(APP_COL_IS_LOGGEDIN)); }
            if (ls_upd.has(APP_COL_IS_BLOCKED)){ contentValues.put(APP_COL_IS_BLOCKED, ls_upd.getInt(APP_COL_IS_BLOCKED)); }
            db.update(APP_TABLE_NAME, contentValues, APP_COL_USER_ID +" = ? ", new String[] { usr_id } );
            return true;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * The empty where clause means no WHERE at all, so intState is written to every row.
     */
    public boolean updateSelected (int intState ) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(APP_COL_IS_SELECTED, intState);
        db.update(APP_TABLE_NAME, contentValues, "", new String[] { } );
        return true;
    }

    public Integer deleteUser (String usr_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns how many rows matched usr_id and were deleted; 0 when none did.
        return db.delete(APP_TABLE_NAME, APP_COL_USER_ID +" = ? ", new String[] { usr_id });
    }

    public Cursor getAllUsers() {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery( "select * from "+APP_TABLE_NAME,null);
    }

    public Cursor getAllWLgUsers() {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery( "select * from "+APP_TABLE_NAME+" WHERE "+APP_COL_IS_LOGGEDIN+"=0",null);
    }

    public Cursor getAllLgUsers() {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery( "select * from "+APP_TABLE_NAME+" WHERE "+APP_COL_IS_LOGGEDIN+"=1",null);
    }

    /**
     * Removes every row but keeps the table and its schema.
     */
    public void clearDb(){
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "DELETE FROM "+APP_TABLE_NAME;
        db.execSQL(query);
    }


}
