/*
 * Collects a name and a message, checks that neither is blank, and hands them to a mail app
 * through a chooser. The name becomes the subject, and the address is a fixed string resource. The
 * click listener set in onViewCreated validates the input, calls sendEmail, and then schedules a
 * short delayed check that clears both fields once sendEmail has set successSendedMail.
 */
package com.talvenia.drawing.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvenia.drawing.R;
import com.brarilix.lib.utils.CustomToast;

public class ContactFragmnet extends Fragment {
    private RelativeLayout relativeContactUs;
    private TextView mTxtToolbar;
    public EditText mEditTextName, mEditTextMessage;
    private Button mBtnSend;
    /**
     * Set to true only after startActivity returns for the chooser, which means a chooser was
     * opened, not that a mail went out.
     */
    boolean successSendedMail;
    private int backgrounds = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEditTextName = (EditText) view.findViewById(R.id.txt_name);
        mEditTextMessage = (EditText) view.findViewById(R.id.txt_message);
        mBtnSend = (Button) view.findViewById(R.id.btn_send);
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blankness is tested on trimmed text, so input of only spaces counts as empty. If
                // both fields are blank, one combined message is shown; otherwise the message
                // names the first blank field. Example: a name of three spaces with the message hi
                // gives the name message.
                if (mEditTextName.getText().toString().trim().isEmpty() && mEditTextMessage.getText().toString().trim().isEmpty()) {
                    new CustomToast.Builder().with(getActivity())
                            .view(new View(getActivity()))
                            .message("All the information are required, Please fill in all the fields")
                            .duration(Toast.LENGTH_LONG)
                            .build()
                            .show();
                }
                else if (mEditTextName.getText().toString().trim().isEmpty()) {
                    new CustomToast.Builder().with(getActivity())
                            .view(new View(getActivity()))
                            .message("Name input Empty, Please fill in all the fields")
                            .duration(Toast.LENGTH_LONG)
                            .build()
                            .show();
                }
                else if (mEditTextMessage.getText().toString().trim().isEmpty()) {
                    new CustomToast.Builder().with(getActivity())
                            .view(new View(getActivity()))
                            .message("Message input Empty, Please fill in all the fields")
                            .duration(Toast.LENGTH_LONG)
                            .build()
                            .show();
                }
                else {
                    // The untrimmed text is sent, so leading and trailing spaces reach the mail
                    // app.
                    sendEmail(mEditTextName.getText().toString(), getResources().getString(R.string.contact_email), mEditTextMessage.getText().toString());
                    // The no-argument Handler binds to the looper of the thread running the click,
                    // which is the UI thread. After 100 ms the fields are cleared only if both
                    // still hold text and a chooser was opened.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!mEditTextName.getText().toString().isEmpty() && !mEditTextMessage.getText().toString().isEmpty() && successSendedMail) {
                                mEditTextName.setText("");
                                mEditTextMessage.setText("");
                            }

                        }
                    }, 100);


                }

            }
        });
    }

    /**
     * Builds an ACTION_SENDTO intent whose data is a mailto URI with the encoded address, and puts
     * the subject and body in the extras. setData runs after setType and clears that type, so
     * matching rests on the mailto data.
     */
    public void sendEmail(String subject, String emailTo, String messag) {
        Intent email = new Intent(Intent.ACTION_SENDTO);
        String uriText = "mailto:" + Uri.encode(emailTo);
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_SUBJECT, subject);

        email.putExtra(Intent.EXTRA_TEXT, messag);
        email.setData(Uri.parse(uriText));
        try {

            // If startActivity throws, the flag is not set and the catch shows a toast instead.
            startActivity(Intent.createChooser(email, "Send mail..."));
            successSendedMail = true;

        } catch (Exception e) {
            e.printStackTrace();
            new CustomToast.Builder().with(getActivity())
                    .view(new View(getActivity()))
                    .message("There are no email clients installed.")
                    .duration(Toast.LENGTH_LONG)
                    .build()
                    .show();
        }

    }

}
