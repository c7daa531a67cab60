/*
 * Holds a video's content details as plain strings and one boxed Boolean, plus a map for other
 * named properties. Nothing is parsed or checked, so duration, definition and the rest keep
 * whatever text was set.
 */
package com.talvenia.drawing.youtube.model.video;

import java.util.HashMap;
import java.util.Map;

public class ContentDetails {

private String caption;
private String definition;
private String dimension;
private String duration;
/**
 * Boxed, so an unset value stays null rather than false.
 */
private Boolean licensedContent;
private String projection;
/**
 * Starts empty. getAdditionalProperties hands out this same map, and setAdditionalProperty
 * overwrites any earlier value with the same name.
 */
private Map<String, Object> additionalProperties = new HashMap<String, Object>();

public Map<String, Object> getAdditionalProperties() {
return this.additionalProperties;
}

public String getCaption() {
return caption;
}

public String getDefinition() {
return definition;
}

public String getDimension() {
return dimension;
}

public String getDuration() {
return duration;
}

public Boolean getLicensedContent() {
return licensedContent;
}

public String getProjection() {
return projection;
}

public void setAdditionalProperty(String name, Object value) {
this.additionalProperties.put(name, value);
}

public void setCaption(String caption) {
this.caption = caption;
}

public void setDefinition(String definition) {
this.definition = definition;
}

public void setDimension(String dimension) {
this.dimension = dimension;
}

public void setDuration(String duration) {
this.duration = duration;
}

public void setLicensedContent(Boolean licensedContent) {
this.licensedContent = licensedContent;
}

public void setProjection(String projection) {
this.projection = projection;
}

}
