/*
 * Runs a full-screen drum kit: it lays out twelve pad images plus menu, exit and rate overlays at
 * fixed fractions of the screen size, and turns touches into sounds played through the shared
 * application object. onTouch sends each finger-down to onDown. onDown first lets an open exit or
 * rate overlay, then the settings menu, take the tap, and only then tests the pads in a fixed
 * priority order. Finger moves go to the drag handlers for pads 3, 4 and 5, and the last finger up
 * clears their drag flags. A mirrored-layout flag in the application object chooses between the
 * normal and the Flip hit rects, and the flip menu item toggles and saves it while fading the pads
 * out and in. The overlay flags change inside animation callbacks, so they switch only when an
 * animation starts or ends.
 */
package com.caldavio.radrumkit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.caldavio.radrumkit.controls.Texture2D;
import com.caldavio.radrumkit.core.AppGlobal;
import com.caldavio.radrumkit.core.Constants;
import com.caldavio.radrumkit.core.DataTexture;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Registers itself as the touch listener of the root layout, so every tap and drag on the kit
 * arrives in onTouch.
 */
public class MainActivity extends Activity implements View.OnTouchListener {
	
	int widthRim;
	/**
	 * heightBanner is set to 0 in onCreate, so the banner texture has no height and the menu
	 * strip, settings button and their hit rects sit at the top edge of the screen.
	 */
	int heightBanner;
	/**
	 * Height of the menu and exit strips, 13.125% of the screen height; the square menu and exit
	 * buttons also use it as their width. At height 480 it is 63.
	 */
	int menuHeight=0;
	/**
	 * Distance thresholds from a pad's centre, in pixels, that split pads into zones in inCircle;
	 * at width 800 they are 45, 57 and 103.
	 */
	int smallRadius;
	int mediumRadius;
	int largeRadius;
	RelativeLayout layoutMainContent;
	AppGlobal appGlobal;
	Texture2D textureBackground;
	Texture2D textureD1;
	Texture2D textureD2;
	Texture2D textureD3;
	Texture2D textureD4;
	Texture2D textureD5;
	Texture2D textureD6;
	Texture2D textureD7;
	Texture2D textureD8;
	Texture2D textureD9;
	Texture2D textureD10;
	Texture2D textureD11;
	Texture2D textureD12;
	Texture2D textureSetting;
	Texture2D textureMenu;
	Texture2D texturePreset;
	Texture2D textureExit;
    Texture2D textureExitLang;
	Texture2D textureRate;
	Texture2D textureBanner;
	/**
	 * Hit rects for pads 1 to 12 in the normal layout; the Flip set below holds the same rects at
	 * the mirrored x positions and is tested while the flip flag is on.
	 */
	android.graphics.Rect rectClick1;
	android.graphics.Rect rectClick2;
	android.graphics.Rect rectClick3;
	android.graphics.Rect rectClick4;
	android.graphics.Rect rectClick5;
	android.graphics.Rect rectClick6;
	android.graphics.Rect rectClick7;
	android.graphics.Rect rectClick8;
	android.graphics.Rect rectClick9;
	android.graphics.Rect rectClick10;
	android.graphics.Rect rectClick11;
	android.graphics.Rect rectClick12;
	android.graphics.Rect rectFlipClick1;
	android.graphics.Rect rectFlipClick2;
	android.graphics.Rect rectFlipClick3;
	android.graphics.Rect rectFlipClick4;
	android.graphics.Rect rectFlipClick5;
	android.graphics.Rect rectFlipClick6;
	android.graphics.Rect rectFlipClick7;
	android.graphics.Rect rectFlipClick8;
	android.graphics.Rect rectFlipClick9;
	android.graphics.Rect rectFlipClick10;
	android.graphics.Rect rectFlipClick11;
	android.graphics.Rect rectFlipClick12;
	/**
	 * Variants of pads 6, 7 and 9 built with the larger inset that pads 1 and 8 use.
	 */
	android.graphics.Rect rectBigClick6;
	android.graphics.Rect rectBigClick7;
	android.graphics.Rect rectBigClick9;
	android.graphics.Rect rectFlipBigClick6;
	android.graphics.Rect rectFlipBigClick7;
	android.graphics.Rect rectFlipBigClick9;
	/**
	 * Tap areas for the settings button and the menu items; onDown checks the items only while the
	 * app-wide menu flag is set and the settings button only while it is clear.
	 */
	android.graphics.Rect rectClickSetting;
	android.graphics.Rect rectClickMenuHelp;
	android.graphics.Rect rectClickMenuAbout;
	android.graphics.Rect rectClickMenuFlip;
	android.graphics.Rect rectClickMenuMixer;
	android.graphics.Rect rectClickMenuShare;
	android.graphics.Rect rectClickFacebook;
	android.graphics.Rect rectClickTwitter;
	/**
	 * Buttons on the rate overlay: three stacked bands across the middle fifth of the screen
	 * width.
	 */
	Rect rectClickRate;
	Rect rectClickRateNotShow;
	Rect rectClickRateNotNow;
	android.graphics.Rect rectClickExitYes;
	android.graphics.Rect rectClickExitNo;
	/**
	 * Whole regions of the menu, rate and exit overlays: a tap inside goes to that overlay's
	 * buttons, a tap outside closes it.
	 */
	android.graphics.Rect rectMenu;
	android.graphics.Rect rectShare;
	android.graphics.Rect rectRate;
	android.graphics.Rect rectExit;
	/**
	 * isMenuOpened becomes true only when the menu's show animation ends, and while set it blocks
	 * drag playing; isRateOpened and isExitOpened turn on when their show animation starts and off
	 * when a hide animation starts.
	 */
	boolean isMenuOpened;
	boolean isRateOpened;
	boolean isExitOpened;
	/**
	 * Drag state for pads 3, 4 and 5: a flag is set once that pad has sounded in the current
	 * gesture, so a drag inside the same pad does not sound it again; ACTION_UP clears all three.
	 */
	boolean _isMoveClick3;
	boolean _isMoveClick4;
	boolean _isMoveClick5;
		
