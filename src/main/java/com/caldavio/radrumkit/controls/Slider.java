/*
 * A vertical slider view. It inflates control_slider, sizes the thumb from the control's width,
 * and moves the thumb by changing its top margin, limited to 0..maxPos, while it is dragged. On
 * release, the position maps to a value from 0 (bottom) to 1 (top) in 0.1 steps and the listener
 * is notified. setValue positions the thumb without notifying. The first measure that has room
 * places the thumb from the current value.
 */
package com.caldavio.radrumkit.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caldavio.radrumkit.R;

public class Slider extends RelativeLayout implements View.OnTouchListener {
    ImageView imgSlider;
    /**
     * Offset between the finger's raw Y and the thumb's top margin at touch start, so the thumb
     * does not jump under the finger.
     */
    private int dY;
    /**
     * Travel range in pixels, recomputed on every measure; it is 0 until the first measure.
     */
    private int maxPos;
    /**
     * Ensures the thumb is placed from value only once, on the first measure where maxPos > 0.
     */
    private boolean isLoaded = false;
    private int topMargin;
    private float value;

    OnSliderChangeListener changeListener;

    public Slider(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.control_slider, this);
        initControl();
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.control_slider, this);
        initControl();
    }

    public Slider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.control_slider, this);
        initControl();
    }

    private void initControl() {
        imgSlider = this.findViewById(R.id.imgSlider);
        imgSlider.setImageResource(R.drawable.slider);

        imgSlider.setOnTouchListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int pixelWidth = MeasureSpec.getSize(widthMeasureSpec);
        int pixelHeight = MeasureSpec.getSize(heightMeasureSpec);
        int sliderWidth = (int) (pixelWidth * 0.80);
        // Example: a 50x300 control gives a 40x60 thumb and maxPos 240.
        int sliderHeight = (int) (pixelWidth * 1.20);

        maxPos = pixelHeight - sliderHeight;

        ViewGroup.LayoutParams params = imgSlider.getLayoutParams();
        if (params != null) {
            params.width = sliderWidth;
            params.height = sliderHeight;
        }

        // A setValue call made before this point uses maxPos 0 and puts the thumb at the top. This
        // first real measure then re-places the thumb from the stored value.
        if (isLoaded == false && maxPos > 0) {
            isLoaded = true;
            setPosSlider();
        }

        setMeasuredDimension(pixelWidth, pixelHeight);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        super.onTouchEvent(event);

        RelativeLayout.LayoutParams params;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used because the thumb's own coordinates shift as it moves.
                dY = (int) (event.getRawY() - topMargin);
                break;

            case MotionEvent.ACTION_MOVE:
                params = (RelativeLayout.LayoutParams) imgSlider.getLayoutParams();

                // Example: with dY 100, a finger at raw Y 160 gives margin 60.
                topMargin = (int) event.getRawY() - dY;

                if (topMargin < 0) {
                    topMargin = 0;
                }

                if (topMargin > maxPos) {
                    topMargin = maxPos;
                }

                params.topMargin = topMargin;
                imgSlider.setLayoutParams(params);
                break;
            case MotionEvent.ACTION_UP:
                // Example: maxPos 240 and margin 60 give 0.25; 1 - 0.25 = 0.75, and ceil(7.5)/10 =
                // 0.8.
                value = (float)topMargin / (float)maxPos;
                value = (float) (Math.ceil((1 - value) * 10.0f) / 10.0);

                if ( this.changeListener != null ) {
                    this.changeListener.callbackSlider(this);
                }
                break;
            case MotionEvent.ACTION_OUTSIDE:
                break;
        }

        return true;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
        setPosSlider();
    }

    private void setPosSlider() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgSlider.getLayoutParams();

        // Inverse of the release mapping. Example: value 0.75 with maxPos 240 gives margin 60.
        topMargin = (int) (maxPos * (1 - value));

        params.topMargin = topMargin;
        imgSlider.setLayoutParams(params);
    }

    /**
     * Called only on ACTION_UP, after value has been updated.
     */
    public interface OnSliderChangeListener {
        void callbackSlider(Slider slider);
    }

    public void setOnSliderChangeListener(OnSliderChangeListener listener) {
        changeListener = listener;
    }
}
