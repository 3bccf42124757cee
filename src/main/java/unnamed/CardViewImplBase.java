/*
 * Backs a card view with a RoundRectDrawableWithShadow: the five-argument a builds the drawable
 * and gives it to the delegate, and every other getter and setter reaches it again by casting the
 * delegate's c() result. Several setters then call f, which pushes values read from the drawable
 * to the delegate. a() installs a static helper that draws rounded rectangles from arcs and
 * rectangles.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.cardview.widget.CardViewDelegate;
import androidx.cardview.widget.CardViewImpl;
import androidx.cardview.widget.RoundRectDrawableWithShadow;

public class CardViewImplBase implements CardViewImpl
{
    /**
     * Scratch rectangle reused by the drawing helper on every draw instead of allocating one.
     */
    final RectF tempRect;
    
    public CardViewImplBase() {
        this.tempRect = new RectF();
    }
    
    @Override
    public void a() {
        // Assigns a static field, so the helper serves every RoundRectDrawableWithShadow, not only
        // this card's.
        RoundRectDrawableWithShadow.a = new RoundRectDrawableWithShadow.RoundRectHelper() {
            @Override
            public void a(final Canvas canvas, final RectF rectF, final float n, final Paint paint) {
                // Example: a 100 by 60 rect with n = 10 gives n3 = 79 and n4 = 39, the distances
                // between corner centres less one pixel, and arc radius n5 = 10.5; when n is below
                // 1 no corners are drawn.
                final float n2 = 2.0f * n;
                final float n3 = rectF.width() - n2 - 1.0f;
                final float n4 = rectF.height() - n2 - 1.0f;
                if (n >= 1.0f) {
                    final float n5 = n + 0.5f;
                    CardViewImplBase.this.tempRect.set(-n5, -n5, n5, n5);
                    // Each corner reuses the same top-left quarter arc: translating along the
                    // current x axis and turning 90 degrees walks the four corners clockwise, and
                    // restoreToCount undoes every transform.
                    final int save = canvas.save();
                    canvas.translate(rectF.left + n5, rectF.top + n5);
                    canvas.drawArc(CardViewImplBase.this.tempRect, 180.0f, 90.0f, true, paint);
                    canvas.translate(n3, 0.0f);
                    canvas.rotate(90.0f);
                    canvas.drawArc(CardViewImplBase.this.tempRect, 180.0f, 90.0f, true, paint);
                    canvas.translate(n4, 0.0f);
                    canvas.rotate(90.0f);
                    canvas.drawArc(CardViewImplBase.this.tempRect, 180.0f, 90.0f, true, paint);
                    canvas.translate(n3, 0.0f);
                    canvas.rotate(90.0f);
                    canvas.drawArc(CardViewImplBase.this.tempRect, 180.0f, 90.0f, true, paint);
                    canvas.restoreToCount(save);
                    // Top and bottom strips reach one pixel past the arc centres so they overlap
                    // the arcs without a gap.
                    canvas.drawRect(rectF.left + n5 - 1.0f, rectF.top, rectF.right - n5 + 1.0f, rectF.top + n5, paint);
                    canvas.drawRect(rectF.left + n5 - 1.0f, rectF.bottom - n5, rectF.right - n5 + 1.0f, rectF.bottom, paint);
                }
                // The middle band spans the full width between top + n and bottom - n.
                canvas.drawRect(rectF.left, rectF.top + n, rectF.right, rectF.bottom - n, paint);
            }
        };
    }
    
    @Override
    public void a(final CardViewDelegate cardViewDelegate, final Context context, final ColorStateList list, final float n, final float n2, final float n3) {
        final RoundRectDrawableWithShadow shadowDrawable = createShadowDrawable(context, list, n, n2, n3);
        shadowDrawable.a(cardViewDelegate.b());
        cardViewDelegate.a(shadowDrawable);
        // f runs at once so the delegate gets values from the newly installed drawable.
        this.f(cardViewDelegate);
    }
    
    private RoundRectDrawableWithShadow createShadowDrawable(final Context context, final ColorStateList list, final float n, final float n2, final float n3) {
        return new RoundRectDrawableWithShadow(context.getResources(), list, n, n2, n3);
    }
    
    @Override
    public void f(final CardViewDelegate cardViewDelegate) {
        final Rect rect = new Rect();
        getShadow(cardViewDelegate).a(rect);
        // Math.ceil rounds fractional values up before the int cast, e.g. 12.2 becomes 13.
        cardViewDelegate.a((int)Math.ceil(this.b(cardViewDelegate)), (int)Math.ceil(this.c(cardViewDelegate)));
        cardViewDelegate.a(rect.left, rect.top, rect.right, rect.bottom);
    }
    
    @Override
    public void g(final CardViewDelegate cardViewDelegate) {
    }
    
    @Override
    public void h(final CardViewDelegate cardViewDelegate) {
        getShadow(cardViewDelegate).a(cardViewDelegate.b());
        this.f(cardViewDelegate);
    }
    
    @Override
    public void a(final CardViewDelegate cardViewDelegate, final ColorStateList list) {
        // Unlike the float setters a and b, this does not call f afterwards; neither does c below.
        getShadow(cardViewDelegate).a(list);
    }
    
    @Override
    public ColorStateList i(final CardViewDelegate cardViewDelegate) {
        return getShadow(cardViewDelegate).f();
    }
    
    @Override
    public void a(final CardViewDelegate cardViewDelegate, final float n) {
        getShadow(cardViewDelegate).a(n);
        this.f(cardViewDelegate);
    }
    
    @Override
    public float d(final CardViewDelegate cardViewDelegate) {
        return getShadow(cardViewDelegate).a();
    }
    
    @Override
    public void c(final CardViewDelegate cardViewDelegate, final float n) {
        getShadow(cardViewDelegate).b(n);
    }
    
    @Override
    public float e(final CardViewDelegate cardViewDelegate) {
        return getShadow(cardViewDelegate).b();
    }
    
    @Override
    public void b(final CardViewDelegate cardViewDelegate, final float n) {
        getShadow(cardViewDelegate).c(n);
        this.f(cardViewDelegate);
    }
    
    @Override
    public float a(final CardViewDelegate cardViewDelegate) {
        return getShadow(cardViewDelegate).c();
    }
    
    @Override
    public float b(final CardViewDelegate cardViewDelegate) {
        return getShadow(cardViewDelegate).d();
    }
    
    @Override
    public float c(final CardViewDelegate cardViewDelegate) {
        return getShadow(cardViewDelegate).e();
    }
    
    private RoundRectDrawableWithShadow getShadow(final CardViewDelegate cardViewDelegate) {
        // The cast throws ClassCastException unless the delegate's c() returns a
        // RoundRectDrawableWithShadow.
        return (RoundRectDrawableWithShadow)cardViewDelegate.c();
    }
}
