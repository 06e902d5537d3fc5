package com.meituan.mmp.lib.api.canvas;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.meituan.mmp.lib.utils.ReflectUtils;

/**
 * A Paint that keeps the unscaled color apart from an alpha factor and stores the color with its
 * alpha scaled by that factor. It also rebuilds the typeface from the family and style it
 * remembers, carries a padding tag, and copies its drawing settings into a new instance.
 */
public class MMPaint extends Paint {
    static {
        com.meituan.android.paladin.b.a("ab7e3bc71fe15b9261c30f018e2888a5");
    }

    private String fontFamily;
    private int fontStyle;
    private int color;
    private float alphaFactor;

    public PaintPadding padding = PaintPadding.NORMAL;

    public final MMPaint copy() {
        MMPaint paint = new MMPaint();
        paint.setColor(this.getColor());
        paint.setFlags(this.getFlags());
        paint.setDither(this.isDither());
        Shader shader = this.getShader();
        if (shader != null) {
            // The shader copy is made through reflection, and if that call does not return a
            // Shader, the copy shares the original shader object.
            Object result = ReflectUtils.invokeMethod(Shader.class, "copy", shader, new Class[0], new Object[0]);
            if (result instanceof Shader) {
                shader = (Shader) result;
            }
            paint.setShader(shader);
        }
        paint.setStrokeJoin(this.getStrokeJoin());
        paint.setStrokeMiter(this.getStrokeMiter());
        paint.setStrokeWidth(this.getStrokeWidth());
        paint.setStrokeCap(this.getStrokeCap());
        paint.setStyle(this.getStyle());
        paint.setTextSize(this.getTextSize());
        paint.setTextAlign(this.getTextAlign());
        paint.setTypeface(this.getTypeface());
        paint.padding = this.padding;
        return paint;
    }

    public MMPaint() {
        // The factor starts from the paint's current alpha, so an opaque paint starts at 1.0.
        this.alphaFactor = getAlpha() / 255f;
        this.color = getColor();
    }

    public final void setAlphaFactor(float factor) {
        this.alphaFactor = factor;
        // Applies the stored unscaled color again so the new factor takes effect at once.
        setColor(color);
    }

    @Override
    public final void setColor(int color) {
        this.color = color;
        // scale the color's own alpha by the alpha factor
        int colorAlpha = Color.alpha(color);
        // For example, 0x80FF0000 has alpha 128, and with a factor of 0.5 this gives 64 and stores
        // 0x40FF0000. The mask keeps the result to eight bits.
        int alpha = (int)(colorAlpha * alphaFactor) & 0xff;
        super.setColor((color & 0xffffff) | (alpha << 24));
    }

    @Override
    public final void reset() {
        padding = PaintPadding.NORMAL;
        super.reset();
    }

    public final void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
        // Rebuilds the typeface from the current family and style, so the order of the two setter
        // calls does not matter.
        setTypeface(Typeface.create(fontFamily, fontStyle));
    }

    public final void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
        setTypeface(Typeface.create(fontFamily, fontStyle));
    }

    public enum PaintPadding {
        NORMAL, TOP, BOTTOM, MIDDLE
    }

}
