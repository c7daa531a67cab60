/*
 * Serializable data tree: a list of category entries, each with type, thumbnail, and steps, where
 * each step holds a list of images.
 */
package com.talvenia.drawing.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageObject implements Serializable {
    public ArrayList<dataobj> data;

    public static class dataobj implements Serializable{
        public String category;
        public String type;
        public String thumb_image;
        public ArrayList<stepobj> steps;

        public static class stepobj implements Serializable{
            public ArrayList<imageobj> images;

            public class imageobj implements Serializable {
                public String image;
            }
        }
    }
}