	/**
	 * All geometry is computed once here from the screen size and stored in the fields; no other
	 * method recomputes it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The application object holds the screen size, the sound pool and the saved flags that
		// the whole activity reads and writes.
		appGlobal=((AppGlobal) getApplicationContext());
		
		// Makes the hardware volume keys adjust the music stream while this screen is in front.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			
		heightBanner=0;
		
		int height=appGlobal.getScreenHeight();
		int width=appGlobal.getScreenWidth();
		
		layoutMainContent=findViewById(R.id.layoutMainContent);
		// Forces the root layout to the screen size reported by the application object, so every
		// fractional position below maps onto the full screen; if the layout has no params yet, it
		// keeps its XML size.
		ViewGroup.LayoutParams lp=layoutMainContent.getLayoutParams();
		if (lp!=null){
			lp.width=width;
			lp.height=height;
		}
		layoutMainContent.setOnTouchListener(this);
		
		// Insets that shrink each pad's hit rect inside its image: half the value comes off the
		// left and top, the full value off the right and bottom. At width 800 these are 6 and 3,
		// or 10 and 5 for the big pair used by pads 1 and 8.
		int dialClickDeviation=(int)(width*0.0075);
		int dialClickDeviationSmall=(int)(dialClickDeviation*0.5);
		int dialClickDeviationBig=(int)(width*0.0125);
		int dialClickDeviationBigSmall=(int)(dialClickDeviationBig*0.5);
		
		smallRadius=(int)(width*0.05625);
		mediumRadius=(int)(width*0.07125);
		largeRadius=(int)(width*0.12875);
		
		widthRim=(int)(width*0.68);
		
		menuHeight=(int)(height*0.13125);
		
		// Each DataTexture is read back below through Left, LeftFlip, Top, Width and Height. Pads
		// take both width and height from the screen width, so their rects stay square and the hit
		// circles are round.
		DataTexture background=new DataTexture(0,0,0,width,height,appGlobal.getIsFlip(), R.drawable.background,0);
		DataTexture d1=new DataTexture((int)(0.5325*width),(int)(0.385*height),(int)(0.0325*width),(int)(0.435*width),(int)(0.435*width), appGlobal.getIsFlip(), R.drawable.d1,0);
		DataTexture d2=new DataTexture((int)(0.33*width),(int)(0.46875*height),(int)(0.3325*width),(int)(0.3375*width),(int)(0.3375*width), appGlobal.getIsFlip(), R.drawable.d2,0);
		DataTexture d3=new DataTexture((int)(0.175*width),(int)(0.1625*height),(int)(0.5575*width),(int)(0.2675*width),(int)(0.2675*width), appGlobal.getIsFlip(), R.drawable.d3,0);
		DataTexture d4=new DataTexture((int)(0.3975*width),(int)(0.0792*height),(int)(0.335*width),(int)(0.2675*width),(int)(0.2675*width), appGlobal.getIsFlip(), R.drawable.d4,0);
		DataTexture d5=new DataTexture((int)(0.5975*width),(int)(0.2458*height),(int)(0.0975*width),(int)(0.305*width),(int)(0.305*width), appGlobal.getIsFlip(), R.drawable.d5,0);
		DataTexture d6=new DataTexture((int)(-0.07*width),(int)(0.4208*height),(int)(0.675*width),(int)(0.395*width),(int)(0.395*width), appGlobal.getIsFlip(), R.drawable.d6,R.drawable.d6a);
		// Pads 7, 8 and 9 get negative tops, so their images and hit rects start above the screen
		// edge and only the part below it can be touched.
		DataTexture d7=new DataTexture((int)(-0.105*width),-(int)(0.25*height),(int)(0.6725*width),(int)(0.4325*width),(int)(0.4325*width), appGlobal.getIsFlip(), R.drawable.d7,R.drawable.d7a);
		DataTexture d8=new DataTexture((int)(0.33*width),-(int)(0.283*height),(int)(0.3325*width),(int)(0.3375*width),(int)(0.3375*width), appGlobal.getIsFlip(), R.drawable.d8,R.drawable.d8a);
		DataTexture d9=new DataTexture((int)(0.605*width),-(int)(0.2354*height),-(int)(0.005*width),(int)(0.4*width),(int)(0.4*width), appGlobal.getIsFlip(), R.drawable.d9,R.drawable.d9a);
		DataTexture d10=new DataTexture((int)(0.905*width),(int)(0.2708*height),-(int)(0.03*width),(int)(0.125*width),(int)(0.125*width), appGlobal.getIsFlip(), R.drawable.d10,0);
		DataTexture d11=new DataTexture((int)(0.905*width),(int)(0.5208*height),-(int)(0.03*width),(int)(0.125*width),(int)(0.125*width), appGlobal.getIsFlip(), R.drawable.d11,0);
		DataTexture d12=new DataTexture((int)(0.905*width),(int)(0.7708*height),-(int)(0.03*width),(int)(0.125*width),(int)(0.125*width), appGlobal.getIsFlip(), R.drawable.d12,0);
		// The settings image starts 5.8% of the height above the top edge, -27 at height 480,
		// while its hit rect starts at the edge itself.
		DataTexture setting=new DataTexture((int)(0.905*width),heightBanner-(int)(0.058*height),(int)(0.905*width),(int)(0.125*width),(int)(0.125*width), appGlobal.getIsFlip(), R.drawable.setting,R.drawable.setting);
		DataTexture menu=new DataTexture(0,heightBanner,0,width,menuHeight, appGlobal.getIsFlip(), R.drawable.menu,R.drawable.menu);
		DataTexture preset=new DataTexture(0,heightBanner,0,width,menuHeight, appGlobal.getIsFlip(), R.drawable.init,R.drawable.init);
		DataTexture exit=new DataTexture(0,height-menuHeight,0,width,menuHeight, appGlobal.getIsFlip(), R.drawable.exit_panel,R.drawable.exit_panel);
        DataTexture exitLang=new DataTexture(0,height-menuHeight,0,width,menuHeight, appGlobal.getIsFlip(), R.drawable.exit_lang,R.drawable.exit_lang);
		// The rate and banner textures are built with flip false, and setFlip is never called on
		// them, so they keep a single layout.
		DataTexture rate=new DataTexture(0,0,0,width,height,false, R.drawable.rate,R.drawable.rate);
		DataTexture banner=new DataTexture(0,0,0,width,heightBanner,false, R.drawable.adv_background,R.drawable.adv_background);

		int left,top,right,bottom;
		
		// Pad 1 at width 800: its image is 348 wide, so the rect is 348 - 5 - 10 = 333 pixels
		// square, with its centre shifted up and left by a quarter of the inset.
		left=d1.Left+dialClickDeviationBigSmall;
		top=d1.Top+dialClickDeviationBigSmall;
		right=d1.Left+d1.Width-dialClickDeviationBig;
		bottom=d1.Top+d1.Height-dialClickDeviationBig;
		rectClick1 = new android.graphics.Rect(left,top,right,bottom);
		
		left=d2.Left+dialClickDeviationSmall;
		top=d2.Top+dialClickDeviationSmall;
		right=d2.Left+d2.Width-dialClickDeviation;
		bottom=d2.Top+d2.Height-dialClickDeviation;
		rectClick2 = new android.graphics.Rect(left,top,right,bottom);
		
		left=d3.Left+dialClickDeviationSmall;
		top=d3.Top+dialClickDeviationSmall;
		right=d3.Left+d3.Width-dialClickDeviation;
		bottom=d3.Top+d3.Height-dialClickDeviation;
		rectClick3 = new android.graphics.Rect(left,top,right,bottom);
		
		left=d4.Left+dialClickDeviationSmall;
		top=d4.Top+dialClickDeviationSmall;
		right=d4.Left+d4.Width-dialClickDeviation;
		bottom=d4.Top+d4.Height-dialClickDeviation;
		rectClick4 = new android.graphics.Rect(left,top,right,bottom);
		
		left=d5.Left+dialClickDeviationSmall;
		top=d5.Top+dialClickDeviationSmall;
		right=d5.Left+d5.Width-dialClickDeviation;
		bottom=d5.Top+d5.Height-dialClickDeviation;
		rectClick5 = new android.graphics.Rect(left,top,right,bottom);
		
		left=d6.Left+dialClickDeviationSmall;
		top=d6.Top+dialClickDeviationSmall;
		right=d6.Left+d6.Width-dialClickDeviation;
		bottom=d6.Top+d6.Height-dialClickDeviation;
		rectClick6 = new android.graphics.Rect(left,top,right,bottom);
		
		left=d7.Left+dialClickDeviationSmall;
		top=d7.Top+dialClickDeviationSmall;
		right=d7.Left+d7.Width-dialClickDeviation;
		bottom=d7.Top+d7.Height-dialClickDeviation;
		rectClick7 = new android.graphics.Rect(left,top,right,bottom);
		
		left=d8.Left+dialClickDeviationBigSmall;
		top=d8.Top+dialClickDeviationBigSmall;
		right=d8.Left+d8.Width-dialClickDeviationBig;
		bottom=d8.Top+d8.Height-dialClickDeviationBig;
		rectClick8 = new android.graphics.Rect(left,top,right,bottom);
		
		left=d9.Left+dialClickDeviationSmall;
		top=d9.Top+dialClickDeviationSmall;
		right=d9.Left+d9.Width-dialClickDeviation;
		bottom=d9.Top+d9.Height-dialClickDeviation;
		rectClick9 = new android.graphics.Rect(left,top,right,bottom);
		
		// Utility pads 10 to 12 take their full image bounds with no inset; InUtility then narrows
		// the test to the inscribed circle.
		left=d10.Left;
		top=d10.Top;
		right=d10.Left+d10.Width;
		bottom=d10.Top+d10.Height;
		rectClick10 = new android.graphics.Rect(left,top,right,bottom);
		
		left=d11.Left;
		top=d11.Top;
		right=d11.Left+d11.Width;
		bottom=d11.Top+d11.Height;
		rectClick11 = new android.graphics.Rect(left,top,right,bottom);
		
		left=d12.Left;
		top=d12.Top;
		right=d12.Left+d12.Width;
		bottom=d12.Top+d12.Height;
		rectClick12 = new android.graphics.Rect(left,top,right,bottom);
		
		// The mirrored rects reuse Top, Width, Height and the same insets and change only the left
		// edge, so flipping is a purely horizontal move.
		left=d1.LeftFlip+dialClickDeviationBigSmall;
		top=d1.Top+dialClickDeviationBigSmall;
		right=d1.LeftFlip+d1.Width-dialClickDeviationBig;
		bottom=d1.Top+d1.Height-dialClickDeviationBig;
		rectFlipClick1 = new android.graphics.Rect(left,top,right,bottom);
		
		left=d2.LeftFlip+dialClickDeviationSmall;
		top=d2.Top+dialClickDeviationSmall;
		right=d2.LeftFlip+d2.Width-dialClickDeviation;
		bottom=d2.Top+d2.Height-dialClickDeviation;
		rectFlipClick2 = new android.graphics.Rect(left,top,right,bottom);
		
		left=d3.LeftFlip+dialClickDeviationSmall;
		top=d3.Top+dialClickDeviationSmall;
		right=d3.LeftFlip+d3.Width-dialClickDeviation;
		bottom=d3.Top+d3.Height-dialClickDeviation;
		rectFlipClick3 = new android.graphics.Rect(left,top,right,bottom);
		
		left=d4.LeftFlip+dialClickDeviationSmall;
		top=d4.Top+dialClickDeviationSmall;
		right=d4.LeftFlip+d4.Width-dialClickDeviation;
		bottom=d4.Top+d4.Height-dialClickDeviation;
		rectFlipClick4 = new android.graphics.Rect(left,top,right,bottom);
		
		left=d5.LeftFlip+dialClickDeviationSmall;
		top=d5.Top+dialClickDeviationSmall;
		right=d5.LeftFlip+d5.Width-dialClickDeviation;
		bottom=d5.Top+d5.Height-dialClickDeviation;
		rectFlipClick5 = new android.graphics.Rect(left,top,right,bottom);
		
		left=d6.LeftFlip+dialClickDeviationSmall;
		top=d6.Top+dialClickDeviationSmall;
		right=d6.LeftFlip+d6.Width-dialClickDeviation;
		bottom=d6.Top+d6.Height-dialClickDeviation;
		rectFlipClick6 = new android.graphics.Rect(left,top,right,bottom);
		
		left=d7.LeftFlip+dialClickDeviationSmall;
		top=d7.Top+dialClickDeviationSmall;
		right=d7.LeftFlip+d7.Width-dialClickDeviation;
		bottom=d7.Top+d7.Height-dialClickDeviation;
		rectFlipClick7 = new android.graphics.Rect(left,top,right,bottom);
		
		left=d8.LeftFlip+dialClickDeviationBigSmall;
		top=d8.Top+dialClickDeviationBigSmall;
		right=d8.LeftFlip+d8.Width-dialClickDeviationBig;
		bottom=d8.Top+d8.Height-dialClickDeviationBig;
		rectFlipClick8 = new android.graphics.Rect(left,top,right,bottom);
		
		left=d9.LeftFlip+dialClickDeviationSmall;
		top=d9.Top+dialClickDeviationSmall;
		right=d9.LeftFlip+d9.Width-dialClickDeviation;
		bottom=d9.Top+d9.Height-dialClickDeviation;
		rectFlipClick9 = new android.graphics.Rect(left,top,right,bottom);
		
		left=d10.LeftFlip;
		top=d10.Top;
		right=d10.LeftFlip+d10.Width;
		bottom=d10.Top+d10.Height;
		rectFlipClick10 = new android.graphics.Rect(left,top,right,bottom);
		
		left=d11.LeftFlip;
		top=d11.Top;
		right=d11.LeftFlip+d11.Width;
		bottom=d11.Top+d11.Height;
		rectFlipClick11 = new android.graphics.Rect(left,top,right,bottom);
		
		left=d12.LeftFlip;
		top=d12.Top;
		right=d12.LeftFlip+d12.Width;
		bottom=d12.Top+d12.Height;
		rectFlipClick12 = new android.graphics.Rect(left,top,right,bottom);
		
		left=d6.Left+dialClickDeviationBigSmall;
		top=d6.Top+dialClickDeviationBigSmall;
		right=d6.Left+d6.Width-dialClickDeviationBig;
		bottom=d6.Top+d6.Height-dialClickDeviationBig;
		rectBigClick6 = new android.graphics.Rect(left,top,right,bottom);
		
		left=d7.Left+dialClickDeviationBigSmall;
		top=d7.Top+dialClickDeviationBigSmall;
		right=d7.Left+d7.Width-dialClickDeviationBig;
		bottom=d7.Top+d7.Height-dialClickDeviationBig;
		rectBigClick7 = new android.graphics.Rect(left,top,right,bottom);
		
		left=d9.Left+dialClickDeviationBigSmall;
		top=d9.Top+dialClickDeviationBigSmall;
		right=d9.Left+d9.Width-dialClickDeviationBig;
		bottom=d9.Top+d9.Height-dialClickDeviationBig;
		rectBigClick9 = new android.graphics.Rect(left,top,right,bottom);
		
		left=d6.LeftFlip+dialClickDeviationBigSmall;
		top=d6.Top+dialClickDeviationBigSmall;
		right=d6.LeftFlip+d6.Width-dialClickDeviationBig;
		bottom=d6.Top+d6.Height-dialClickDeviationBig;
		rectFlipBigClick6 = new android.graphics.Rect(left,top,right,bottom);
		
		left=d7.LeftFlip+dialClickDeviationBigSmall;
		top=d7.Top+dialClickDeviationBigSmall;
		right=d7.LeftFlip+d7.Width-dialClickDeviationBig;
		bottom=d7.Top+d7.Height-dialClickDeviationBig;
		rectFlipBigClick7 = new android.graphics.Rect(left,top,right,bottom);
		
		left=d9.LeftFlip+dialClickDeviationBigSmall;
		top=d9.Top+dialClickDeviationBigSmall;
		right=d9.LeftFlip+d9.Width-dialClickDeviationBig;
		bottom=d9.Top+d9.Height-dialClickDeviationBig;
		rectFlipBigClick9 = new android.graphics.Rect(left,top,right,bottom);
		
		// The settings hit rect runs from 90.5% to 103% of the width, so at width 800 it spans x
		// 724 to 824 and reaches past the screen edge; it is one menu strip tall.
		left=(int)((0.905*width)); 
		top=heightBanner;
		right=(int)(0.905*width+0.125*width);
		bottom=top+menuHeight;
		rectClickSetting = new android.graphics.Rect(left,top,right,bottom);
		
		// Menu buttons at 800 by 480: about 0 to 85, help 85 to 148, flip 368 to 431, mixer 648 to
		// 711 and share 720 to 800, each 63 tall from the top of the strip.
		left=0; 
		top=heightBanner;
		right=(int)(0.10625*width);
		bottom=heightBanner+menuHeight;
		rectClickMenuAbout = new android.graphics.Rect(left,top,right,bottom);
		
		// Help starts where about ends, by reusing right from the previous rect.
		left=right; 
		top=heightBanner;
		right=(int)(0.10625*width+menuHeight);
		bottom=heightBanner+menuHeight;
		rectClickMenuHelp = new android.graphics.Rect(left,top,right,bottom);
		
		left=(int)(0.46*width); 
		top=heightBanner;
		right=(int)(0.46*width+menuHeight);
		bottom=heightBanner+menuHeight;
		rectClickMenuFlip = new android.graphics.Rect(left,top,right,bottom);
		
		left=(int)(0.81*width); 
		top=heightBanner;
		right=(int)(0.81*width+menuHeight);
		bottom=heightBanner+menuHeight;
		rectClickMenuMixer = new android.graphics.Rect(left,top,right,bottom);
		
		left=(int)(0.9*width); 
		top=heightBanner;
		right=width;
		bottom=heightBanner+menuHeight;
		rectClickMenuShare = new android.graphics.Rect(left,top,right,bottom);
		
		left=(int)(0.36*width); 
		top=(int)(0.4*height);
		right=(int)(0.36*width+0.12*width);
		bottom=(int)(0.4*height+0.12*width);
		rectClickFacebook = new android.graphics.Rect(left,top,right,bottom);
		
		left=(int)(0.52*width); 
		top=(int)(0.4*height);
		right=(int)(0.52*width+0.12*width);
		bottom=(int)(0.4*height+0.12*width);
		rectClickTwitter = new android.graphics.Rect(left,top,right,bottom);

		// Rate buttons at 800 by 480 span x 320 to 480; rate covers y 213 to 265, not-show 266 to
		// 310 and not-now 310 to 353. The shared 310 edge belongs to not-now because Rect.contains
		// excludes the bottom edge.
		left=(int)(0.4*width);
		top=(int)(0.444*height);
		right=(int)(0.6*width);
		bottom=(int)(0.554*height);
		rectClickRate = new android.graphics.Rect(left,top,right,bottom);

		left=(int)(0.4*width);
		top=(int)(0.556*height);
		right=(int)(0.6*width);
		bottom=(int)(0.646*height);
		rectClickRateNotShow = new android.graphics.Rect(left,top,right,bottom);

		left=(int)(0.4*width);
		top=(int)(0.646*height);
		right=(int)(0.6*width);
		bottom=(int)(0.736*height);
		rectClickRateNotNow = new android.graphics.Rect(left,top,right,bottom);

		// Exit buttons are menuHeight squares on the bottom strip: at 800 by 480, yes spans x 168
		// to 231 and no spans 568 to 631, both at y 417 to 480.
		left=(int)(0.21*width); 
		top=height-menuHeight;
		right=(int)(0.21*width+menuHeight);
		bottom=height;
		rectClickExitYes = new android.graphics.Rect(left,top,right,bottom);
		
		left=(int)(0.71*width); 
		top=height-menuHeight;
		right=(int)(0.71*width+menuHeight);
		bottom=height;
		rectClickExitNo = new android.graphics.Rect(left,top,right,bottom);
		
		rectMenu = new android.graphics.Rect(0,heightBanner,width,heightBanner+menuHeight);
		
		rectShare = new android.graphics.Rect((int)(0.25*width),(int)(0.25*height),(int)(0.75*width),(int)(0.75*height));
		
		// The rate region is the middle half of the screen in both directions, x 200 to 600 and y
		// 120 to 360 at 800 by 480, which holds all three rate buttons.
		rectRate = new android.graphics.Rect((int)(0.25*width),(int)(0.25*height),(int)(0.75*width),(int)(0.75*height));
		
		rectExit = new android.graphics.Rect(0,height-menuHeight,width,height);
		
		// Each Texture2D is built on the root layout from its DataTexture; the pads are kept as
		// fields because taps call Kick on them and the flip path animates and mirrors them.
		textureBackground=new Texture2D(this, layoutMainContent,background);
		textureD1=new Texture2D(this, layoutMainContent,d1);
		textureD2=new Texture2D(this, layoutMainContent,d2);
		textureD3=new Texture2D(this, layoutMainContent,d3);
		textureD4=new Texture2D(this, layoutMainContent,d4);
		textureD5=new Texture2D(this, layoutMainContent,d5);
		textureD6=new Texture2D(this, layoutMainContent,d6);
		textureD7=new Texture2D(this, layoutMainContent,d7);
		textureD8=new Texture2D(this, layoutMainContent,d8);
		textureD9=new Texture2D(this, layoutMainContent,d9);
		textureD10=new Texture2D(this, layoutMainContent,d10);
		textureD11=new Texture2D(this, layoutMainContent,d11);
		textureD12=new Texture2D(this, layoutMainContent,d12);
		textureSetting=new Texture2D(this, layoutMainContent,setting);
		textureMenu=new Texture2D(this, layoutMainContent,menu);
		texturePreset=new Texture2D(this, layoutMainContent,preset);
		textureExit=new Texture2D(this, layoutMainContent,exit);
        textureExitLang=new Texture2D(this, layoutMainContent,exitLang);
		textureRate=new Texture2D(this, layoutMainContent,rate);
		textureBanner=new Texture2D(this, layoutMainContent,banner);
		
		// Menu, preset, rate and exit overlays start hidden; the show animations make them visible
		// again in onAnimationStart.
		textureMenu.setVisibility(View.INVISIBLE);
		texturePreset.setVisibility(View.INVISIBLE);
		textureRate.setVisibility(View.INVISIBLE);
		textureExit.setVisibility(View.INVISIBLE);
        textureExitLang.setVisibility(View.INVISIBLE);
	}
    
    @Override
    public void onDestroy() {
    	// Releases the sound pool held by the application object before the activity goes, so
    	// playSound must not run after this point.
    	appGlobal.getSoundPool().release();
    	super.onDestroy();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Refreshes the preset label each time the screen returns to the front, so a sound type id
    	// changed elsewhere in the app shows here; ids outside 0 to 6 leave the current image.
    	switch (appGlobal.getSoundTypeId()) {
    		case 0:
    		    texturePreset.setImage(R.drawable.init);
    		    break;
    		case 1: 
    			texturePreset.setImage(R.drawable.pop);
    			break;
    		case 2: 
    			texturePreset.setImage(R.drawable.ballad);
    			break;
    		case 3: 
    			texturePreset.setImage(R.drawable.jazz);
    			break;		  
    		case 4: 
    			texturePreset.setImage(R.drawable.metall);
    			break;
    		case 5: 
    			texturePreset.setImage(R.drawable.rock);
    			break;
    		case 6: 
    			texturePreset.setImage(R.drawable.blues);
    			break;
   	 	}    	
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
		// For ACTION_POINTER_DOWN the action index names the finger that just landed, so each
		// extra finger is hit-tested at its own position; for ACTION_MOVE the index is 0, so drags
		// follow the first pointer only.
		final int action = motionEvent.getActionMasked();
		final int pointerIndex = motionEvent.getActionIndex();
		final int x=(int) motionEvent.getX(pointerIndex);
		final int y=(int) motionEvent.getY(pointerIndex);
		    	    	
		switch(action) {
		    case MotionEvent.ACTION_DOWN:
		    case MotionEvent.ACTION_POINTER_DOWN: {
		    	onDown(x,y);
		    	return true;
		    }
		    case MotionEvent.ACTION_MOVE:{
		    	// Drags are ignored while the menu is open, and the flip flag picks which rect set
		    	// the drag is tested against.
		    	if (!isMenuOpened){
			    	if (appGlobal.getIsFlip())
			    		rataplanFlipMove(x,y);
			    	else
			    		rataplanMove(x,y);
		    	}
		    	return true;		    		    	
		    }
		    // Only the last finger lifting clears the drag flags; ACTION_POINTER_UP and
		    // ACTION_CANCEL fall through to the final return without resetting.
		    case MotionEvent.ACTION_UP: {
		    	Reset();
		    	return true;		    		
		    }
		}
		// Every event is consumed, so the layout keeps receiving the rest of the gesture after the
		// first finger-down.
		return true;			
    }
    
    /**
     * Handles one finger landing in a strict order: an open exit panel takes every tap, then an
     * open menu, then the settings button, and only after those the pads. Each stage returns, so a
     * tap that opens or closes an overlay never also plays a pad. onTouch ignores the return
     * value.
     */
    private boolean onDown(int x, int y){
    	if(isExitOpened){
    		// With the rate overlay open, a tap in its region goes only to its three buttons and
    		// never reaches the exit buttons below; a tap in the region but off the buttons does
    		// nothing.
    		if(isRateOpened && rectRate.contains(x,y)) {
	    		Animation anim=  AnimationUtils.loadAnimation(this, R.anim.alpha_hide);
	    		// The flag clears when the fade starts, so later taps fall through to the exit
	    		// panel even before the overlay has faded out.
	    		anim.setAnimationListener(new Animation.AnimationListener() {
				    @Override
				    public void onAnimationEnd(Animation animation) {
				        textureRate.setVisibility(View.INVISIBLE);
				    }

				    @Override
				    public void onAnimationRepeat(Animation animation) {	

				    }

				    @Override
				    public void onAnimationStart(Animation animation) {
					    isRateOpened=false;
				    }
	    		});

	    		// Rating clears and saves the rate flag so the prompt no longer appears, starts
	    		// the fade, then opens Constants.RATE_URI; if no activity can view it, the
	    		// exception is printed and the prompt still fades.
	    		if(rectClickRate.contains(x,y)) {
					appGlobal.setIsRate(false);
					appGlobal.saveBoolean(Constants.KEY_IS_RATE, false);
	    			textureRate.startAnimation(anim);

	    			Intent goToMarket = new Intent(Intent.ACTION_VIEW,
	    					Uri.parse(Constants.RATE_URI));
	    			try {
	    				startActivity(goToMarket);
	    			} catch (ActivityNotFoundException e) {
	    				e.printStackTrace();
	    			}
	    		}		    		
	    		else if(rectClickRateNotShow.contains(x,y)) {
					// Not-show clears and saves the same flag without opening anything.
					appGlobal.setIsRate(false);
					appGlobal.saveBoolean(Constants.KEY_IS_RATE, false);
	    			textureRate.startAnimation(anim);
	    		}
	    		else if(rectClickRateNotNow.contains(x,y)) {
	    			// Not-now only hides the overlay; the saved flag stays set, so the prompt
	    			// returns the next time the exit panel opens.
	    			textureRate.startAnimation(anim);
	    		}
	    		
	    		return false;
    		}

			// Inside the exit strip only the yes and no squares act; the rest of the strip ignores
			// the tap and keeps the panel open.
			if (rectExit.contains(x, y)){
			    if(rectClickExitNo.contains(x,y)){
		    		Animation anim=  AnimationUtils.loadAnimation(this, R.anim.alpha_hide);
		    		anim.setAnimationListener(new Animation.AnimationListener() {
					    @Override
					    public void onAnimationEnd(Animation animation) {
					        textureExit.setVisibility(View.INVISIBLE);
                           textureExitLang.setVisibility(View.INVISIBLE);
					        textureRate.setVisibility(View.INVISIBLE);
					        
					    }
	
					    @Override
					    public void onAnimationRepeat(Animation animation) {	
	
					    }
	
					    @Override
					    public void onAnimationStart(Animation animation) {
					    	isExitOpened=false;
					        isRateOpened=false;
					    }
		    		});    						    		    			
	    		    // One animation object runs on both exit textures, and on the rate texture
	    		    // when it is showing, so they fade together under a single listener.
	    		    textureExit.startAnimation(anim);
                    textureExitLang.startAnimation(anim);
	    		    if(isRateOpened)
	    		    	textureRate.startAnimation(anim);
	    		    
	    		    return false;
			    }
			    
			    // Calls the base back handling directly, so the default behaviour of finishing the
			    // activity runs instead of this class's override, which returns early while the
			    // exit panel is open.
			    if(rectClickExitYes.contains(x,y)) {
			    	super.onBackPressed();
			    	return false;
			    }
			    
			    return false;
			}
		
    		// A tap outside the exit strip, and outside the rate region when rate is showing,
    		// closes both panels just as the no button does.
    		Animation anim=  AnimationUtils.loadAnimation(this, R.anim.alpha_hide);
    		anim.setAnimationListener(new Animation.AnimationListener() {
			    @Override
			    public void onAnimationEnd(Animation animation) {
			        textureExit.setVisibility(View.INVISIBLE);
                   textureExitLang.setVisibility(View.INVISIBLE);
			        textureRate.setVisibility(View.INVISIBLE);
			        
			    }

			    @Override
			    public void onAnimationRepeat(Animation animation) {	

			    }

			    @Override
			    public void onAnimationStart(Animation animation) {
			    	isExitOpened=false;
			        isRateOpened=false;
			    }
    		});    						    		    			
    		textureExit.startAnimation(anim);
            textureExitLang.startAnimation(anim);
    		if(isRateOpened)
    			textureRate.startAnimation(anim);
        	
    		return false;	    		
    	}
    	
    	
    	// The app-wide menu flag is set as soon as the menu starts opening, so taps during the
    	// show animation already go to the menu items.
    	if(appGlobal.getIsShowMenu()){
    		if (rectMenu.contains(x, y)){
    			if(rectClickMenuAbout.contains(x,y)){
    			// About, help and mixer open their activities and leave the menu open behind them.
    			Intent intent = new Intent(MainActivity.this, AboutActivity.class);
                startActivity(intent);
    			    return false;
    			}
    			if(rectClickMenuHelp.contains(x,y)){
    				Intent intent = new Intent(MainActivity.this, HelpActivity.class);
                    startActivity(intent);
    			    return false;
    			}
    		
	    		if(rectClickMenuMixer.contains(x,y)){
					Intent intent = new Intent(MainActivity.this, MixerActivity.class);
					startActivity(intent);
		    		return false;
	    		}
    		
    			
    			if(rectClickMenuShare.contains(x,y)){
	    			// Share writes the logo as a JPEG at quality 90 into a folder under external
	    			// storage, then sends that file with a fixed subject and text through a
	    			// chooser; a failed write is only printed, and the intent is still sent.
	    			Bitmap shareBitmap = BitmapFactory.decodeResource(this.getResources(),
		       		          R.drawable.drum_logo);
					String path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/android/data/com.caldavio.com.caldavio.radrumkit";
		        	File dir = new File(path);
		        	if(!dir.exists())
		        	   dir.mkdirs();
		        	File file = new File(dir, "drum_logo.jpg");
		        	// try-with-resources closes the stream even when compress throws.
		        	try (FileOutputStream fOut = new FileOutputStream(file)) {
		        	  shareBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
		        	  fOut.flush();
		        	} catch (Exception e) {
		        		e.printStackTrace();
		        	}		        	
		        	Intent share = new Intent(Intent.ACTION_SEND);
		        	share.setType("image/jpeg");
		        	share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		        	share.putExtra(Intent.EXTRA_SUBJECT, "Retro A Drum Kit");
		        	share.putExtra(Intent.EXTRA_TEXT, "Retro A Drum Kit (The best free drums for Android) https://play.google.com/store/apps/details?id=com.caldavio.radrumkit #free #android #androidgames #drums");
		        	startActivity(Intent.createChooser(share, "Share Image"));
    			    return false;
    			}
    			
    			if(rectClickMenuFlip.contains(x,y)){
    				// Flip fades the background and all pads out over 500 ms; fillAfter keeps them
    				// transparent until the fade-in replaces the animation.
    				final AlphaAnimation anim=  new AlphaAnimation(1.0f, 0.0f);  
    	    	    anim.setDuration(500); 
    	    	    anim.setFillAfter(true);
    	    	    
    	    	    textureBackground.startAnimation(anim);
    	    	    textureD1.startAnimation(anim);
					textureD2.startAnimation(anim);
					textureD3.startAnimation(anim);
					textureD4.startAnimation(anim);
					textureD5.startAnimation(anim);
					textureD6.startAnimation(anim);
					textureD7.startAnimation(anim);
					textureD8.startAnimation(anim);
					textureD9.startAnimation(anim);
					textureD10.startAnimation(anim);
					textureD11.startAnimation(anim);
					textureD12.startAnimation(anim);
					
    	    		// The listener is attached after startAnimation, which only schedules the
    	    		// fade, so its start and end callbacks still run.
    	    		anim.setAnimationListener(new Animation.AnimationListener() {
    					    @Override
    					    public void onAnimationEnd(Animation animation) {
    					    	setFlip();  
    					    	
    					    	// The fade-in is a new 300 ms animation, started on every pad
    					    	// after setFlip has moved them.
    					    	final AlphaAnimation anim2=  new AlphaAnimation(0.0f, 1.0f);  
    		    	    	    anim2.setDuration(300); 
    		    	    	    anim2.setFillAfter(true);
    		    	    	    textureBackground.startAnimation(anim2);
    		    	    	    textureD1.startAnimation(anim2);
    							textureD2.startAnimation(anim2);
    							textureD3.startAnimation(anim2);
    							textureD4.startAnimation(anim2);
    							textureD5.startAnimation(anim2);
    							textureD6.startAnimation(anim2);
    							textureD7.startAnimation(anim2);
    							textureD8.startAnimation(anim2);
    							textureD9.startAnimation(anim2);
    							textureD10.startAnimation(anim2);
    							textureD11.startAnimation(anim2);
    							textureD12.startAnimation(anim2);
    					   }
    	
    					    @Override
    					    public void onAnimationRepeat(Animation animation) {	
    	
    					    }
    	
    					    @Override
    					    public void onAnimationStart(Animation animation) {
    						    // The flag is toggled and saved when the fade begins, and setFlip
    						    // redraws at the end; taps made between the two already use the
    						    // new rect set.
    						    appGlobal.setIsFlip(!appGlobal.getIsFlip());
    						    appGlobal.saveBoolean(Constants.KEY_IS_FLIP, appGlobal.getIsFlip());
    					    }
    		    	    });	 
    		    	    
                    return false;
    			}
    			
    			// A tap inside the strip but on no item is consumed and leaves the menu open.
    			return true;
    		}
    		// A tap outside the strip only closes the menu: the app-wide flag clears at once,
    		// isMenuOpened clears when the fade starts, and the textures hide when it ends.
    		appGlobal.setIsShowMenu(false);    	    	
    	    Animation anim=  AnimationUtils.loadAnimation(this, R.anim.alpha_hide);
    	    anim.setAnimationListener(new Animation.AnimationListener() {
			    @Override
			    public void onAnimationEnd(Animation animation) {
			        textureMenu.setVisibility(View.INVISIBLE);
			        texturePreset.setVisibility(View.INVISIBLE);
			    }

			    @Override
			    public void onAnimationRepeat(Animation animation) {	

			    }

			    @Override
			    public void onAnimationStart(Animation animation) {
			        isMenuOpened=false;
			    }

		    });	    	
    		textureMenu.startAnimation(anim);
    		texturePreset.startAnimation(anim);
    		
            return false;
    	}
    	
    	// With no menu showing, the settings button opens it: the app flag is set at once, the
    	// textures appear when the fade starts, and isMenuOpened, which blocks drags, turns on
    	// only at the end.
    	if(rectClickSetting.contains(x,y)){
    	    appGlobal.setIsShowMenu(true);    	    	
    	    Animation anim=  AnimationUtils.loadAnimation(this, R.anim.alpha_show);
    	    anim.setAnimationListener(new Animation.AnimationListener() {
			    @Override
			    public void onAnimationEnd(Animation animation) {
			    	isMenuOpened=true;
			    }

			    @Override
			    public void onAnimationRepeat(Animation animation) {	

			    }

			    @Override
			    public void onAnimationStart(Animation animation) {
			    	textureMenu.setVisibility(View.VISIBLE);
			        texturePreset.setVisibility(View.VISIBLE);
			    }

		    });	    	
    		textureMenu.startAnimation(anim);    
    		texturePreset.startAnimation(anim);
            return false;
    	}
    	
    	// Pads are tested in a fixed order and the first hit wins, so where rects overlap the
    	// earlier pad takes the tap: utility pads 10 to 12 first, then 9 down to 1. Pad 2 uses a
    	// 7-pixel margin, the others 20.
    	if (appGlobal.getIsFlip()){
	    	if(InUtility(rectFlipClick10,x, y, 10)) return false;
			if(InUtility(rectFlipClick11,x, y, 11)) return false;
			if(InUtility(rectFlipClick12,x, y, 12)) return false;
			
			if(inCircle(rectFlipClick9,x, y, 9, 20)) return true;
			if(inCircle(rectFlipClick8,x, y, 8, 20)) return true;
			if(inCircle(rectFlipClick7,x, y, 7, 20)) return true;    		
			if(inCircle(rectFlipClick6,x, y, 6, 20)) return true;
			if(inCircle(rectFlipClick5,x, y, 5, 20)) return true;
			if(inCircle(rectFlipClick4,x, y, 4, 20)) return true;
			if(inCircle(rectFlipClick3,x, y, 3, 20)) return true;
			if(inCircle(rectFlipClick2,x, y, 2, 7)) return true;
			if(inCircle(rectFlipClick1,x, y, 1, 20)) return true;
    	}
    	else{
    		if(InUtility(rectClick10,x, y, 10)) return false;
    		if(InUtility(rectClick11,x, y, 11)) return false;
    		if(InUtility(rectClick12,x, y, 12)) return false;
    		
    		if(inCircle(rectClick9,x, y, 9, 20)) return true;
    		if(inCircle(rectClick8,x, y, 8, 20)) return true;
    		if(inCircle(rectClick7,x, y, 7, 20)) return true;    		
    		if(inCircle(rectClick6,x, y, 6, 20)) return true;
    		if(inCircle(rectClick5,x, y, 5, 20)) return true;
    		if(inCircle(rectClick4,x, y, 4, 20)) return true;
    		if(inCircle(rectClick3,x, y, 3, 20)) return true;
    		if(inCircle(rectClick2,x, y, 2, 7)) return true;
    		if(inCircle(rectClick1,x, y, 1, 20)) return true;
    	}
		return true;
    }
   
