/*
 * Image view that draws one extra bitmap over its normal content on every draw, stretched across
 * the whole view. Both bitmaps and the target rectangle are created on the first onDraw and reused
 * after that. setAdIconVisibility records a flag and asks for a redraw.
 */
package com.ralnevo.privateme.business.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralnevo.privateme.R;

public class ADImageView extends ImageView {

    private Rect mRect;
    private Bitmap mAdIcon;
    private Bitmap mAdIconNormal;
    private boolean isShowAd;

    public ADImageView(Context context) {
        this(context, null);
    }

    public ADImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAdIcon == null) {
            mAdIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_app_advertiting);
        }
        if (mAdIconNormal == null) {
            mAdIconNormal = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_app_advertiting_normal);
        }
        if(mRect==null) {
            // The rectangle is reset on every draw so the overlay follows any size change of the
            // view.
            mRect = new Rect(0, 0, getWidth(), getHeight());
        }else{
            mRect.set(0,0,getWidth(),getHeight());
        }
        // A null source rect draws the whole bitmap scaled into mRect, and a null paint uses
        // default drawing, so the bitmap's aspect ratio is not kept.
        canvas.drawBitmap(mAdIconNormal,null,mRect,null);
    }

    public void setAdIconVisibility(boolean visibility) {
        isShowAd = visibility;
        invalidate();
    }
}
