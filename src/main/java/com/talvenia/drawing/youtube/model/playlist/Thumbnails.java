/*
 * Holds the five thumbnail sizes of a playlist item, each its own type, plus a map for other
 * properties set by name. Every field starts null except the map, which starts empty.
 */
package com.talvenia.drawing.youtube.model.playlist;

import java.util.HashMap;
import java.util.Map;

public class Thumbnails {

/**
 * The leading underscore is there because default is a Java keyword; getDefault and setDefault
 * expose it.
 */
private Default _default;
private High high;
private Maxres maxres;
private Medium medium;
private Standard standard;
private Map<String, Object> additionalProperties = new HashMap<String, Object>();

/**
 * Returns the live map, so changes made through it show up in this object.
 */
public Map<String, Object> getAdditionalProperties() {
return this.additionalProperties;
}

public Default getDefault() {
return _default;
}

public High getHigh() {
return high;
}

public Maxres getMaxres() {
return maxres;
}

public Medium getMedium() {
return medium;
}

public Standard getStandard() {
return standard;
}

public void setAdditionalProperty(String name, Object value) {
// A repeated name replaces the earlier value.
this.additionalProperties.put(name, value);
}

public void setDefault(Default _default) {
this._default = _default;
}

public void setHigh(High high) {
this.high = high;
}

public void setMaxres(Maxres maxres) {
this.maxres = maxres;
}

public void setMedium(Medium medium) {
this.medium = medium;
}

public void setStandard(Standard standard) {
this.standard = standard;
}

}