    /**
     * Asks the background and each pad texture to switch layout; it is called only from the flip
     * fade-out's end callback, after the flag has been toggled.
     */
    private void setFlip(){
	    textureBackground.setFlip();
	    textureD1.setFlip();
		textureD2.setFlip();
		textureD3.setFlip();
		textureD4.setFlip();
		textureD5.setFlip();
		textureD6.setFlip();
		textureD7.setFlip();
		textureD8.setFlip();
		textureD9.setFlip();
		textureD10.setFlip();
		textureD11.setFlip();
		textureD12.setFlip();
    }
    
    // Plays the utility pad sound when the point lies inside the circle inscribed in the rect.
    private boolean InUtility(Rect r,float x, float y,int pad){ 
		   // The rect's half width, truncated by integer division, is both the radius and the
		   // centre's offset from the left and top edges. Example: a 100-pixel utility rect has
		   // radius 50, so a tap at its corner, about 70.7 from the centre, is rejected.
		   if(r.contains((int) x, (int) y)){
			   float radius = (r.right-r.left)/2;
			   float dx = x - r.left- radius;
			   float dy = y - r.top - radius;			 

			   if (((float) Math.sqrt((dx*dx + dy*dy))) <= radius){
				   playSound(pad,0);
			       return true;
			   }
		   }   
		   return false;
	}
    
