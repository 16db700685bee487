/*
 * Touch events build one Path that onDraw paints on the view. getImageBitmap paints the same path
 * onto a fresh white bitmap, so the image does not depend on the view's own background. Callers
 * read signatureDone to tell whether anything was signed.
 */
package pte_18.com.volvoasiadevlop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A pad the finger signs on. signatureDone turns true once a stroke has been drawn and false again
 * on clearSignature; getImageBitmap gives the signature as black strokes on white, the size of the
 * view.
 */
public class SignatureCaptureView extends View {

    public boolean signatureDone = false;
    /**
     * Holds every stroke since the last clearSignature, each begun with moveTo so strokes are not
     * joined.
     */
    Path path = new Path();
    Paint paint = new Paint();

    public SignatureCaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The width is in pixels, so strokes look thinner on denser screens.
        paint.setStrokeWidth(5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the move events, so a vertical stroke
                // draws instead of scrolling.
                getParent().requestDisallowInterceptTouchEvent(true);
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                // Set only when a finger lifts, so a stroke still in progress does not count yet.
                signatureDone = true;
                break;
            default:
                // Other actions, such as a cancel, are not consumed and do not redraw.
                return false;
        }
        // Asks for onDraw, which repaints the whole path.
        invalidate();
        return true;
    }

    public Bitmap getImageBitmap() {
        // The bitmap is the view's current size. Bitmap.createBitmap throws if the view has not
        // been laid out and its width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filled white first; a new ARGB_8888 bitmap starts out transparent.
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(path, paint);
        return bitmap;
    }

    public void clearSignature() {
        // Empties the path, so the next onDraw paints nothing.
        path.reset();
        signatureDone = false;
        invalidate();
    }
}
