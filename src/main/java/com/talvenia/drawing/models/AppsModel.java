package com.talvenia.drawing.models;

/**
 * Element type of the app lists in Share. Nothing reads or writes a field of it.
 */
public class AppsModel {
}
