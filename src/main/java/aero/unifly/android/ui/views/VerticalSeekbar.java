/*
 * SeekBar drawn and operated vertically, with the maximum at the top. Measurement and size changes
 * swap width and height, and drawing rotates the canvas so the superclass's horizontal rendering
 * fits the tall view. Touches are handled here and sent to the listener stored by
 * setOnSeekBarChangeListener, which is never passed to the superclass.
 */
package aero.unifly.android.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VerticalSeekbar extends AppCompatSeekBar {

    private OnSeekBarChangeListener onChangeListener;

    public VerticalSeekbar(Context context) { super(context); }

    public VerticalSeekbar(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public VerticalSeekbar(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass lays out its track for the swapped dimensions, which match the rotated
        // drawing.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with the specs swapped, then swaps the result back so the view ends up tall.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        // Rotating by -90 and shifting by -height maps the horizontal drawing onto the vertical
        // bounds.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        // Clearing selected and pressed turns off the superclass's pressed visual state.
        setSelected(false);
        setPressed(false);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (onChangeListener != null) {
                    onChangeListener.onStartTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // y measured from the top is inverted. For example, with max 100 and height 400, y
                // = 100 gives 100 - 25 = 75; the top gives max and the bottom gives 0.
                int progress = getMax() - (int) (getMax() * event.getY() / getHeight());

                setProgress(progress);
                // Re-runs the size callback so the superclass recomputes its drawing for the new
                // progress.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                if (onChangeListener != null) {
                    // Only touch moves report progress changes, flagged as coming from the user.
                    onChangeListener.onProgressChanged(this, getProgress(), true);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (onChangeListener != null) {
                    onChangeListener.onStopTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // All events are consumed while the view is enabled.
        return true;
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onChangeListener) {
        // The listener is kept only here, so only onTouchEvent notifies it.
        this.onChangeListener = onChangeListener;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Layout is refreshed after every progress change, including changes made from code.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

}
