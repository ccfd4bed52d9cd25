/*
 * Draws a magnifying loupe over a LockableScrollView. On each draw it copies a region of the
 * scroll view's drawing cache near the point set by setTouchPosition, scales it 1.5 times, and
 * paints it as a rounded-rectangle shader above the finger, framed by a border drawable.
 * setScrollView must be called before the first draw, because onDraw uses the scroll view without
 * a null check. halfWidth and halfHeight are static, so every instance shares them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;

import com.telnovel.tpoxiaozhan.R;
import com.telnovel.widget.LockableScrollView;

public class MagnifierView extends View {
  private final ShapeDrawable background;
  private final Drawable border;
  private final Matrix matrix = new Matrix();
  private static int halfWidth;
  private static int halfHeight;
  private int touchX;
  private int touchY;
  int verticalOffset;
  int horizontalPadding;
  int borderInset;
  private LockableScrollView scrollView;
  private Context context;

  public MagnifierView(Context context) {
    super(context);
    this.context = context;
    float[] radius = new float[] { 12f, 12f, 12f, 12f, 12f, 12f, 12f, 12f };
    background = new ShapeDrawable(new RoundRectShape(radius, null, null));
    // onDraw sets the real bounds on every frame, so these bounds only matter before the first
    // draw.
    background.setBounds(0, 0, (int) (halfWidth * 1.5f), (int) (halfHeight * 1.5f));
    border = getResources().getDrawable(R.drawable.magnifier_border);
    // With these half sizes the copied region is 160 by 80 dp before scaling.
    halfWidth = TpoUtils.dpToPx(context, 80);
    halfHeight = TpoUtils.dpToPx(context, 40);
    verticalOffset = TpoUtils.dpToPx(getContext(), 25);
    horizontalPadding = TpoUtils.dpToPx(getContext(), 13);
    borderInset = TpoUtils.dpToPx(getContext(), 0);
  }

  public void setScrollView(LockableScrollView scrollView) {
    this.scrollView = scrollView;
  }

  public void setTouchPosition(int x, int y) {
    touchX = x;
    touchY = y;
    invalidate();
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    View v = scrollView;
    v.setDrawingCacheEnabled(true);
    // The region is shifted right by two paddings and down by one relative to the touch. For
    // example, a touch at (300,400) with halfWidth 240, halfHeight 120 and padding 39 gives left
    // 138, top 319, right 618 and bottom 559.
    int left = touchX - halfWidth + horizontalPadding * 2;
    int top = touchY - halfHeight + horizontalPadding;
    int right = left + halfWidth * 2;
    int bottom = top + halfHeight * 2;

    // Clamping keeps the region's size and slides it back inside the scroll view. If the view is
    // smaller than the region, left or top ends up negative and the check below skips drawing.
    if (left < 0) {
      left = 0;
      right = halfWidth * 2;
    }
    if (top < 0) {
      top = 0;
      bottom = halfHeight * 2;
    }
    if (right > scrollView.getWidth()) {
      right = scrollView.getWidth();
      left = right - halfWidth * 2;
    }
    if (bottom > scrollView.getHeight()) {
      bottom = scrollView.getHeight();
      top = bottom - halfHeight * 2;
    }

    if (left < 0 || top < 0) {
      return;
    }

    // The copied height is shortened by horizontalPadding to match the background bounds, which
    // are halfHeight*2 - horizontalPadding tall.
    Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache(), left, top, halfWidth * 2, halfHeight * 2 - horizontalPadding);
    v.setDrawingCacheEnabled(false);

    // The copy is scaled 1.5 times while the drawn bounds keep the unscaled size, so the content
    // appears enlarged and the rest of the scaled bitmap falls outside.
    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * 1.5f), (int) (bitmap.getHeight() * 1.5f), true);
    BitmapShader shader = new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

    background.getPaint().setShader(shader);
    // The loupe sits above the finger, with its bottom edge verticalOffset + horizontalPadding
    // above the touch point.
    background.setBounds(touchX - halfWidth, touchY - halfHeight * 2 - verticalOffset, touchX + halfWidth, touchY - verticalOffset
        - horizontalPadding);
    // With borderInset at 0 the border shares the background's left and top but reaches
    // horizontalPadding lower. It is drawn first, so the magnified image paints over it.
    border.setBounds(touchX - halfWidth - borderInset, touchY - halfHeight * 2 - verticalOffset - borderInset, touchX + halfWidth
        + borderInset * 2, touchY - verticalOffset + borderInset * 2);
    border.draw(canvas);
    background.draw(canvas);
  }
}
