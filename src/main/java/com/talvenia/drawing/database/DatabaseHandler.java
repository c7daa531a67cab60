/*
 * SQLite store of favourite images, each row holding an id and an image URL, opened through
 * SQLiteOpenHelper. onCreate builds the table and every query, insert and delete names that same
 * table, so the names must stay in step. Images can be added with or without an explicit id,
 * looked up by URL, listed, counted, and removed by URL, by id or all at once. Each method opens
 * the database itself through getReadableDatabase or getWritableDatabase, so callers need nothing
 * beyond construction.
 */
package com.talvenia.drawing.database;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.Toast;

import com.talvenia.drawing.R;
import com.talvenia.drawing.api.retrofit.model.ImagesItem;
import com.talvenia.drawing.utilities.LogDebug;
import com.brarilix.lib.utils.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {
    Context context;
    public static final  String DBname = "dbName";
    public static final String tableName = "fav";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on devices holding a lower stored
     * version.
     */
    public static final int DBVersion = 1;
    public static final String columnId = "imageId";
    public static final String columnUrl = "imageUrl";


    public DatabaseHandler(Context context) {
        super(context, DBname, null, DBVersion);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The id column is AUTOINCREMENT, so SQLite never reuses an id for rows inserted without
        // one, even after deletes.
        String query = "create table tableName ("+columnId+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                columnUrl+" VARCHAR)";
        sqLiteDatabase.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // On a version increase the table is dropped and rebuilt, so every saved favourite is
        // lost.
        String query = "DROP TABLE IF EXISTS tableName";
        sqLiteDatabase.execSQL(query);
        onCreate(sqLiteDatabase);
    }

    /**
     * Leaves the id out so SQLite assigns the next one; returns false when insert reports failure.
     */
    public Boolean insert(String imageUrl){
        Boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(columnUrl, imageUrl);
        // SQLiteDatabase.insert returns the new row id, or -1 on error instead of throwing.
        long status = db.insert("tableName", null, contentValues);
        if (status == -1){
            result = false;
        }
        else {
            result = true;
            db.close();
        }
        return result;
    }

    /**
     * Stores the item's own id; if that id is already present, the primary key conflict makes
     * insert return -1 and the method returns false.
     */
    public Boolean insert(ImagesItem info){
        Boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(columnId, info.getImageId());
        contentValues.put(columnUrl, info.getImageUrl());
        long status = db.insert("tableName", null, contentValues);
        if (status == -1){
            result = false;
        }
        else {
            result = true;

            LogDebug.e("DataItem:",info.getImageId()+"\n"+info.getImageUrl());
            db.close();
        }
        return result;
    }

    /**
     * Counts rows whose URL matches by LIKE, so the result is 0 when absent and can exceed 1 for
     * duplicates; LIKE ignores ASCII case and treats % and _ in the URL as wildcards.
     */
    public int check(String imageUrl){
        int result = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select * from tableName Where "+ columnUrl +" Like ?" ;
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(imageUrl)});
        result = cursor.getCount();
        cursor.close();
        return result;
    }

    public int getCount(){
        int result = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select * from tableName" ;
        Cursor cursor = db.rawQuery(query, null);
        result = cursor.getCount();
        cursor.close();
        return result;
    }

    /**
     * On an empty table moveToFirst fails and isAfterLast is already true, so the loop is skipped
     * and an empty list is returned.
     */
    public List<ImagesItem> getImageFavoriteFromDb() {
        List<ImagesItem> dataList = new ArrayList<ImagesItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from tableName", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ImagesItem imageInfo = new ImagesItem();
            // Columns are looked up by name, so the order of columns in the table does not matter
            // here.
            imageInfo.setImageId(cursor.getInt(cursor.getColumnIndex(columnId)));
            imageInfo.setImageUrl(cursor.getString(cursor.getColumnIndex(columnUrl)));
            dataList.add(imageInfo);
            cursor.moveToNext();
        }
        cursor.close();
        return dataList;
    }
    public void delete(String imageUrl) {
        SQLiteDatabase database = this.getWritableDatabase();
        // Unlike check and exists, this matches the URL exactly with =, so every row holding that
        // precise string is removed.
        database.delete("tableName", columnUrl+" = ?", new String[]{String.valueOf(imageUrl)});
        database.close();
    }


    /**
     * Works through a fresh handler on the given context, which must be an Activity because it is
     * cast for the toast; shows a success or failure toast and returns true only when the DELETE
     * ran without an SQLiteException.
     */
    public boolean deleteAll(Context context) {
        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        SQLiteDatabase db = databaseHandler.getReadableDatabase();
        try {
            db.execSQL("DELETE FROM tableName");
            new CustomToast.Builder()
                    .with((Activity) context)
                    .view(new View(context))
                    .message(context.getResources().getString(R.string.all_image_removed_success))
                    .duration(Toast.LENGTH_SHORT)
                    .build()
                    .show();
            db.close();
            return true;
        } catch (SQLiteException e) {
            e.printStackTrace();
            new CustomToast.Builder()
                    .with((Activity) context)
                    .view(new View(context))
                    .message(context.getResources().getString(R.string.all_image_removed_failed))
                    .duration(Toast.LENGTH_SHORT)
                    .build()
                    .show();
            db.close();
        }
        return false;
    }

    public Integer deleteById(String countingId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows removed: 0 when no row has that id, otherwise 1 since the id
        // is the primary key; SQLite converts a numeric string such as "5" to an integer when
        // comparing with the INTEGER column.
        Integer result = db.delete("tableName", columnId+" = ?", new String[]{countingId});
        return result;
    }


    /**
     * True when getCount reports no rows; getCount reads every row to count them.
     */
    public Boolean isEmpty() {
        Boolean result = false;
        int cnt ;
        cnt = getCount();
        if (cnt <= 0) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Same LIKE match as check, returning the number of matching rows rather than a boolean.
     */
    public int exists(String url) {
        int result = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        String str = "select * from tableName where "+columnUrl +" like ?";
        Cursor cursor = db.rawQuery(str, new String[]{String.valueOf(url)});
        result = cursor.getCount();
        cursor.close();
        return result;
    }

}
