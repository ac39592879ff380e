/*
 * Shows a full-screen about page: onCreate sizes the layout root to the screen size held by the
 * application-wide AppGlobal, scales its text by the app font scale, and makes the activity the
 * root's touch listener, so a touch that AppGlobal.getBack accepts closes the page as the back key
 * would.
 */
package com.caldavio.radrumkit;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.caldavio.radrumkit.core.AppGlobal;

/**
 * About関連のDialog
 */
public class AboutActivity extends Activity implements View.OnTouchListener {

    AppGlobal appGlobal;

    LinearLayout layoutAboutContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        appGlobal = (AppGlobal) getApplicationContext();

        layoutAboutContent = findViewById(R.id.layoutAboutContent);
        ViewGroup.LayoutParams params = layoutAboutContent.getLayoutParams();
        if (params != null) {
            params.width = appGlobal.getScreenWidth();
            params.height = appGlobal.getScreenHeight();
        }
        layoutAboutContent.setOnTouchListener(this);

        appGlobal.scaleTextSize(layoutAboutContent, appGlobal.getFontScale());

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (appGlobal.getBack(event)) {
            super.onBackPressed();
        }
        // Returning false leaves the touch unconsumed, passing it on to the view's own handling.
        return false;
    }
}
