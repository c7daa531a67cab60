/*
 * Holds app-wide mutable static state: lists of app models, common items and image data objects,
 * plus integer positions, a selection value and four fragment ids. All of it starts empty or at
 * zero and is shared by any code that reads or writes these fields.
 */
package com.talvenia.drawing.Share;

import com.talvenia.drawing.models.AppsModel;
import com.talvenia.drawing.models.ImageObject;
import com.talvenia.drawing.models.common;

import java.util.ArrayList;

public class Share {
    public static ArrayList<AppsModel> al_appsModels = new ArrayList<>();
    public static ArrayList<common> all_list = new ArrayList<>();
    public static ArrayList<AppsModel> applicationlist = new ArrayList<>();
    public static int current_item_position = 0;
    public static ArrayList<ImageObject.dataobj> datalist = new ArrayList<>();
    public static int FRAGMENTID_A = 0;
    public static int FRAGMENTID_B = 0;
    public static int FRAGMENTID_C = 0;
    public static int FRAGMENTID_D = 0;
    public static int SELECTED = 0;
    public static int position = 0;
}
