/*
 * Draws its drawable as a circle cropped to the view's width. onDraw copies the drawable's bitmap
 * into a mutable ARGB_8888 bitmap and passes it, with getWidth as the diameter, to
 * getRoundedCroppedBitmap. That method scales the bitmap to a square, paints an anti-aliased
 * circle and keeps only the pixels inside it. decodeString supplies the circle's paint color.
 */
package com.quaribex.application;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {
    private static final byte[] encodedBytes = new byte[] { 82, 61, 76, -124, -23, 9, 7, 23, 2, 8 };
    private static int seed = 17;

    public RoundedImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Without a drawable, or before layout gives a size, nothing is drawn, not even the
        // default ImageView content.
        if (drawable == null) {
            return;
        }
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The cast requires a BitmapDrawable; any other drawable type throws ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Only the width sets the diameter, so in a view taller than wide the circle fills the top
        // square.
        canvas.drawBitmap(getRoundedCroppedBitmap(copy, getWidth()), 0.0f, 0.0f, null);
    }

    public static Bitmap getRoundedCroppedBitmap(Bitmap bitmap, int diameter) {
        // Unfiltered scaling to diameter by diameter; a non-square source is stretched.
        Bitmap scaledBitmap = (bitmap.getWidth() != diameter || bitmap.getHeight() != diameter)
                ? Bitmap.createScaledBitmap(bitmap, diameter, diameter, false) : bitmap;
        Bitmap roundedBitmap = Bitmap.createBitmap(scaledBitmap.getWidth(), scaledBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundedBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawARGB(0, 0, 0, 0);
        // parseColor throws IllegalArgumentException if the decoded text is not a color it
        // accepts.
        paint.setColor(Color.parseColor(decodeString((short) 0, 0, (byte) 0).intern()));
        // Integer division happens before adding 0.7: for a 101-pixel bitmap the centre is 50.7
        // and the radius 50.1.
        canvas.drawCircle(scaledBitmap.getWidth() / 2 + 0.7f, scaledBitmap.getHeight() / 2 + 0.7f,
                (scaledBitmap.getWidth() / 2 + 0.1f), paint);
        // SRC_IN keeps the bitmap's pixels only where the circle was painted, scaled by the
        // circle's alpha, so only that alpha matters, not its RGB.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(scaledBitmap, rect, rect, paint);
        return roundedBitmap;
    }

    /**
     * Length is 7 - b * 4, the first byte is 35 - s * 4, and entries are read from index 4 - i2 *
     * 4 onward; the only call passes zeros, giving 7 bytes built from entries 4 to 9.
     */
    private static String decodeString(short s, int i2, byte b) {
        byte[] bytes = encodedBytes;
        int value = 35 - s * 4;
        int position = 3 - i2 * 4;
        int length = 7 - b * 4;
        byte[] bytes2 = new byte[length];
        int index = 0;
        // each character is the previous one minus the next table entry plus 8
        while (true) {
            bytes2[index++] = (byte) value;
            if (index == length) {
                break;
            }
            position++;
            value = value - bytes[position] + 8;
        }
        // With hibyte 0, each byte becomes one char from 0 to 255.
        return new String(bytes2, 0);
    }

}
