/*
 * Draws an EditText with a custom underline in the pass_prot_edt_line colour; the colour and the
 * line width can be changed at run time.
 */
package com.ralnevo.privateme.business.profile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ralnevo.privateme.R;

public class ProfileEditText extends EditText{

    // 底边线颜色
    private int mLineColor;
    private Paint paint;
    public ProfileEditText(Context context) {
        this(context, null);
    }

    public ProfileEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLineColor = 0;
        paint = new Paint();
        mLineColor = getResources().getColor(R.color.pass_prot_edt_line);
        // 描边样式
        paint.setStyle(Paint.Style.STROKE);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(mLineColor);
        // The line sits 2 pixels above the bottom edge and stops 2 pixels short of the right edge,
        // so a 200x48 view gets a line from (0,46) to (198,46).
        canvas.drawLine(0,getHeight()-2,getWidth()-2,getHeight()-2, paint);

    }

    public void setBottomLine(int lineColor){
        mLineColor = lineColor;
        invalidate();
    }
    /**
     * Paint's default stroke width of 0 draws a one-pixel hairline until this is called, and
     * invalidate redraws the line.
     */
    public void setLineStrokeWidth(int strokeWidth){
        paint.setStrokeWidth(strokeWidth);
        invalidate();
    }
}
