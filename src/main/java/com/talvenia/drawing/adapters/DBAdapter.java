/*
 * Stores favourites and a bundled offline JSON blob in SQLite through a helper and connection held
 * in static fields shared by every instance. The constructor must run first, because it sets the
 * static context and helper that every method and the helper's onCreate use. A favourite row is
 * keyed by a unique category and holds a dataobj serialised with Gson, plus package and app names;
 * reads parse column 1 back into a dataobj. tbl_offline is seeded from an asset file when the
 * database is created or upgraded.
 */
package com.talvenia.drawing.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.talvenia.drawing.models.ImageObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;

public class DBAdapter
{
  /**
   * These fields are static, so each new DBAdapter replaces the context and helper used by all
   * instances.
   */
  private static Context context = null;
  private static SQLiteDatabase db;
  private static DatabaseHelper DBHelper;
  
  public DBAdapter(Context context)
  {
    DBAdapter.context = context;
    DBHelper = new DatabaseHelper(DBAdapter.context);
  }
  
  public void close()
  {
    DBHelper.close();
  }
  
  /**
   * Removes the favourite row for the category; an SQLException is printed and not rethrown.
   */
  public void deleteDrawDetails(String category)
  {
    try
    {
      open();
      db.delete("Favorite", "category = ?", new String[] { category });
      return;
    }
    catch (SQLException exception)
    {
      exception.printStackTrace();
    }
  }
  
  public ArrayList<ImageObject.dataobj> getFavData()
  {
    ArrayList<ImageObject.dataobj> list = new ArrayList<>();
    // Each reader reassigns the shared db field and leaves that connection open when it returns.
    db = DBHelper.getWritableDatabase();
    Cursor cursor = db.rawQuery("SELECT  * FROM Favorite", null);
    if (cursor.moveToFirst()) {
      do
      {
        // Column 1 is fav_data; a new Gson instance parses each row into a dataobj.
        list.add(new Gson().fromJson(cursor.getString(1), ImageObject.dataobj.class));
      } while (cursor.moveToNext());
    }
    cursor.close();
    return list;
  }
  
  public String getOfflineData()
  {
    String data = null;
    db = DBHelper.getWritableDatabase();
    // The loop keeps only the value of the last row the query yields; an empty table returns null.
    Cursor cursor = db.rawQuery("select data_json FROM tbl_offline", null);
    if (cursor.moveToFirst()) {
      do
      {
        data = cursor.getString(0);
      } while (cursor.moveToNext());
    }
    cursor.close();
    return data;
  }
  
  public String getSingleAppName(String category)
  {
    String appName = null;
    db = DBHelper.getWritableDatabase();
    // category is UNIQUE, so at most one row matches; when none does, null is returned.
    Cursor cursor = db.rawQuery("select app_name FROM Favorite where category=?", new String[] { String.valueOf(category) });
    if (cursor.moveToFirst()) {
      do
      {
        appName = cursor.getString(0);
      } while (cursor.moveToNext());
    }
    cursor.close();
    return appName;
  }
  
  public ArrayList<ImageObject.dataobj> getSingleFavData(String category)
  {
    ArrayList<ImageObject.dataobj> list = new ArrayList<>();
    db = DBHelper.getWritableDatabase();
    Cursor cursor = db.rawQuery("select * FROM Favorite where category=?", new String[] { String.valueOf(category) });
    if (cursor.moveToFirst()) {
      do
      {
        list.add(new Gson().fromJson(cursor.getString(1), ImageObject.dataobj.class));
      } while (cursor.moveToNext());
    }
    cursor.close();
    return list;
  }
  
  public String getSinglePackName(String category)
  {
    String packageName = null;
    db = DBHelper.getWritableDatabase();
    Cursor cursor = db.rawQuery("select package_name FROM Favorite where category=?", new String[] { String.valueOf(category) });
    if (cursor.moveToFirst()) {
      do
      {
        packageName = cursor.getString(0);
      } while (cursor.moveToNext());
    }
    cursor.close();
    return packageName;
  }
  
  public DBAdapter open()
  {
    db = DBHelper.getWritableDatabase();
    return this;
  }
  
  /**
   * A duplicate category breaks the UNIQUE constraint, so insert returns -1 and leaves the
   * existing row unchanged; saving the same category twice does not overwrite it.
   */
  public void saveDrawData(String category, ImageObject.dataobj data, String packageName, String appName)
  {
    try
    {
      db = DBHelper.getWritableDatabase();
      ContentValues values = new ContentValues();
      String json = new Gson().toJson(data);
      values.put("category", category);
      values.put("fav_data", json);
      values.put("package_name", packageName);
      values.put("app_name", appName);
      db.insert("Favorite", null, values);
      // This closes the shared connection; later calls reopen it through getWritableDatabase.
      db.close();
      return;
    }
    catch (Throwable ignored) {}
  }
  
  public static class DatabaseHelper
    extends SQLiteOpenHelper
  {
    DatabaseHelper(Context context)
    {
      // 4 is the schema version; raising it makes SQLiteOpenHelper call onUpgrade on existing
      // databases.
      super(context, "DrawBirds.sql", null, 4);
    }
    
    public void onCreate(SQLiteDatabase database)
    {
      try
      {
        database.execSQL("CREATE TABLE IF NOT EXISTS Favorite (category TEXT UNIQUE,fav_data TEXT,package_name TEXT,app_name TEXT);");
        database.execSQL("CREATE TABLE IF NOT EXISTS tbl_offline (data_json TEXT UNIQUE);");
        // loads the bundled offline data from assets
        InputStream asset = DBAdapter.context.getAssets().open("DrawBirds.json");
        // IOUtils.toString reads the whole asset into one string using the platform's default
        // charset.
        String json = IOUtils.toString(asset);
        asset.close();
        ContentValues values = new ContentValues();
        values.put("data_json", json);
        // data_json is UNIQUE, so re-seeding identical JSON on upgrade makes insert return -1;
        // changed JSON adds a second row, and getOfflineData then returns whichever row comes
        // last.
        database.insert("tbl_offline", null, values);
        return;
      }
      catch (IOException ignored) {}catch (SQLException ignored) {}
    }
    
    /**
     * Runs only when the version increases. onCreate adds the tables that are missing and seeds
     * tbl_offline with the bundled JSON.
     */
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
    {
      if (newVersion > oldVersion) {
        onCreate(database);
      }
    }
  }
}
