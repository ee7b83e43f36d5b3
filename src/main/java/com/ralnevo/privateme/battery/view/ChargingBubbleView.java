/*
 * Draws up to eight coloured circles for the charge screen, keeping each slot in four parallel
 * arrays indexed 0 to 7. Every public setScaleN, setAlphaN and setCoordinateN changes one field of
 * slot N through setBubble, which then asks for a redraw. onDraw paints each slot whose scale and
 * alpha are both above zero. The getters hand out property names and reflective Method handles, so
 * a caller can drive slot N by its index instead of naming each setter.
 */
package com.ralnevo.privateme.battery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ralnevo.privateme.business.display.DensityUtils;

import java.lang.reflect.Method;

/**
 * One layer of the charge screen's rising bubbles. ChargingBubbleAnimator starts a new cycle on
 * every layer with the next of 8 indexes while the bubbles of the cycles before still run, so a
 * layer draws one bubble per index, each with its own position, scale and alpha: the animator
 * animates the properties scaleN and alphaN and calls setCoordinateN(x, y) and setAlphaN(alpha).
 */
public class ChargingBubbleView extends View {
    /**
     * The slot count; the arrays, the setters numbered 0 to 7 and the onDraw loop all depend on
     * it, so changing it means adding or removing setters too.
     */
    private static final int BUBBLES = 8;

    private final float[] x = new float[BUBBLES];
    private final float[] y = new float[BUBBLES];
    private final float[] scale = new float[BUBBLES];
    private final float[] alpha = new float[BUBBLES];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The full bubble radius in pixels; each bubble is drawn at radius times its scale, so scale
     * 0.5 on 12 dp draws a 6 dp circle.
     */
    private final float radius;

    public ChargingBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = DensityUtils.dpToPx(context, 12.0f);
        // All slots start with scale and alpha at zero, so nothing is drawn until a caller sets
        // both; this call only picks the starting colour for level 0.
        setBatteryLevel(0);
    }

    /**
     * Colours the bubbles like the level bar: red up to 20, yellow up to 80, green above.
     */
    public void setBatteryLevel(int level) {
        // The bounds work out as: 20 and below gives red, 21 to 80 gives yellow, and 81 and above
        // gives green.
        paint.setColor(level < 21 ? 0xFFE53935 : level < 81 ? 0xFFFDD835 : 0xFF43A047);
        invalidate();
    }

    /**
     * The name matches the setter setScale<index> below, so slot index can be animated by property
     * name.
     */
    public String getScaleProperty(int index) {
        return "scale" + index;
    }

    public String getAlphaProperty(int index) {
        return "alpha" + index;
    }

    /**
     * Returns a reflective handle to setCoordinate<index>; an index outside 0 to 7 finds no method
     * and throws IllegalArgumentException.
     */
    public Method getSetCoordinateMethod(int index) {
        return setter("setCoordinate" + index, float.class, float.class);
    }

    public Method getSetAlphaMethod(int index) {
        return setter("setAlpha" + index, float.class);
    }

    private static Method setter(String name, Class<?>... parameterTypes) {
        try {
            // getMethod finds public methods only, and all the slot setters are public.
            return ChargingBubbleView.class.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(name, e);
        }
    }

    private void setBubble(int index, float newX, float newY, float newScale, float newAlpha) {
        x[index] = newX;
        y[index] = newY;
        scale[index] = newScale;
        alpha[index] = newAlpha;
        // Each setter invalidates, so several changes within one frame make several redraw
        // requests but lead to a single draw.
        invalidate();
    }

    public void setScale0(float value) {
        setBubble(0, x[0], y[0], value, alpha[0]);
    }

    public void setScale1(float value) {
        setBubble(1, x[1], y[1], value, alpha[1]);
    }

    public void setScale2(float value) {
        setBubble(2, x[2], y[2], value, alpha[2]);
    }

    public void setScale3(float value) {
        setBubble(3, x[3], y[3], value, alpha[3]);
    }

    public void setScale4(float value) {
        setBubble(4, x[4], y[4], value, alpha[4]);
    }

    public void setScale5(float value) {
        setBubble(5, x[5], y[5], value, alpha[5]);
    }

    public void setScale6(float value) {
        setBubble(6, x[6], y[6], value, alpha[6]);
    }

    public void setScale7(float value) {
        setBubble(7, x[7], y[7], value, alpha[7]);
    }

    public void setAlpha0(float value) {
        setBubble(0, x[0], y[0], scale[0], value);
    }

    public void setAlpha1(float value) {
        setBubble(1, x[1], y[1], scale[1], value);
    }

    public void setAlpha2(float value) {
        setBubble(2, x[2], y[2], scale[2], value);
    }

    public void setAlpha3(float value) {
        setBubble(3, x[3], y[3], scale[3], value);
    }

    public void setAlpha4(float value) {
        setBubble(4, x[4], y[4], scale[4], value);
    }

    public void setAlpha5(float value) {
        setBubble(5, x[5], y[5], scale[5], value);
    }

    public void setAlpha6(float value) {
        setBubble(6, x[6], y[6], scale[6], value);
    }

    public void setAlpha7(float value) {
        setBubble(7, x[7], y[7], scale[7], value);
    }

    public void setCoordinate0(float newX, float newY) {
        setBubble(0, newX, newY, scale[0], alpha[0]);
    }

    public void setCoordinate1(float newX, float newY) {
        setBubble(1, newX, newY, scale[1], alpha[1]);
    }

    public void setCoordinate2(float newX, float newY) {
        setBubble(2, newX, newY, scale[2], alpha[2]);
    }

    public void setCoordinate3(float newX, float newY) {
        setBubble(3, newX, newY, scale[3], alpha[3]);
    }

    public void setCoordinate4(float newX, float newY) {
        setBubble(4, newX, newY, scale[4], alpha[4]);
    }

    public void setCoordinate5(float newX, float newY) {
        setBubble(5, newX, newY, scale[5], alpha[5]);
    }

    public void setCoordinate6(float newX, float newY) {
        setBubble(6, newX, newY, scale[6], alpha[6]);
    }

    public void setCoordinate7(float newX, float newY) {
        setBubble(7, newX, newY, scale[7], alpha[7]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int color = paint.getColor();
        for (int i = 0; i < BUBBLES; i++) {
            if (scale[i] > 0 && alpha[i] > 0) {
                // The paint colour's alpha is replaced for each bubble: alpha 0.5 gives 127 of
                // 255.
                paint.setAlpha((int) (alpha[i] * 255));
                canvas.drawCircle(x[i], y[i], radius * scale[i], paint);
            }
        }
        // Puts back the colour, and with it the alpha byte that the loop overwrote.
        paint.setColor(color);
    }
}
