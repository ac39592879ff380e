/*
 * A rotary knob view. It inflates control_balance, sizes its image to 63% of its width, and turns
 * a touch drag into a rotation of the image about its centre, clamped to ±150 degrees. On release,
 * the angle is mapped to a value from -1 to 1 in 0.1 steps and the registered listener is
 * notified. setValue applies the reverse mapping without notifying. The rotation is held by
 * zero-length fill-after RotateAnimations, not by the view's rotation property.
 */
package com.caldavio.radrumkit.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.caldavio.radrumkit.R;

public class Balance extends FrameLayout implements View.OnTouchListener {
    FrameLayout layoutBalanceContent;
    ImageView imgBalance;
    /**
     * Degrees measured clockwise from straight up, kept within -150..150 by the move handler; this
     * is the angle the image is currently drawn at.
     */
    private int mCurrAngle = 0;
    private int mPrevAngle = 0;
    /**
     * Set on release or by setValue; getValue returns it.
     */
    private float value;

    OnBalanceChangeListener changeListener;

    public Balance(Context context) {
        super(context);

        // Every constructor inflates the layout before initControl, which looks up views inside
        // it.
        LayoutInflater.from(context).inflate(R.layout.control_balance, this);
        initControl();
    }

    public Balance(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.control_balance, this);
        initControl();
    }

    public Balance(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.control_balance, this);
        initControl();
    }

    private void initControl() {
        layoutBalanceContent = findViewById(R.id.layoutBalanceContent);
        imgBalance = this.findViewById(R.id.imgBalance);
        imgBalance.setImageResource(R.drawable.echo);

        // Touches are taken from the content layout, so x and y below are in that layout's
        // coordinates.
        layoutBalanceContent.setOnTouchListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int pixelWidth = MeasureSpec.getSize(widthMeasureSpec);
        int pixelHeight = MeasureSpec.getSize(heightMeasureSpec);

        ViewGroup.LayoutParams params = imgBalance.getLayoutParams();
        if (params != null) {
            // Square image at 63% of the offered width. Example: 200 px wide gives 126x126. This
            // is set before super.onMeasure so the children are measured at the new size.
            params.width = params.height = (int) (pixelWidth * 0.63);
        }

        setMeasuredDimension(pixelWidth, pixelHeight);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The gesture is passed to the frame's own handler, whose result is ignored. Returning
        // true below claims the whole gesture for this listener.
        super.onTouchEvent(event);

        float centerX = imgBalance.getWidth() / 2;
        float centerY = imgBalance.getHeight() / 2;
        float angle;
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The fill-after rotation is dropped at touch start and set again at the current
                // angle, so the knob stays where it is until the first move.
                imgBalance.clearAnimation();
                move(mCurrAngle, mCurrAngle, 0);
                break;

            case MotionEvent.ACTION_MOVE:
                mPrevAngle = mCurrAngle;

                // atan2(dx, -dy) gives 0 straight up and positive values to the right. Example: a
                // touch level with the centre on its right gives 90; a touch directly below gives
                // 180, which is clamped to 150.
                mCurrAngle = (int) Math.toDegrees(Math.atan2(x - centerX, centerY - y));

                if (mCurrAngle < -150) {
                    mCurrAngle = -150;
                }

                if (mCurrAngle > 150) {
                    mCurrAngle = 150;
                }

                // A zero-duration animation from the previous angle to the current one applies the
                // new angle immediately.
                move(mPrevAngle, mCurrAngle, 0);
                break;
            case MotionEvent.ACTION_UP:
                angle = mCurrAngle;
                // Rounds up to tenths. Examples: 75 degrees gives ceil(5.0)/10 = 0.5; 80 gives
                // ceil(5.33)/10 = 0.6; -80 gives ceil(-5.33)/10 = -0.5.
                value = (float) (Math.ceil((angle / 150) * 10) / 10);
                mPrevAngle = mCurrAngle;

                if (changeListener != null) {
                    changeListener.callbackBalance(this);
                }
                break;
            case MotionEvent.ACTION_OUTSIDE:
                break;
        }

        return true;
    }

    /**
     * Rotates about the image centre, and fill-after keeps the end angle once the animation
     * finishes.
     */
    private void move(double degreeFrom, double degreeTo, long duration) {
        RotateAnimation rotate = new RotateAnimation(
                (float) degreeFrom,             //From degree
                (float) degreeTo,               //To degree
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(duration);
        rotate.setFillEnabled(true);
        rotate.setFillAfter(true);

        imgBalance.startAnimation(rotate);
    }

    public void setValue(float value) {
        // No clamping is applied, so a value outside -1..1 gives an angle beyond ±150.
        this.value = value;

        // Inverse of the release mapping, truncated to whole degrees. Example: 0.5 gives 75. The
        // listener is not called; the next drag or release starts from this angle.
        float angle = (int) (this.value * 150);
        mPrevAngle = mCurrAngle = (int) angle;

        RotateAnimation rotate = new RotateAnimation(
                angle,          //From degree
                angle,          //To degree
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(0);
        rotate.setFillEnabled(true);
        rotate.setFillAfter(true);

        imgBalance.startAnimation(rotate);
    }

    public float getValue() {
        return value;
    }

    /**
     * Called only on ACTION_UP, after value has been updated.
     */
    public interface OnBalanceChangeListener {
        void callbackBalance(Balance balance);

    }

    /**
     * Holds a single listener; a later call replaces it, and null stops notifications.
     */
    public void setOnBalanceChangeListener(OnBalanceChangeListener listener) {
        changeListener = listener;
    }
}
