/*
 * Opens `AboutActivity` and checks its list. Position 0 is the header and positions 1 to 8 are
 * rows, each opening a dialog, a chooser or a page. It also checks that the contact dialog
 * validates its two fields before sending mail.
 */
package com.talvenia.drawing.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.talvenia.drawing.R;
import com.talvenia.drawing.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The About screen, its eight rows and the contact form. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class AboutActivityTest {

    private AboutActivity about;
    private RecyclerView list;

    @Before
    public void open() {
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Advances the main looper 30 ms so work the activity posted with a short delay has run
        // before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        list = about.findViewById(R.id.card_recycler_view);
    }

    @Test
    public void rowsOpenTheirPages() {
        assertEquals("About", Tap.text(about.getWindow().getDecorView(), R.id.text_toolbar_sub_title));
        // Nine items: the header plus eight rows. The `h1200dp` qualifier gives a screen tall
        // enough to lay them all out, since `findViewHolderForAdapterPosition` returns null for
        // rows that are not laid out.
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("About", Tap.text(list.findViewHolderForAdapterPosition(0).itemView, R.id.header_title));
        assertEquals("Version Name: 1.0", Tap.text(list.findViewHolderForAdapterPosition(1).itemView, R.id.txt_name));
        assertEquals("Version Code: 1", Tap.text(list.findViewHolderForAdapterPosition(1).itemView, R.id.txt_description));
        assertEquals("Contact the developer", Tap.text(list.findViewHolderForAdapterPosition(8).itemView, R.id.txt_name));

        // Rows 1 to 7 in turn: a version dialog, a share chooser, the rate page, the licenses
        // dialog, the privacy page in a custom tab, the disclaimer page and the developer's store
        // page.
        Tap.row(list, 1);
        AlertDialog version = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("1.0", Tap.text(version.getWindow().getDecorView(), android.R.id.message));
        Tap.row(list, 2);
        assertEquals(Intent.ACTION_SEND, Tap.chosen().getAction());
        Tap.row(list, 3);
        assertEquals(Tap.RATE, Tap.started().getDataString());
        Tap.row(list, 4);
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), about.getString(R.string.licenses_text)));
        Tap.row(list, 5);
        Intent privacy = Tap.started();
        assertEquals(about.getString(R.string.privacy_url), privacy.getDataString());
        // The custom-tabs session extra shows the privacy page opens as a custom tab, not a plain
        // view intent.
        assertTrue(privacy.hasExtra("android.support.customtabs.extra.SESSION"));
        Tap.row(list, 6);
        assertEquals(about.getString(R.string.disclaier_url), Tap.started().getDataString());
        Tap.row(list, 7);
        assertTrue(Tap.started().getDataString().startsWith(about.getString(R.string.market_dev_url)));

        // Tapping the header opens the same rate page as row 3.
        Tap.row(list, 0);
        assertEquals(Tap.RATE, Tap.started().getDataString());

        // Taking the device offline makes the privacy row toast instead of opening anything.
        Waits.network(null);
        Tap.row(list, 5);
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(about.getApplication()).getNextStartedActivity());
    }

    /** Blank (or blank-looking) fields toast what is missing; a filled form opens an e-mail chooser. */
    @Test
    public void contactFormNeedsNameAndMessage() {
        // Row 8 opens the contact form dialog.
        Tap.row(list, 8);
        Dialog form = ShadowDialog.getLatestDialog();
        EditText name = form.findViewById(R.id.txt_name), message = form.findViewById(R.id.txt_message);
        // Each case is {name, message, expected toast}. Whitespace-only text counts as empty: " "
        // and " " give the "all required" toast, while a blank-looking name with a message gives
        // the "name" toast.
        String[][] cases = {
                {" ", " ", "All the information are required, Please fill in all the fields"},
                {"  ", "Hello", "Name input Empty, Please fill in all the fields"},
                {"Ann", "", "Message input Empty, Please fill in all the fields"}};
        for (String[] c : cases) {
            name.setText(c[0]);
            message.setText(c[1]);
            form.findViewById(R.id.btn_send).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the invalid cases started any activity.
        assertNull(shadowOf(about.getApplication()).getNextStartedActivity());

        name.setText("Ann");
        message.setText("Hello");
        form.findViewById(R.id.btn_send).performClick();
        Intent mail = Tap.chosen();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:YOUR_CONTACT_EMAIL", mail.getDataString());
        // The name goes into the subject and the message into the body.
        assertEquals("Ann", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_TEXT));
        // Lets the form's delayed clearing run. Both fields must then be empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("", name.getText().toString() + message.getText());
    }

    /**
     * Depth-first search for a `TextView` whose text equals the given text exactly.
     */
    private static boolean shows(android.view.View view, String text) {
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
        if (!(view instanceof android.view.ViewGroup)) return false;
        for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