	/**
	 * Decides whether a tap hits a drum pad and which zone, by the distance rad from the centre of
	 * the rect's inscribed circle. The tap must lie within radius minus margin; zones then depend
	 * on rad and, for pads 2 and 6, on the side or corner hit. It plays the zone's sound, kicks
	 * the texture on most hits, and flags pads 3 to 5 for the drag logic.
	 */
	private boolean inCircle(Rect r,float x, float y,int pad,int margin) {
		if(r.contains((int) x, (int) y)){
		    // Both operands are ints, so the half width is truncated before it becomes a float:
		    // pad 1's 333-pixel rect at width 800 gives 166.
		    float radius = (r.right-r.left)/2;
		    float dx = x - r.left- radius;
		    float dy = y - r.top - radius;
		    
		    float rad=(float) Math.sqrt((dx*dx + dy*dy));
		    
		    // margin is subtracted in raw pixels, not scaled to the screen. Example at width 800:
		    // pad 2's hit rect is 261 wide, so its radius is 130.5, and a tap counts only within
		    // 123.5 of the centre.
		    if (rad <= radius - margin && pad==1){ 
		    	// Pad 1 at width 800: radius 166 less margin 20 leaves 146, so taps up to 57
		    	// (mediumRadius) from the centre play zone 0 and taps from 57 to 146 play zone 1.
		    	if(rad<=mediumRadius){ 
		    		playSound(1,0);
				   	textureD1.Kick();
		    		return true;
		    	}
		    	else{
		    		playSound(1,1);
					textureD1.Kick();
		    		return true;
		    	}		    	
		    }
		    
		    if (rad <= radius - margin && pad==2){ 
		    	// Pad 2 zones are checked in this order: at or beyond largeRadius plays zone 0
		    	// without Kick, within smallRadius plays zone 1, and the band between is split by
		    	// the vertical line through the centre.
		    	if(rad>=largeRadius){ 
		    		playSound(2, 0);
		    		return true;
		    	}
		    	
		    	if(rad<=smallRadius){ 
		    		playSound(2,1);
					textureD2.Kick();
		    		return true;
		    	}
		    	
		    	// r.right - radius is the centre x. Unflipped, the right half plays zone 2 and the
		    	// left half zone 3; flipped, the halves swap to match the mirrored layout.
		    	if(appGlobal.getIsFlip()){
					if (x< r.right-radius){
						playSound(2,2);
						textureD2.Kick();
						return true;
					}
	
		    		playSound(2,3);
					textureD2.Kick();
					return true;
		    	}
	    		else{
					if (x>= r.right-radius){
						playSound(2,2);
						textureD2.Kick();
						return true;
					}
		
		    		playSound(2,3);
					textureD2.Kick();
					return true;
	    		}
		    }	
		    
		    // Pads 3, 4 and 5 have a single zone; setting their drag flag here stops the following
		    // moves inside the same pad from sounding it again.
		    if (rad <=radius - margin &&pad==3) { 
		    	playSound(3,0);
				  _isMoveClick3=true;
				  textureD3.Kick();
				  return true;
		    }
	    	  
		    if (rad <= radius - margin &&pad==4) { 
			    playSound(4,0);
				_isMoveClick4=true;
				textureD4.Kick();
				return true;
			}
		    
		    if (rad <= radius - margin &&pad==5) { 
				  playSound(5,0);
				  _isMoveClick5=true;
				  textureD5.Kick();
				  return true;
			}
		    
		    if (rad <= radius - margin &&pad==6) { 
		    	if(rad<=smallRadius){ 
		    		playSound(6,0);
		    		textureD6.Kick();
		    		return true;
		    	}
		    	
		    	// Outside smallRadius, pad 6 is split along a diagonal. The triangle is the
		    	// top-left, top-right and bottom-left corners unflipped, or top-left, top-right
		    	// and bottom-right flipped. A tap inside it plays zone 1, otherwise zone 2. In a
		    	// rect 0 to 100 unflipped, (80, 80) lies outside and plays zone 2.
		    	int[] aX=new int[4];
		    	int[] aY=new int[4];
		    	
		    	if(appGlobal.getIsFlip()){
		            aX[0]=(int) x;
		            aX[1]=r.left;
		            aX[2]=r.right;
		            aX[3]=r.right;
		    
		            aY[0]=(int) y;
		            aY[1]=r.top;
		            aY[2]=r.top;
		            aY[3]=r.bottom;
		        }
		    	else{
		            aX[0]=(int) x;
		            aX[1]=r.left;
		            aX[2]=r.right;
		            aX[3]=r.left;
		    
		            aY[0]=(int) y;
		            aY[1]=r.top;
		            aY[2]=r.top;
		            aY[3]=r.bottom;
		    	}
		    	
		    	if(inTriangle(aX, aY)){ 
		    		playSound(6,1);
		    		textureD6.Kick();
		    		return true;
		    	}
		    	else{ 
		    		playSound(6,2);
		    		textureD6.Kick();
		    		return true;
		    	}
		    }
		     
		    // Pads 7 and 9 split into a centre zone within smallRadius and an outer zone; pad 8
		    // has one zone.
		    if (rad <= radius - margin && pad==7) { 
		        	if(rad<=smallRadius){
		        		playSound(7,0);
                        textureD7.Kick();
		                return true;
		            }
		            else{
		        		playSound(7,1); 		    		
                        textureD7.Kick();
		           		return true;
		            }
		     }
		     
		    if (rad <= radius - margin && pad==8) { 
		        	playSound(8,0);
			    	textureD8.Kick();
			    	return true;
		    }
		    
		    if (rad <= radius - margin && pad==9) { 
		        	if(rad<=smallRadius){ 
		        		playSound(9,0);
		        		textureD9.Kick();
		        		return true;
		        	}
		        	else{
			        	playSound(9,1);
			    		textureD9.Kick();
			        	return true;
		        	}
		    }
		}
		
		// Reached when the tap is outside the rect, in a corner beyond the circle, or in the
		// margin band, so onDown goes on to try the next pad.
		return false;
	}
	
