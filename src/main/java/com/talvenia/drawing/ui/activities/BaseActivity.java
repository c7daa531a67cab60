/*
 * Base screen that colours the status bar before creation, reinitialises Base on every resume and
 * builds a styled custom toolbar. Subclasses call setToolbarTitle and setToolbarSubTitle to store
 * text, then call setToolbar after setContentView to find the toolbar, apply background, fonts,
 * sizes and colours, and turn on the up arrow. The remaining setters change the toolbar text views
 * directly and so need setToolbar to have run first.
 */
package com.talvenia.drawing.ui.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.talvenia.drawing.R;
import com.talvenia.drawing.utilities.FontUtil;
import com.talvenia.drawing.utilities.LogDebug;
import com.brarilix.lib.utils.Base;
import com.brarilix.lib.utils.Utils;
import com.brarilix.lib.widgets.CustomFontTextView;
import com.jaeger.library.StatusBarUtil;

public class BaseActivity extends AppCompatActivity {
    public Toolbar toolbar;
    private CustomFontTextView toolbarTitle;
    private CustomFontTextView toolbarSubTitle;


    /**
     * Hold text until setToolbar copies it into the views; later changes are not shown unless
     * setToolbar runs again.
     */
    private String ToolbarTitle = "";
    private String ToolbarSubTitle = "";

    /**
     * Get ToolbarSubTitle
     * @return ToolbarSubTitle
     */
    private String getToolbarSubTitle() {
        return ToolbarSubTitle;
    }
    private String getToolbarTitle() {
        return ToolbarTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On Lollipop and later the status bar colour is set before the superclass creates the
        // activity.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Utils.changeStatusBarColor(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Base.initialize(this);
    }

    /**
     * This method is for setting Toolbar with TITLE and SUB_TITLE
     */
    public void setToolbar() {
        // Requires a layout containing R.id.toolbar to be set already.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.toolbar_gradient));
        } else {
            // Before Lollipop the toolbar gets a solid primary colour and the status bar is tinted
            // to match with alpha 50.
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimary), 50);
        }
        LogDebug.d("toolbarColor", "" + getResources().getColor(R.color.colorPrimary));
        setSupportActionBar(toolbar);

        toolbarTitle = (CustomFontTextView) toolbar.findViewById(R.id.text_toolbar_title);
        toolbarSubTitle = (CustomFontTextView) toolbar.findViewById(R.id.text_toolbar_sub_title);
        toolbarTitle.setText(getToolbarTitle());
        toolbarSubTitle.setText(getToolbarSubTitle());
        toolbarTitle.setTypeface(FontUtil.gothamRoundedBookStyle(BaseActivity.this));
        toolbarSubTitle.setTypeface(FontUtil.mahdiStyle(BaseActivity.this));
        toolbarTitle.setAllCaps(true);
        toolbarSubTitle.setAllCaps(false);
        toolbarTitle.setTextSize(16);
        toolbarTitle.setTextColor(Color.WHITE);
        // -2 is 0xFFFFFFFE, one step below white in blue.
        toolbarSubTitle.setTextColor(-2);
        toolbarSubTitle.setTextSize(16);

        // The default title is hidden because the custom text views show it instead.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /*Set sub title*/
    public void setToolbarSubTitle(String subTitle){
        this.ToolbarSubTitle=subTitle;
    }

    /*Show or hide sub title*/
    public void setToolbarSubTitleVisible(boolean visible){
        // Throws if setToolbar has not yet run, since toolbarSubTitle is only assigned there.
        if(visible) {
            toolbarSubTitle.setVisibility(View.VISIBLE);
        }
        else{
            toolbarSubTitle.setVisibility(View.GONE);
        }

    }

    /*Set title*/
    public void setToolbarTitle(String title) {
        this.ToolbarTitle = title;
    }

    /*Set title color*/
    public void setToolbarTitleColor(int color){
        // Takes a colour resource id and resolves it, not a raw colour value.
        toolbarTitle.setTextColor(getResources().getColor(color));
    }

}
