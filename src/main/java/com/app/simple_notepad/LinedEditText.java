/*
 * Multi-line text field that draws horizontal ruled lines behind its text. onDraw draws the first
 * line at the first text line's baseline and repeats it every line height. It draws enough lines
 * to cover either all text lines or the full view height, whichever needs more. The lines are
 * black when MainActivity.hideLines is 0 and transparent otherwise.
 */
package com.app.simple_notepad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class LinedEditText extends AppCompatEditText {
    public Rect lineRect;
    /**
     * Static, so all instances share one Paint, and each new instance resets it.
     */
    public static Paint linePaint;

    public LinedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        lineRect = new Rect();
        linePaint = new Paint();
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(0);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if(MainActivity.hideLines == 0){
            linePaint.setColor(Color.BLACK);
        }else {
            linePaint.setColor(Color.TRANSPARENT);
        }
        int baseline = getLineBounds(0, lineRect);

        int lineSpacing = getLineHeight();
        int count;
        if(lineSpacing >=1){
            // A view 600 px tall with 50 px lines and 3 text lines gives max(3, 12) = 12 lines;
            // the check avoids dividing by zero.
            count = Math.max(getLineCount(), getHeight()/lineSpacing);
        }else {
            count = getLineCount();
        }
        for (int i = 0; i < count; i++) {
            canvas.drawLine(lineRect.left, baseline + i * lineSpacing, lineRect.right, baseline + i * lineSpacing, linePaint);
        }
        super.onDraw(canvas);
    }
}