	/**
	 * pad is the pad number, 1 to 12, and zone is the zone within that pad. Combinations not listed
	 * play nothing.
	 */
	private void playSound(int pad,int zone){
	    // Each pad and zone maps to one player method on the application object; pads 3, 4, 5, 8,
	    // 10, 11 and 12 ignore zone.
	    switch (pad) {
	       case 1: { 
		   	   switch (zone) {
			       case 0: { appGlobal.playSoundB();break;}
			       case 1: { appGlobal.playSoundA();break;}
		       }
	       break;}
	       case 2: { 
		   	   switch (zone) {
			       case 0: { appGlobal.playSoundC();break;}
			       case 1: { appGlobal.playSoundD();break;}
			       case 2: { appGlobal.playSoundF();break;}
			       case 3: { appGlobal.playSoundE();break;}
		       }
	       break;}
	       case 3: { appGlobal.playSoundM();break;}
	       case 4: { appGlobal.playSoundN();break;}
	       case 5: { appGlobal.playSoundO();break;}
	       case 6: { 
		   	   switch (zone) {
			       case 0: { appGlobal.playSoundH();break;}
			       case 1: { appGlobal.playSoundI();break;}
			       case 2: { appGlobal.playSoundG();break;}
			   }
		   break;}
	       case 7: { 
		   	   switch (zone) {
			       case 0: { appGlobal.playSoundS();break;}
			       case 1: { appGlobal.playSoundJ();break;}
			   }
		   break;}
	       case 8: { appGlobal.playSoundK();break;}
	       case 9: {
		   	   switch (zone) {
			       case 0: { appGlobal.playSoundT();break;}
			       case 1: { appGlobal.playSoundL();break;}
			    }	    
		   break;}
	       case 10: { appGlobal.playSoundP();break;}
	       case 11: { appGlobal.playSoundQ();break;}
	       case 12: { appGlobal.playSoundR();break;}
	    }
	}
	
