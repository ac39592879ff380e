/*
 * An image sprite placed at absolute offsets taken from a DataTexture. It inflates
 * control_texture, picks the normal or flipped image, sets the size and top-left margins (LeftFlip
 * instead of Left when flipped), and adds itself to the given parent with RelativeLayout params
 * inside the constructor. When flipped without a separate flipped resource, it mirrors the current
 * bitmap instead. Kick plays the kick animation, and setFlip toggles both the image orientation
 * and the margin at runtime.
 */
package com.caldavio.radrumkit.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caldavio.radrumkit.R;
import com.caldavio.radrumkit.core.DataTexture;

public class Texture2D extends FrameLayout {
    ImageView imgTexture;
    /**
     * Loaded once in the constructor and reused on every Kick.
     */
    Animation kickAnimation;

    private int left;
    private int top;
    private int leftFlip;
    private boolean isFlip;
    private int resourceId;
    /**
     * 0 means there is no flipped asset; the bitmap is then mirrored in code.
     */
    private int resourceFlipId;

    public Texture2D(Context context, ViewGroup parent, DataTexture dataTexture) {
        super (context);

        left = dataTexture.Left;
        top = dataTexture.Top;
        leftFlip = dataTexture.LeftFlip;
        int width = dataTexture.Width;
        int height = dataTexture.Height;
        isFlip = dataTexture.IsFlip;
        resourceId = dataTexture.ResourceId;
        resourceFlipId = dataTexture.ResourceFlipId;

        LayoutInflater.from(context).inflate(R.layout.control_texture, this);

        kickAnimation = AnimationUtils.loadAnimation(context, R.anim.kick);

        imgTexture  = findViewById(R.id.imgTexture);

        if ( isFlip == true ) {
            if ( resourceFlipId != 0 ) {
                imgTexture.setImageResource(resourceFlipId);
            }
            else {
                imgTexture.setImageResource(resourceId);
            }

        }
        else {
            imgTexture.setImageResource(resourceId);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        params.width = dataTexture.Width;
        params.height = dataTexture.Height;

        if ( isFlip == true ) {
            params.setMargins(leftFlip, top, 0, 0);
        }
        else {
            params.setMargins(left, top, 0, 0);
        }

        // Without a flipped resource, mirror the bitmap horizontally
        if ( isFlip == true && resourceFlipId == 0 ) {
            // Assumes the drawable is a BitmapDrawable. The early return below skips the image
            // sizing and the addView call, so the view is then not attached to the parent.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) imgTexture.getDrawable();

            if ( bitmapDrawable == null ) {
                return;
            }

            Bitmap bitmap = bitmapDrawable.getBitmap();

            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            Matrix matrix = new Matrix();
            matrix.preScale(-1, 1);

            // preScale(-1, 1) produces a horizontally mirrored copy, and true enables filtering
            // while it is drawn.
            Bitmap bitmapFlip = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
            imgTexture.setImageBitmap(bitmapFlip);
        }
        else if ( isFlip == true ) {
            imgTexture.setImageResource(resourceFlipId);
        }

        ViewGroup.LayoutParams imgParams = imgTexture.getLayoutParams();
        if ( imgParams != null ) {
            imgParams.width = width;
            imgParams.height = height;
        }

        // Attaching here means callers only construct the object.
        parent.addView(this, params);
    }

    public void Kick() {
        imgTexture.startAnimation(kickAnimation);
    }

    public void setFlip() {
        isFlip = ! isFlip;

        // Mirrors whatever bitmap is currently shown, so two calls restore the original
        // orientation.
        if ( resourceFlipId == 0 ) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) imgTexture.getDrawable();

            if ( bitmapDrawable == null ) {
                return;
            }

            Bitmap bitmap = bitmapDrawable.getBitmap();

            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            Matrix matrix = new Matrix();
            matrix.preScale(-1, 1);

            Bitmap bitmapFlip = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
            imgTexture.setImageBitmap(bitmapFlip);
        }
        else {
            if ( isFlip == true ) {
                imgTexture.setImageResource(resourceFlipId);
            }
            else {
                imgTexture.setImageResource(resourceId);
            }
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Size comes from the params set when the view was added to the parent in the constructor.
        params.width = getLayoutParams().width;
        params.height = getLayoutParams().height;

        if ( isFlip == true ) {
            params.setMargins(leftFlip, top, 0, 0);
        }
        else {
            params.setMargins(left, top, 0, 0);
        }

        setLayoutParams(params);
    }

    /**
     * Replaces the image without applying any flip mirroring.
     */
    public void setImage(int id) {
        imgTexture.setImageResource(id);
    }
}
