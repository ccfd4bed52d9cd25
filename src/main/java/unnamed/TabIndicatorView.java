/*
 * Tab strip layout that paints a coloured indicator bar under its child tabs. The bar slides and
 * blends colour toward the next tab as setScrollPosition supplies a position and a fractional
 * offset. The view also paints a faint full-width base line and short vertical dividers between
 * neighbouring children. Colours come from a ColorPalette that repeats by index unless a non-null
 * override provider is set.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Draws a tab indicator below its children, a base line along the bottom and
 * dividers between the children.
 */
public class TabIndicatorView extends LinearLayout {
    private final Paint dividerPaint;
    private final Paint indicatorPaint;
    private final Paint basePaint;
    private final ColorPalette colors;
    private final int baseColor;
    private final int baseHeight;
    private final int indicatorHeight;

    private final float dimRatio;//分隔线高度占控件高度的比例
    private int position;
    private float positionOffset;
    private ColorProvider overrideColors;

    public TabIndicatorView(Context context) {
        this(context,null);
    }
    TabIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default; this call turns drawing on, so the bar, base line
        // and dividers appear.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;

        TypedValue outValue  = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground,outValue,true);
        final int themeForegroundColor = outValue.data;
        // The base line uses the theme foreground colour at alpha 0x26, which is 38 out of 255.
        baseColor = withAlpha(themeForegroundColor,(byte)0x26);

        colors = new ColorPalette();
        colors.setColors(0xff33b5e5);
        colors.setSecondaryColors(withAlpha(themeForegroundColor, (byte) 0x20));
        // Sizes are given in dp, so at density 2.0 the base line is 4 px tall and the bar 12 px
        // tall.
        baseHeight = (int) (2 * density );
        basePaint = new Paint();
        basePaint.setColor(baseColor);

        indicatorHeight = (int) (6 * density);
        indicatorPaint = new Paint();

        dimRatio = 0.5F;

        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth((int)(1.0f * density));
    }

    public void setColors(int... colors){
        // Clearing the override makes the new palette take effect on the next draw.
        overrideColors = null;
        this.colors.setColors(colors);
        invalidate();
    }

    void setScrollPosition(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        // The ratio is clamped to the range 0..1. With 0.5 and a 48 px tall view, each divider is
        // 24 px tall.
        final int dividerHeightPx = (int)(Math.min(Math.max(0.f, dimRatio),1.f) * height);
        final ColorProvider colorProvider = overrideColors != null ? overrideColors : colors;

        if(childCount > 0){
            View selectedTitle = getChildAt(position);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = colorProvider.getColor(position);

            // During a swipe toward the next tab, the colour and edges move linearly with the
            // offset. The last tab has no next tab, so its bar stays put.
            if(positionOffset > 0.f && this.position < getChildCount() - 1){
                int nextColor = colorProvider.getColor(this.position + 1);
                if(color != nextColor){
                    color = blendColors(nextColor,color,positionOffset);
                }

                View nextTitle = getChildAt(this.position + 1);
                // With edges 0..100, the next tab at 100..220 and an offset of 0.25, the bar spans
                // 25..130.
                left = (int) (positionOffset * nextTitle.getLeft() + (1.f - positionOffset) *left);
                right = (int) (positionOffset * nextTitle.getRight() + (1.f - positionOffset) * right);
            }
            indicatorPaint.setColor(color);
            canvas.drawRect(left,
                    height - indicatorHeight,
                    right,
                    height,
                    indicatorPaint);
        }

        canvas.drawRect(0,height - baseHeight,getWidth(),height,basePaint);
        // Centres the dividers vertically: (48 - 24) / 2 = 12 px from the top.
        int separatorTop = (height - dividerHeightPx) / 2;
        // childCount - 1 dividers are drawn, each at a child's right edge, so none follows the
        // last tab.
        for(int i = 0;i < childCount -1;i++){
            View child = getChildAt(i);
            dividerPaint.setColor(colorProvider.getSecondaryColor(i));
            canvas.drawLine(child.getRight(),separatorTop,child.getRight(),separatorTop + dividerHeightPx,dividerPaint);
        }
    }


    private static int withAlpha(int color,byte alpha){
        return Color.argb(alpha,Color.red(color),Color.green(color),Color.blue(color));
    }

    /**
     * Weights color1 by ratio and color2 by the rest, so red channels 255 and 0 at ratio 0.25 give
     * 63. Alpha is dropped, so the result is opaque.
     */
    private static int blendColors(int color1,int color2,float ratio){
        final float inverseRatio = 1.f - ratio;
        float r = Color.red(color1) * ratio + Color.red(color2) * inverseRatio;
        float g = Color.green(color1) * ratio + Color.green(color2) * inverseRatio;
        float b = Color.blue(color1) * ratio + Color.blue(color2) * inverseRatio;
        return Color.rgb((int)r,(int)g,(int)b);
    }
}