	// Checks whether point (aX[0], aY[0]) lies inside the triangle formed by the other three points.
	private boolean inTriangle(int[] aX, int[] aY)
    {
        // Each value is the cross product of one triangle edge with the vector from the point to
        // that edge's start, taken around the corners in order; the point is inside or on an edge
        // when all three share a sign, whichever way the corners wind. With corners (0,0),
        // (100,0), (0,100), point (20,20) gives 2000, 6000, 2000 and is inside, while (80,80)
        // gives 8000, -6000 and is outside.
        int a = (aX[1] - aX[0]) * (aY[2] - aY[1]) - (aX[2] - aX[1]) * (aY[1] - aY[0]);
        int b = (aX[2] - aX[0]) * (aY[3] - aY[2]) - (aX[3] - aX[2]) * (aY[2] - aY[0]);
        int c = (aX[3] - aX[0]) * (aY[1] - aY[3]) - (aX[1] - aX[3]) * (aY[3] - aY[0]);
 
        if ((a >= 0 && b >= 0 && c >= 0) ||(a <= 0 && b <= 0 && c <= 0))
        	return true;
       
        return false;
    }
	
	/**
	 * Handles a move over one pad during a drag. Pads 7, 8 and 9 only report a hit, with no sound,
	 * which stops the drag handlers before they test pads 3 to 5. For pads 3, 4 and 5, entering
	 * the circle plays the pad once, kicks it and leaves it as the only flagged pad, so sliding
	 * from 3 to 4 and back to 3 plays three strokes.
	 */
	private boolean inMove(Rect r,float x, float y,int pad,int margin) {
		// An already flagged pad returns true at once, before any geometry is checked.
		if((pad==3) && _isMoveClick3)
			return true;
		else if((pad==4) && _isMoveClick4)
			return true;
		else if((pad==5) && _isMoveClick5)
			return true;
		
		if(r.contains((int) x, (int) y)){
		    float radius = (r.right-r.left)/2;
		    float dx = x - r.left- radius;
		    float dy = y - r.top - radius;
		    
		    float rad=(float) Math.sqrt((dx*dx + dy*dy));
		    
		    if (rad <= radius - margin && pad==7) { 
		        	return true;
		    }
		     
		    if (rad <= radius - margin && pad==8) { 
		        	return true;
		    }
		    
		    if (rad <= radius - margin && pad==9) { 
		        	return true;
		    }
		    
	        if (rad <= radius - margin && pad==3) { 
	        	if(_isMoveClick3)
	        		return false;
	            else{
	        		playSound(3,0);
	    		    textureD3.Kick();
	        	    _isMoveClick3=true;
	        	    _isMoveClick4=false;
	        	    _isMoveClick5=false;
	            }
	        	
	        	return true;
	        }
	     
	        if (rad <= radius - margin && pad==4) { 
	        	if(_isMoveClick4)
	        		return false;
	            else{
	        		playSound(4,0);
	    		    textureD4.Kick();
	        	    _isMoveClick3=false;
	        	    _isMoveClick4=true;
	        	    _isMoveClick5=false;
	            }
	        	
	        	return true;
	        }
	        
	        if (rad <= radius - margin && pad==5) { 
	        	if(_isMoveClick5)
	        		return false;
	            else{
	        		playSound(5,0);
	    		    textureD5.Kick();
	        	    _isMoveClick3=false;
	        	    _isMoveClick4=false;
	        	    _isMoveClick5=true;
	            }
	        }
		    
		}
		return false;
	}

	
	/**
	 * Tests a drag point against pads 7, 8, 9 and then 3, 4, 5 in the normal layout; pads already
	 * flagged in this gesture are skipped, so holding a finger on one pad does not repeat its
	 * sound.
	 */
	private void rataplanMove(int x,int y){
		if(inMove(rectClick7,x, y, 7, 20))
			return;
		
		if(inMove(rectClick8,x, y, 8, 20))
			return;
		
		if(inMove(rectClick9,x, y, 9, 20))
			return;
			
		if(!_isMoveClick3)
			if(inMove(rectClick3,x, y, 3, 20))
				return;
		
		if(!_isMoveClick4)
			if(inMove(rectClick4,x, y, 4, 20))
				return;
		
		if(!_isMoveClick5)
			if(inMove(rectClick5,x, y, 5, 20))
				return;
	}
	
	
	/**
	 * Same as rataplanMove but against the mirrored rects; onTouch picks between the two from the
	 * flip flag.
	 */
	private void rataplanFlipMove(int x,int y){
		if(inMove(rectFlipClick7,x, y, 7, 20))
			return;
		
		if(inMove(rectFlipClick8,x, y, 8, 20))
			return;
		
		if(inMove(rectFlipClick9,x, y, 9, 20))
			return;
			
		if(!_isMoveClick3)
			if(inMove(rectFlipClick3,x, y, 3, 20))
				return;
		
		if(!_isMoveClick4)
			if(inMove(rectFlipClick4,x, y, 4, 20))
				return;
		
		if(!_isMoveClick5)
			if(inMove(rectFlipClick5,x, y, 5, 20))
				return;
	}
	
