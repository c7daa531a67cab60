/*
 * Holds two mutable static address strings and an empty nested interface.
 */
package com.talvenia.drawing.Share;

public class Urls {
    public static String BASE_URL = "http://admin.drawing-app.example/art_work";
    public static String DRAW_MORE_URL = "http://www.drawing-app.example/Home_products/app.txt";
    public interface urls {}
}
