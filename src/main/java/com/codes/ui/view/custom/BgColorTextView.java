/*
 * Paints a rounded rectangle over the whole view before the text draws, so the text sits on a
 * coloured background.
 */
package com.codes.ui.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text on a rounded background of terminatorPaint's colour, with corners of terminatorRadius px.
 */
public class BgColorTextView extends AppCompatTextView {

    /**
     * This stays 0, giving square corners, until a caller sets it.
     */
    public int terminatorRadius;
    public final Paint terminatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BgColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is drawn before super.onDraw, so the text is painted on top of it.
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), terminatorRadius, terminatorRadius, terminatorPaint);
        super.onDraw(canvas);
    }
}
