/*
 * Builds display strings about the device and locale from Build fields and the default Locale.
 * Brand and product names join the manufacturer with the model or product, unless the latter
 * already begins with the manufacturer.
 */
package com.talvenia.drawing.Share;

import android.os.Build;

import java.util.Locale;

public class UserUtil
{
  /**
   * Returns an empty string for null or empty input and leaves text that already starts uppercase
   * unchanged; otherwise it uppercases only the first character, so "abc 1" becomes "Abc 1".
   */
  static String capitalize(String text)
  {
    if ((text == null) || (text.length() == 0)) {
      return "";
    }
    char first = text.charAt(0);
    if (Character.isUpperCase(first)) {
      return text;
    }
    return Character.toUpperCase(first) + text.substring(1);
  }
  
  public static String getAppVersion()
  {
    // Returns the device's Android release string, not a version number of this app.
    return "" + Build.VERSION.RELEASE;
  }
  
  public static String getBrandName()
  {
    String manufacturer = Build.MANUFACTURER;
    String model = Build.MODEL;
    // startsWith is case-sensitive, so manufacturer "Abc" with model "Abc 1" gives "Abc 1", but
    // manufacturer "abc" with the same model gives "Abc Abc 1".
    if (model.startsWith(manufacturer)) {
      return "" + capitalize(model);
    }
    return capitalize(manufacturer) + " " + model;
  }
  
  public static String getDefaultLanguage()
  {
    return "" + Locale.getDefault().getDisplayLanguage();
  }
  
  public static String getProduct()
  {
    String manufacturer = Build.MANUFACTURER;
    String product = Build.PRODUCT;
    if (product.startsWith(manufacturer)) {
      return "" + capitalize(product);
    }
    return capitalize(manufacturer) + " " + product;
  }
  
  public static int getSDKVersion()
  {
    return Build.VERSION.SDK_INT;
  }
}
