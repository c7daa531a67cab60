/*
 * Wraps one private SharedPreferences file in static helpers. Each call reopens the file through
 * getPrefs. Reads return false or 0 when the key is absent, and writes use commit, which blocks
 * the calling thread until the value is stored.
 */
package com.talvenia.drawing.Share;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs
{
  /**
   * Every read and write goes to this one preferences file, opened in private mode.
   */
  private static String SHARED_PREFS_FILE_NAME = "draw_birds_shared_prefs";
  
  public static boolean contain(Context context, String key)
  {
    return getPrefs(context).contains(key);
  }
  
  public static boolean getBoolean(Context context, String key)
  {
    return getPrefs(context).getBoolean(key, false);
  }
  
  public static int getInt(Context context, String key)
  {
    return getPrefs(context).getInt(key, 0);
  }
  
  private static SharedPreferences getPrefs(Context context)
  {
    return context.getSharedPreferences(SHARED_PREFS_FILE_NAME, Context.MODE_PRIVATE);
  }
  
  public static void save(Context context, String key, int value)
  {
    // commit returns whether the write succeeded, but that result is not passed back to the
    // caller.
    getPrefs(context).edit().putInt(key, value).commit();
  }
  
  public static void savePref(Context context, String key, boolean value)
  {
    getPrefs(context).edit().putBoolean(key, value).commit();
  }
}
