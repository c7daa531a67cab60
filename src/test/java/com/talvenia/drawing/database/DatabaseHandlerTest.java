/*
 * Runs the favourite-image table through insert by URL and by item, listing, lookups, deletes and
 * clear-all, on an activity context.
 */
package com.talvenia.drawing.database;

import android.app.Activity;

import com.talvenia.drawing.R;
import com.talvenia.drawing.api.retrofit.model.ImagesItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    @Test
    public void storesFavouritesAndReadsThemBack() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        DatabaseHandler db = new DatabaseHandler(activity);
        assertTrue(db.isEmpty());
        assertTrue(db.insert("http://127.0.0.1/images/owl.png"));
        ImagesItem item = new ImagesItem();
        item.setImageId(7);
        item.setImageUrl("http://127.0.0.1/images/parrot.png");
        assertTrue(db.insert(item));
        // Inserting the same item a second time returns false and adds no row.
        assertFalse(db.insert(item));

        List<ImagesItem> all = db.getImageFavoriteFromDb();
        assertEquals(2, all.size());
        // Rows come back in insertion order.
        assertEquals("http://127.0.0.1/images/owl.png", all.get(0).getImageUrl());
        assertEquals(7, all.get(1).getImageId());
        // The lookup ignores case: "OWL.png" finds the stored "owl.png".
        assertEquals(1, db.check("http://127.0.0.1/images/OWL.png"));

        db.delete("http://127.0.0.1/images/owl.png");
        assertEquals(0, db.exists("http://127.0.0.1/images/owl.png"));
        // Deleting an id that matches no row returns 0.
        assertEquals(Integer.valueOf(0), db.deleteById("8"));
        assertEquals(1, db.getCount());
        // Clearing all rows returns true and shows the confirmation toast.
        assertTrue(db.deleteAll(activity));
        assertEquals(activity.getString(R.string.all_image_removed_success), ShadowToast.getTextOfLatestToast());
        assertTrue(db.isEmpty());
    }
}