	/**
	 * Called on ACTION_UP so the next gesture can sound pads 3, 4 and 5 again on a drag.
	 */
	private void Reset(){
		_isMoveClick3=false;
  	    _isMoveClick4=false;
  	    _isMoveClick5=false;
	}

	
	/**
	 * Back is ignored while the exit panel is showing, closes the menu if it is open, and
	 * otherwise opens the exit panel, adding the rate overlay while the app's rate flag is set.
	 * Within this class, the activity finishes only through the exit panel's yes button.
	 */
	@Override
	public void onBackPressed() {
    	if(isExitOpened) return;
    	
    	// isMenuOpened turns true only after the show animation ends, so a back press during the
    	// menu's fade-in opens the exit panel instead of closing the menu.
    	if(isMenuOpened){	    	
    	    appGlobal.setIsShowMenu(false);
    	    isMenuOpened=false;
    	    
    	    Animation anim=  AnimationUtils.loadAnimation(this, R.anim.alpha_hide);
    	    anim.setAnimationListener(new Animation.AnimationListener() {
			    @Override
			    public void onAnimationEnd(Animation animation) {
			        textureMenu.setVisibility(View.INVISIBLE);
			        texturePreset.setVisibility(View.INVISIBLE);
			        isMenuOpened=false;
			    }

			    @Override
			    public void onAnimationRepeat(Animation animation) {	

			    }

			    @Override
			    public void onAnimationStart(Animation animation) {

			    }
	    	});	    	
    		textureMenu.startAnimation(anim);
    		texturePreset.startAnimation(anim);
    		
    		return;
    	}
    	
    	Animation anim=  AnimationUtils.loadAnimation(this, R.anim.alpha_show);
		anim.setAnimationListener(new Animation.AnimationListener() {
		    @Override
		    public void onAnimationEnd(Animation animation) {
		        
		    }

		    @Override
		    public void onAnimationRepeat(Animation animation) {	

		    }

		    @Override
		    public void onAnimationStart(Animation animation) {
			    textureExit.setVisibility(View.VISIBLE);
                textureExitLang.setVisibility(View.VISIBLE);
			    // isExitOpened turns true only when the fade begins, so onDown treats taps
			    // normally until then.
			    if(appGlobal.getIsRate()){
				    textureRate.setVisibility(View.VISIBLE);
				    isRateOpened=true;
			    }
			    
			    isExitOpened=true;
		    }

		});	
		
		textureExit.startAnimation(anim);
        textureExitLang.startAnimation(anim);
		if(appGlobal.getIsRate())
		    textureRate.startAnimation(anim);
	}
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key opens the same menu as the settings button and is consumed; if the app flag
		// already shows the menu, it does nothing rather than close it.
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{		
			if(appGlobal.getIsShowMenu()) return true;
				
			appGlobal.setIsShowMenu(true);    	    	
    	    Animation anim=  AnimationUtils.loadAnimation(this, R.anim.alpha_show);
    	    anim.setAnimationListener(new Animation.AnimationListener() {
			    @Override
			    public void onAnimationEnd(Animation animation) {
			    	isMenuOpened=true;
			    }

			    @Override
			    public void onAnimationRepeat(Animation animation) {	

			    }

			    @Override
			    public void onAnimationStart(Animation animation) {
			    	textureMenu.setVisibility(View.VISIBLE);
			        texturePreset.setVisibility(View.VISIBLE);
			    }

		    });	    	
    		textureMenu.startAnimation(anim);    
    		texturePreset.startAnimation(anim);
    		
			return true;      
		}
		
		// Other keys, including the volume keys, go to the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
