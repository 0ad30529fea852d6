package com.NorsaVex.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Rounds the corners of a bitmap and draws a border around it.
 */
public class RoundedImageConverter {

    /**
     * The bitmap with corners of the given radius and a border of the given width and colour
     * (no border when the width is 0).
     */
    public static Drawable getRoundedCornerBitmap(Bitmap bitmap, int borderColor, int radius, int borderWidth, Context context) {
        // Drawn onto a new ARGB_8888 bitmap, so the cut-off corners stay transparent and the input
        // bitmap is left unchanged.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The rounded rectangle is drawn first, in the paint's default opaque colour, as a mask.
        // SRC_IN then keeps bitmap pixels only inside it, so these two draws cannot swap.
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(borderColor);
            border.setStrokeWidth(borderWidth);
            // The stroke is centred on the bitmap's edge, so only half of borderWidth shows
            // inside.
            canvas.drawRoundRect(rect, radius, radius, border);
        }
        return new BitmapDrawable(context.getResources(), output);
    }
}
