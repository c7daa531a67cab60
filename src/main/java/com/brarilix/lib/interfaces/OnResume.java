/*
 * A callback with one method that passes a single boolean to its implementer.
 */
package com.brarilix.lib.interfaces;

public interface OnResume {

    void isAgain(boolean again);
}
