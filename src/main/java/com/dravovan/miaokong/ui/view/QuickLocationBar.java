/*
 * Index bar that draws LETTERS top to bottom in equal slots and maps a touch height to one of
 * them. While a finger is down, each move into a new slot highlights it, reports the letter to the
 * listener and shows it in the optional text view; lifting or cancelling clears the highlight and
 * hides that view.
 */
package com.dravovan.miaokong.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的字母索引条：按住或滑动时回调当前字母，并在中间的提示框里显示它
 */
public class QuickLocationBar extends View {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchLetterChangedListener mOnTouchLetterChangedListener;
    private TextView mTextDialog;
    /**
     * Index of the highlighted letter, or -1 when nothing is touched.
     */
    private int choose = -1;
    private Paint paint = new Paint();

    public interface OnTouchLetterChangedListener {
        void touchLetterChanged(String s);
    }

    public QuickLocationBar(Context context) {
        super(context);
    }

    public QuickLocationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickLocationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTouchLitterChangedListener(OnTouchLetterChangedListener listener) {
        this.mOnTouchLetterChangedListener = listener;
    }

    public void setTextDialog(TextView dialog) {
        this.mTextDialog = dialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Each letter gets an equal slot; on a 540-pixel-tall bar with 27 letters that is 20
        // pixels, drawn with 14-pixel text whose baseline sits at the bottom of its slot.
        int singleHeight = height / LETTERS.length;
        paint.setAntiAlias(true);
        paint.setTextSize(singleHeight * 0.7f);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#FF2C55") : Color.parseColor("#666666"));
            // Centers each letter horizontally by subtracting half its measured width.
            float x = width / 2 - paint.measureText(LETTERS[i]) / 2;
            float y = singleHeight * (i + 1);
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: on a 540-pixel bar, y=110 gives 110/540*27 = 5.5, truncated to index 5, the
        // letter F.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.GONE);
                }
                invalidate();
                break;
            default:
                // Only a move into a different, in-range slot acts, so the listener fires once per
                // letter rather than on every move event, and indexes past either end of LETTERS
                // are ignored.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (mOnTouchLetterChangedListener != null) {
                        mOnTouchLetterChangedListener.touchLetterChanged(LETTERS[index]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(LETTERS[index]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Always consumes the event so the following move and up events keep arriving here.
        return true;
    }
}
