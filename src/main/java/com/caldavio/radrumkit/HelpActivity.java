/*
 * Shows a full-screen help page with three tabs, drum, menu and mixer, each a text button paired
 * with a content layout. onCreate sizes the root to the screen, sets up the marker icons and marks
 * the drum tab; onClick then moves the marker to the tapped button and shows only its layout. A
 * touch on the root that AppGlobal.getBack accepts closes the page.
 */
package com.caldavio.radrumkit;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldavio.radrumkit.core.AppGlobal;

/**
 * Help関連のDialog
 */
public class HelpActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

    AppGlobal appGlobal;

    LinearLayout layoutHelpContent;
    LinearLayout layoutHelpTitle;
    LinearLayout layoutHelpDescription;
    LinearLayout layoutHelpButtons;
    LinearLayout layoutHelpDrum;
    LinearLayout layoutHelpMenu;
    LinearLayout layoutHelpMixer;

    TextView btnHelpDrum;
    TextView btnHelpMenu;
    TextView btnHelpMixer;

    ImageView imgHelp;
    /**
     * Marker for the selected tab button, while imgEmpty marks the others; all three buttons share
     * both drawables.
     */
    Drawable img;
    Drawable imgEmpty;

    /**
     * View id of the last selected tab; it starts at 0, so the first click is not skipped, even on
     * the already marked drum button.
     */
    private int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        appGlobal = (AppGlobal) getApplicationContext();

        layoutHelpContent = findViewById(R.id.layoutHelpContent);
        ViewGroup.LayoutParams params = layoutHelpContent.getLayoutParams();
        if (params != null) {
            params.width = appGlobal.getScreenWidth();
            params.height = appGlobal.getScreenHeight();
        }
        layoutHelpTitle = findViewById(R.id.layoutHelpTitle);
        layoutHelpDescription = findViewById(R.id.layoutHelpDescription);
        layoutHelpButtons = findViewById(R.id.layoutHelpButtons);

        layoutHelpDrum = findViewById(R.id.layoutHelpDrum);
        layoutHelpMenu = findViewById(R.id.layoutHelpMenu);
        layoutHelpMixer = findViewById(R.id.layoutHelpMixer);

        btnHelpDrum = findViewById(R.id.btnHelpDrum);
        btnHelpMenu = findViewById(R.id.btnHelpMenu);
        btnHelpMixer = findViewById(R.id.btnHelpMixer);

        imgHelp = findViewById(R.id.imgHelp);
        ViewGroup.LayoutParams imgParam = imgHelp.getLayoutParams();
        if (imgParam != null) {
            // The help image takes a fixed share of the screen width, e.g. 1920 px / 1.8 = 1066 px
            // after truncation.
            imgParam.width = (int)(appGlobal.getScreenWidth()/1.8);
        }

        img = getResources().getDrawable(R.drawable.select);
        if (img != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set
            // first; e.g. a screen scale of 2.0 gives a 17 px square.
            img.setBounds(0, 0, (int)(8.5 * appGlobal.getScreenScale()), (int)(8.5 * appGlobal.getScreenScale()));
        }
        imgEmpty = getResources().getDrawable(R.drawable.select_empty);
        if (imgEmpty != null) {
            imgEmpty.setBounds(0, 0, (int)(8.5 * appGlobal.getScreenScale()), (int)(8.5 * appGlobal.getScreenScale()));
        }

        // Drum starts as the marked tab.
        btnHelpDrum.setCompoundDrawables(null, null, img, null);
        btnHelpMenu.setCompoundDrawables(null, null, imgEmpty, null);
        btnHelpMixer.setCompoundDrawables(null, null, imgEmpty, null);

        btnHelpDrum.setOnClickListener(this);
        btnHelpMenu.setOnClickListener(this);
        btnHelpMixer.setOnClickListener(this);

        layoutHelpContent.setOnTouchListener(this);

        appGlobal.scaleTextSize(layoutHelpContent, appGlobal.getFontScale());

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Repeat clicks on the selected tab do nothing.
        if(id == selectedIndex) return;

        selectedIndex = id;
        // Clear every marker, then mark the clicked view; the cast holds because only the three
        // TextView buttons use this listener.
        btnHelpDrum.setCompoundDrawables(null, null, imgEmpty, null);
        btnHelpMenu.setCompoundDrawables(null, null, imgEmpty, null);
        btnHelpMixer.setCompoundDrawables(null, null, imgEmpty, null);
        ((TextView)v).setCompoundDrawables(null, null, img, null);

        // Hide all sections before showing the one matching the clicked id, so exactly one stays
        // visible.
        layoutHelpDrum.setVisibility(View.GONE);
        layoutHelpMenu.setVisibility(View.GONE);
        layoutHelpMixer.setVisibility(View.GONE);

        switch (id) {
            case R.id.btnHelpDrum:
                layoutHelpDrum.setVisibility(View.VISIBLE);
                break;
            case R.id.btnHelpMenu:
                layoutHelpMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.btnHelpMixer:
                layoutHelpMixer.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (appGlobal.getBack(event)) {
            super.onBackPressed();
        }
        return false;
    }

}
