/*
 * Hosts ContactFragmnet through FragmentHost.host and taps its send button, with text set straight
 * on its mEditTextName and mEditTextMessage fields. Each blank case must toast its own message, in
 * the order both blank, then name blank, then message blank, before a filled form starts an email
 * chooser.
 */
package com.talvenia.drawing.ui.fragments;

import android.content.Intent;
import android.net.Uri;

import com.talvenia.drawing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.talvenia.drawing.ui.fragments.FragmentHost.host;
import static com.talvenia.drawing.ui.fragments.FragmentHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactFragmnetTest {

    @Test
    public void blankFieldsToastThenAFilledFormOpensAnEmailChooser() {
        ContactFragmnet form = host(new ContactFragmnet());
        android.view.View send = form.getView().findViewById(R.id.btn_send);
        // A name of only spaces counts as blank, so with the message still empty the all-fields
        // toast shows.
        form.mEditTextName.setText("  ");
        send.performClick();
        // getTextOfLatestToast reads only the newest toast, so each check sees the toast of the
        // click just before it.
        assertEquals("All the information are required, Please fill in all the fields", ShadowToast.getTextOfLatestToast());
        form.mEditTextMessage.setText("Hello");
        send.performClick();
        assertEquals("Name input Empty, Please fill in all the fields", ShadowToast.getTextOfLatestToast());
        form.mEditTextName.setText("Ann");
        form.mEditTextMessage.setText("");
        send.performClick();
        assertEquals("Message input Empty, Please fill in all the fields", ShadowToast.getTextOfLatestToast());

        form.mEditTextMessage.setText("Hello");
        send.performClick();
        // The chooser wraps a SENDTO mailto intent carrying the name as subject and the message as
        // body.
        Intent chooser = shadowOf(form.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(Uri.parse("mailto:YOUR_CONTACT_EMAIL"), email.getData());
        assertEquals("Ann", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello", email.getStringExtra(Intent.EXTRA_TEXT));
        // The form is cleared 100 ms after the chooser opened.
        assertTrue(until(() -> form.mEditTextName.getText().length() == 0 && form.mEditTextMessage.getText().length() == 0));
    }
}
