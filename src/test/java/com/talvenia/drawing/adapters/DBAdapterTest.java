/*
 * Checks the two stores of `DBAdapter`. Favourite drawings are saved as JSON under a category name
 * and read back whole. The offline data equals the bundled `DrawBirds.json` both on a fresh
 * install and when an older database file exists.
 */
package com.talvenia.drawing.adapters;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.talvenia.drawing.models.ImageObject;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DBAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storesDrawDataAsJsonAndReadsItBack() throws Exception {
        DBAdapter db = new DBAdapter(context);
        ImageObject.dataobj owl = new Gson().fromJson("{\"category\":\"Owl\",\"type\":\"bird\",\"thumb_image\":\"owl.png\","
                + "\"steps\":[{\"images\":[{\"image\":\"owl_step1.png\"}]}]}", ImageObject.dataobj.class);
        // Both saves use the key "Owl". The asserts below show that one row remains, and that its
        // data, app name and package come from the first save.
        db.saveDrawData("Owl", owl, "com.example.owl", "Owl App");
        db.saveDrawData("Owl", new ImageObject.dataobj(), "com.example.other", "Other");

        assertEquals(1, db.getFavData().size());
        assertEquals("owl_step1.png", db.getSingleFavData("Owl").get(0).steps.get(0).images.get(0).image);
        assertEquals("Owl App", db.getSingleAppName("Owl"));
        assertEquals("com.example.owl", db.getSinglePackName("Owl"));
        // A stored drawing with its steps can travel as a Serializable extra.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(db.getSingleFavData("Owl").get(0));
        // After deleting the only row, the favourites list is empty, not null.
        db.deleteDrawDetails("Owl");
        assertTrue(db.getFavData().isEmpty());
    }

    @Test
    public void freshInstallAndUpgradeSeedOfflineDataFromAsset() throws Exception {
        // The asset text is the reference that the seeded offline data must equal exactly.
        String asset = IOUtils.toString(context.getAssets().open("DrawBirds.json"));
        DBAdapter fresh = new DBAdapter(context);
        assertEquals(asset, fresh.getOfflineData());
        // Closed so the database file can be deleted and recreated below.
        fresh.close();

        File path = context.getDatabasePath("DrawBirds.sql");
        // Passing shows that the first adapter created the file.
        assertTrue(path.delete());
        SQLiteDatabase earlier = SQLiteDatabase.openOrCreateDatabase(path, null);
        // A bare database at version 3 makes the next `DBAdapter` open it as an earlier version
        // and seed the offline data on that path.
        earlier.setVersion(3);
        earlier.close();

        String data = new DBAdapter(context).getOfflineData();
        assertEquals(asset, data);
        ImageObject offline = new Gson().fromJson(data, ImageObject.class);
        assertEquals("owl_step1.png", offline.data.get(0).steps.get(0).images.get(0).image);
    }
}
