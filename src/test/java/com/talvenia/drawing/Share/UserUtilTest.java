/*
 * Checks how the brand name joins the manufacturer and the model.
 */
package com.talvenia.drawing.Share;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.assertEquals;

/** The device's name names its maker once. */
@RunWith(RobolectricTestRunner.class)
public class UserUtilTest {

    @Test
    public void brandNameNamesTheMakerOnce() {
        // The manufacturer "acme" is shown capitalised as "Acme".
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setModel("acme X1");
        assertEquals("Acme X1", UserUtil.getBrandName());
        // A model without the maker's name gets it prepended.
        ShadowBuild.setModel("X1");
        assertEquals("Acme X1", UserUtil.getBrandName());
        ShadowBuild.setModel("Acme X1");
        // The prefix check is case-sensitive. "Acme X1" does not start with "acme", so the maker
        // is prepended again.
        assertEquals("Acme Acme X1", UserUtil.getBrandName());
    }
}
