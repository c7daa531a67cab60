/*
 * Checks that `clearCache` removes the cache directory with everything under it and reports this
 * in a toast. It also checks how `deleteDir` handles a missing directory and null.
 */
package com.talvenia.drawing.app;

import android.app.Activity;

import com.brarilix.lib.utils.Base;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Clearing the cache deletes its whole tree. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void clearCacheDeletesTheTree() throws IOException {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        File cache = app.getCacheDir();
        File nested = new File(cache, "a/b");
        // A file two levels down means a delete that does not recurse would fail.
        assertTrue(nested.mkdirs() && new File(nested, "c.txt").createNewFile());
        // `Base` is given a live activity before `clearCache` runs.
        Base.initialize(Robolectric.buildActivity(Activity.class).setup().get());

        app.clearCache();
        // The cache directory itself is gone, not only emptied.
        assertFalse(cache.exists());
        assertEquals("Cache Cleared successfully.", ShadowToast.getTextOfLatestToast());
        // A directory that no longer exists gives false, and null gives false instead of throwing.
        assertFalse(app.deleteDir(cache));
        assertFalse(app.deleteDir(null));
    }
}
