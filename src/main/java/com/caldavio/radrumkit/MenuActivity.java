/*
 * Builds a full-screen start menu whose four transparent text buttons are created in code and
 * placed at fractions of the screen size from AppGlobal. The play button opens MainActivity and
 * finishes the menu, while three smaller buttons in a bottom row each hand a web address to the
 * system with ACTION_VIEW. As on the other pages, a touch on the root that AppGlobal.getBack
 * accepts acts as the back key.
 */
package com.caldavio.radrumkit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.caldavio.radrumkit.core.AppGlobal;
import com.caldavio.radrumkit.core.Constants;

public class MenuActivity extends Activity implements View.OnTouchListener {

    AppGlobal appGlobal;

    FrameLayout layoutMenuContent;
    FrameLayout layoutMenuButtonContent;
    Button buttonPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        appGlobal = (AppGlobal) getApplicationContext();

        layoutMenuContent = findViewById(R.id.layoutMenuContent);
        // The touch listener sits on the outer layout, while the buttons go into the inner one,
        // which is sized to the screen below.
        layoutMenuContent.setOnTouchListener(this);
        layoutMenuButtonContent = findViewById(R.id.layoutMenuButtonContent);
        layoutMenuButtonContent.getLayoutParams().width = appGlobal.getScreenWidth();
        layoutMenuButtonContent.getLayoutParams().height = appGlobal.getScreenHeight();

        buttonPlay = new Button(this);
        // With a transparent background only the label is drawn over the layout beneath.
        buttonPlay.setBackgroundColor(Color.TRANSPARENT);
        buttonPlay.setText(R.string.menu_play);

        // Position and size scale with the screen; e.g. on 1920×1080, x = 441.6, y = 151.2 and the
        // button is 1075×614 px, both sides taken from the width.
        buttonPlay.setX(appGlobal.getScreenWidth() * 0.23f);
        buttonPlay.setY(appGlobal.getScreenHeight() * 0.14f);
        buttonPlay.setLayoutParams(new LinearLayout.LayoutParams(
                (int)(appGlobal.getScreenWidth()*0.56f),
                (int)(appGlobal.getScreenWidth()*0.32f)));

        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing the menu takes it off the back stack, so back from MainActivity does
                // not return here.
                finish();
            }
        });
        layoutMenuButtonContent.addView(buttonPlay);

        Button buttonMadrum = new Button(this);
        buttonMadrum.setBackgroundColor(Color.TRANSPARENT);
        buttonMadrum.setText(R.string.menu_madrum);

        // The three bottom buttons share y and size; their x values step by 0.156 of the width,
        // which is the 0.13 button width plus a 0.026 gap.
        buttonMadrum.setX(appGlobal.getScreenWidth() * 0.28f);
        buttonMadrum.setY(appGlobal.getScreenHeight() * 0.78f);
        buttonMadrum.setLayoutParams(new LinearLayout.LayoutParams(
                (int)(appGlobal.getScreenWidth()*0.13f),
                (int)(appGlobal.getScreenHeight()*0.20f)));

        buttonMadrum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target address comes from Constants, and the system picks the app that
                // handles it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.MODERN_DRUM_KIT_URI));
                startActivity(intent);
            }
        });

        layoutMenuButtonContent.addView(buttonMadrum);

        Button buttonEadrum = new Button(this);
        buttonEadrum.setBackgroundColor(Color.TRANSPARENT);
        buttonEadrum.setText(R.string.menu_eadrum);

        // Second slot of the bottom row: 0.28 + 0.156 = 0.436.
        buttonEadrum.setX(appGlobal.getScreenWidth() * 0.436f);
        buttonEadrum.setY(appGlobal.getScreenHeight() * 0.78f);
        buttonEadrum.setLayoutParams(new LinearLayout.LayoutParams(
                (int)(appGlobal.getScreenWidth()*0.13f),
                (int)(appGlobal.getScreenHeight()*0.20f)));

        buttonEadrum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.ELECTRONIC_DRUM_KIT_URI));
                startActivity(intent);
            }
        });

        layoutMenuButtonContent.addView(buttonEadrum);

        Button buttonClassicPiano = new Button(this);
        buttonClassicPiano.setBackgroundColor(Color.TRANSPARENT);
        buttonClassicPiano.setText(R.string.menu_piano);

        // Third slot: 0.436 + 0.156 = 0.592, so the row ends at 0.722 of the width.
        buttonClassicPiano.setX(appGlobal.getScreenWidth() * 0.592f);
        buttonClassicPiano.setY(appGlobal.getScreenHeight() * 0.78f);
        buttonClassicPiano.setLayoutParams(new LinearLayout.LayoutParams(
                (int)(appGlobal.getScreenWidth()*0.13f),
                (int)(appGlobal.getScreenHeight()*0.20f)));

        buttonClassicPiano.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other two, this address is written inline rather than taken from
                // Constants.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.caldavio.classicapiano"));
                startActivity(intent);
            }
        });

        layoutMenuButtonContent.addView(buttonClassicPiano);


    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (appGlobal.getBack(event)) {
            super.onBackPressed();
        }
        return false;
    }
}
