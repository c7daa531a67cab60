/*
 * Flat row holding one category entry's fields plus a row_type value.
 */
package com.talvenia.drawing.models;

import java.util.ArrayList;

public class common{
    public String type;
    public String thumb_image;
    public ArrayList<ImageObject.dataobj.stepobj> steps;
    public String row_type;
    public String category;
}
