/*
 * A custom switch widget built on CompoundButton that draws its own track-style graphics from four
 * drawables and supports both tapping and dragging to change the checked state. setDrawables
 * places all four drawables at the origin and sets the offset range. onLayout then puts the switch
 * at the right edge of the view, and onDraw translates there to paint a background, the mask
 * bitmap composited over it, the thumb and a foreground bitmap. Touch handling and setChecked both
 * change currentOffset through moveThumb, directly or through the SwitchButtonScroller animator.
 * onDraw reads that offset to shift the mask and foreground horizontally.
 */
package com.telnovel.toefltom;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CompoundButton;

import java.util.HashMap;
import java.util.Map;

import unnamed.SwitchButtonScroller;

public class SwitchButton extends CompoundButton {
	private int thumbX, thumbY;
	private float lastTouchX;
	private Drawable thumbDrawable;
	private Drawable maskDrawable;
	private Drawable backgroundDrawable;
	private Drawable foregroundDrawable;
	/**
	 * Horizontal shift for the mask and foreground bitmaps. moveThumb keeps it between
	 * checkedOffset (zero or negative) and uncheckedOffset (always 0).
	 */
	private int currentOffset = 0;
	private int checkedOffset = 0;
	private int uncheckedOffset = 0;
	private Paint paint;
	private PorterDuffXfermode xfermode;
	/**
	 * Sum of the clamped offset changes made during the current drag, reset on ACTION_DOWN. It
	 * measures how far the thumb really moved, not how far the finger moved.
	 */
	private int swipeDistance;
	private static final int STATE_IDLE = 0;
	private static final int STATE_PRESSED = 1;
	private static final int STATE_SLIDING = 2;
	/**
	 * Moves from STATE_IDLE to STATE_PRESSED on a down inside the switch, then to STATE_SLIDING
	 * once the finger passes the touch slop. It returns to STATE_IDLE on up, cancel or outside.
	 */
	private int touchState;
	private int touchSlop;
	private SwitchButtonScroller toggleAnimator;
	/**
	 * These static accessors expose private offsets and the duration to code outside the class
	 * without making the fields public.
	 */
	public static int getCurrentOffset(SwitchButton button) {
		return button.currentOffset;
	}

	public static int getCheckedOffset(SwitchButton button) {
		return button.checkedOffset;
	}

	public static int getUncheckedOffset(SwitchButton button) {
		return button.uncheckedOffset;
	}

	public static int getAnimationDuration(SwitchButton button) {
		return button.animationDuration;
	}

	private int animationDuration = 200;
	/**
	 * The switch area in view coordinates, set in onLayout. A down event only starts a press or
	 * drag when it lands inside this rectangle.
	 */
	private RectF switchBounds;

	/**
	 * Gap between the text and the switch, added only when the text is non-empty. When XML
	 * attributes are given, init replaces it with the styled dimension, which defaults to 0.
	 */
	private int switchPadding = 16;
	/**
	 * Fraction of the thumb's intrinsic width that a drag must cover to toggle. A shorter drag
	 * snaps back.
	 */
	private float swipeThreshold = 0.2f;
	/**
	 * Holds bitmaps rendered from drawables that are not BitmapDrawables, keyed by drawable
	 * identity. Only these bitmaps are recycled in onDetachedFromWindow.
	 */
	private HashMap<Drawable, Bitmap> bitmapCache = new HashMap<Drawable, Bitmap>(4);

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		setGravity(Gravity.CENTER_VERTICAL);
		paint = new Paint();
		paint.setColor(0xFFFF0000);
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
		// The animator must exist before setChecked is called below, because setChecked falls back
		// to an immediate move while it is null.
		toggleAnimator = new SwitchButtonScroller(this, getContext(), new AccelerateDecelerateInterpolator());
		switchBounds = new RectF();

		if (attrs != null && getContext() != null) {
			// The styleable values are read by position: 0 thumb, 1 mask, 2 background, 3
			// foreground, 4 padding.
			TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SwitchButton);
			if (ta != null) {
				switchPadding = (int) ta.getDimension(4, 0);
				Drawable thumbDrawable = ta.getDrawable(0);
				Drawable maskDrawable = ta.getDrawable(1);
				Drawable backDrawable = ta.getDrawable(2);
				Drawable foreDrawable = ta.getDrawable(3);
				// setDrawables throws IllegalArgumentException if any of the four drawables is
				// missing, so XML that uses these attributes must supply all of them.
				setDrawables(thumbDrawable, maskDrawable, backDrawable, foreDrawable);
				ta.recycle();
			}
		}

		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

		setChecked(isChecked());
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// For any mode other than EXACTLY, the wanted size is the compound paddings plus the thumb
		// height. getCompoundPaddingRight already includes the thumb width, so width needs no
		// extra term.
		int specW = MeasureSpec.getMode(widthMeasureSpec);
		int specH = MeasureSpec.getMode(heightMeasureSpec);
		int w;
		switch (specW) {
		case MeasureSpec.EXACTLY:
			w = MeasureSpec.getSize(widthMeasureSpec);
			break;
		case MeasureSpec.AT_MOST:
        case MeasureSpec.UNSPECIFIED:
		default:
			w = getCompoundPaddingLeft() + getCompoundPaddingRight();
			break;
		}
		int h;
		switch (specH) {
		case MeasureSpec.EXACTLY:
			h = MeasureSpec.getSize(heightMeasureSpec);
			break;
		case MeasureSpec.AT_MOST:
        case MeasureSpec.UNSPECIFIED:
		default:
			h = getCompoundPaddingTop() + getCompoundPaddingBottom() + (thumbDrawable != null ? thumbDrawable.getIntrinsicHeight() : 0);
			break;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each dimension takes the larger of the computed value and the size the base class
		// measured for text and compound drawables.
		setMeasuredDimension(w < getMeasuredWidth() ? getMeasuredWidth() : w, h < getMeasuredHeight() ? getMeasuredHeight() : h);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int topPadding = 0;
		int rightPadding = 0;
		int bottomPadding = 0;
		Drawable[] compoundDrawables = getCompoundDrawables();
		if (compoundDrawables != null) {
			if (compoundDrawables.length > 1) {
				if (compoundDrawables[1] != null) {
					topPadding = compoundDrawables[1].getIntrinsicHeight() + getCompoundDrawablePadding();
				}
			}
			if (compoundDrawables.length > 2) {
				if (compoundDrawables[2] != null) {
					rightPadding = compoundDrawables[2].getIntrinsicWidth() + getCompoundDrawablePadding();
				}
			}
			if (compoundDrawables.length > 3) {
				if (compoundDrawables[3] != null) {
					bottomPadding = compoundDrawables[3].getIntrinsicHeight() + getCompoundDrawablePadding();
				}
			}
		}
		thumbX = getWidth() - (thumbDrawable != null ? thumbDrawable.getIntrinsicWidth() : 0) - getPaddingRight() - rightPadding;
		// With no top or bottom drawables, a height of 100 and a thumb height of 40, this gives (0
		// + 60 - 0) / 2 = 30.
		int top2 = (topPadding + (getHeight() - (thumbDrawable != null ? thumbDrawable.getIntrinsicHeight() : 0)) - bottomPadding) / 2;
		thumbY = top2;
		// The bounds use the thumb's intrinsic size, so the hit area matches the drawn switch.
		switchBounds.set(thumbX, thumbY, thumbX + (thumbDrawable != null ? thumbDrawable.getIntrinsicWidth() : 0), thumbY + (thumbDrawable != null ? thumbDrawable.getIntrinsicHeight() : 0));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		canvas.translate(thumbX, thumbY);

		if (maskDrawable != null && backgroundDrawable != null) {
			Bitmap cacheBitmap = toBitmap(maskDrawable);
			if (backgroundDrawable != null && cacheBitmap != null && !cacheBitmap.isRecycled()) {
				// An offscreen layer makes SRC_IN compose the mask only against the background
				// just drawn, not against the text or anything else already on the canvas.
				int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
				backgroundDrawable.draw(canvas);
				paint.setXfermode(xfermode);
				// SRC_IN keeps mask pixels only where the background has alpha. The mask shifted
				// by currentOffset is therefore clipped to the background's shape.
				canvas.drawBitmap(cacheBitmap, currentOffset, 0, paint);
				// The xfermode is cleared so the same paint draws the foreground bitmap with
				// normal blending.
				paint.setXfermode(null);
				canvas.restoreToCount(sc);
			}
		}

		if (thumbDrawable != null) {
			thumbDrawable.draw(canvas);
		}

		if (foregroundDrawable != null) {
			Bitmap cacheBitmap = toBitmap(foregroundDrawable);
			if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
				canvas.drawBitmap(cacheBitmap, currentOffset, 0, paint);
			}
		}
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: {
			if (isEnabled()) {
				if (switchBounds.contains(ev.getX(), ev.getY())) {
					touchState = STATE_PRESSED;
					swipeDistance = 0;
					lastTouchX = ev.getX();
					// Turning off clickable for this gesture keeps the base class from handling it
					// as an ordinary click. The toggle is done here on ACTION_UP instead.
					setClickable(false);
				}
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			switch (touchState) {
			case STATE_PRESSED: {
				float deltaX = ev.getX() - lastTouchX;
				// Only horizontal movement counts. A vertical scroll stays in STATE_PRESSED and is
				// passed to the base class.
				if (Math.abs(deltaX) > touchSlop) {
					touchState = STATE_SLIDING;
					if (getParent() != null) {
						getParent().requestDisallowInterceptTouchEvent(true);
					}
					// Resetting the anchor after the slop is passed means the slop distance itself
					// does not move the thumb.
					lastTouchX = ev.getX();
					return true;
				} else {
					super.onTouchEvent(ev);
					return isEnabled();
				}
			}
			case STATE_SLIDING: {
				float x = ev.getX();
				// The requested offset is clamped by moveThumb, and only the applied change is
				// added to swipeDistance.
				swipeDistance += moveThumb(currentOffset + (int) (x - lastTouchX));
				lastTouchX = x;
				invalidate();
				return true;
			}
			case STATE_IDLE:
			default:
				super.onTouchEvent(ev);
				return isEnabled();
			}
		}
		case MotionEvent.ACTION_UP: {
			setClickable(true);
			if (touchState == STATE_SLIDING) {
				touchState = STATE_IDLE;

				// With a 60 px thumb the threshold is 12 px. A drag that moved the offset by 10 px
				// animates back to the current state, and one of 15 px toggles.
				if (Math.abs(swipeDistance) < Math.abs(thumbDrawable.getIntrinsicWidth() * swipeThreshold)) {
					toggleAnimator.slideTo(isChecked());
				} else {
					// toggle goes through setChecked, which animates the thumb to the opposite end
					// from wherever the drag left it.
					toggle();
				}
			} else if (touchState == STATE_PRESSED) {
				touchState = STATE_IDLE;
				toggle();
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE: {
			setClickable(true);
			// An interrupted drag always returns to the current checked state rather than
			// toggling.
			if (touchState == STATE_SLIDING) {
				touchState = STATE_IDLE;
				toggleAnimator.slideTo(isChecked());
			} else {
				touchState = STATE_IDLE;
			}
			break;
		}
		default:
			break;
		}
		// Down, up and cancel events all reach the base class after the local handling, so pressed
		// state and listeners still update.
		super.onTouchEvent(ev);
		return isEnabled();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		int[] myDrawableState = getDrawableState();

		if (thumbDrawable != null) {
			thumbDrawable.setState(myDrawableState);
		}
		if (maskDrawable != null) {
			maskDrawable.setState(myDrawableState);
		}
		if (backgroundDrawable != null) {
			backgroundDrawable.setState(myDrawableState);
		}
		if (foregroundDrawable != null) {
			foregroundDrawable.setState(myDrawableState);
		}

		invalidate();
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		return super.verifyDrawable(who) || (who == thumbDrawable) || (who == maskDrawable) || (who == backgroundDrawable) || (who == foregroundDrawable);
	}

	@Override
	@TargetApi(11)
	public void jumpDrawablesToCurrentState() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			super.jumpDrawablesToCurrentState();
			if (thumbDrawable != null) {
				thumbDrawable.jumpToCurrentState();
			}
			if (maskDrawable != null) {
				maskDrawable.jumpToCurrentState();
			}
			if (backgroundDrawable != null) {
				backgroundDrawable.jumpToCurrentState();
			}
			if (foregroundDrawable != null) {
				foregroundDrawable.jumpToCurrentState();
			}
		}
	}

	@Override
	public void setChecked(boolean checked) {
		// The XOR is true only when the value actually changes, so setting the same state again
		// does not move the thumb.
		boolean changed = isChecked() ^ checked;
		super.setChecked(checked);
		if (changed) {
			// Before layout, or while the animator is still null (the base constructor can call
			// this before init runs), the thumb is placed at its end offset immediately instead of
			// animating.
			if (getWidth() <= 0 || toggleAnimator == null) {
				moveThumb(isChecked() ? checkedOffset : uncheckedOffset);
			} else {
				toggleAnimator.slideTo(checked);
			}
		}
	}

	@Override
	public int getCompoundPaddingRight() {
		int padding = super.getCompoundPaddingRight() + (thumbDrawable != null ? thumbDrawable.getIntrinsicWidth() : 0);
		if (!TextUtils.isEmpty(getText())) {
			padding += switchPadding;
		}
		return padding;
	}

	/**
	 * All four drawables are required. Each is bounded at 0,0 with its intrinsic size, and this
	 * view is registered as its callback.
	 */
	public void setDrawables(Drawable thumbDrawable, Drawable maskDrawable, Drawable backDrawable, Drawable foreDrawable) {
		if (thumbDrawable == null || maskDrawable == null || backDrawable == null || foreDrawable == null) {
			throw new IllegalArgumentException("ALL NULL");
		}
		this.thumbDrawable = thumbDrawable;
		this.maskDrawable = maskDrawable;
		this.backgroundDrawable = backDrawable;
		this.foregroundDrawable = foreDrawable;

		this.thumbDrawable.setBounds(0, 0, this.thumbDrawable.getIntrinsicWidth(), this.thumbDrawable.getIntrinsicHeight());
		this.thumbDrawable.setCallback(this);
		this.maskDrawable.setBounds(0, 0, this.maskDrawable.getIntrinsicWidth(), this.maskDrawable.getIntrinsicHeight());
		this.maskDrawable.setCallback(this);
		this.backgroundDrawable.setBounds(0, 0, this.backgroundDrawable.getIntrinsicWidth(), this.backgroundDrawable.getIntrinsicHeight());
		this.backgroundDrawable.setCallback(this);
		this.foregroundDrawable.setBounds(0, 0, this.foregroundDrawable.getIntrinsicWidth(), this.foregroundDrawable.getIntrinsicHeight());
		this.foregroundDrawable.setCallback(this);

		// For a mask 120 px wide and a thumb 60 px wide, checkedOffset is -60. The offset range is
		// then -60 to 0, and checked shifts the mask and foreground 60 px left.
		checkedOffset = (maskDrawable.getIntrinsicWidth() - thumbDrawable.getIntrinsicWidth()) * -1;
		moveThumb(isChecked() ? checkedOffset : uncheckedOffset);
		requestLayout();
	}

	public static int  moveThumb(SwitchButton button, int i) {
		return button.moveThumb(i);
	}
   /**
    * Clamps the requested offset into the checked and unchecked range, stores it, and returns the
    * change actually applied. For example, with a range of -60 to 0, current -10 and request -80,
    * the offset becomes -60 and the method returns -50.
    */
   private  int  moveThumb(int i) {
        if (i < checkedOffset) {
            i = checkedOffset;
        }
        if (i > uncheckedOffset) {
            i = uncheckedOffset;
        }
        int dis = i - currentOffset;
        currentOffset = i;
        return dis;
    }

	@SuppressLint("NewApi")
	private  Bitmap toBitmap(Drawable drawable) {

		if (drawable == null) {
			return null;
		}
		Bitmap bitmap = null;
		if (drawable instanceof DrawableContainer) {
			bitmap = toBitmap(drawable.getCurrent());
		} else if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			// Non-bitmap drawables are rendered once and kept until detach
			if ((bitmap = bitmapCache.get(drawable)) == null) {
				// The bitmap is sized to the drawable's intrinsic dimensions and tagged with the
				// screen density so that drawBitmap does not rescale it. Later state changes of
				// the same drawable do not redraw this cached copy.
				bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_4444);
				bitmap.setDensity(getResources().getDisplayMetrics().densityDpi);
				Canvas canvas = new Canvas(bitmap);
				drawable.draw(canvas);
				bitmapCache.put(drawable, bitmap);
			}
		}
		return bitmap;
	}

	

	@Override
	protected void onDetachedFromWindow() {
		if (bitmapCache.size() > 0) {
			for (Map.Entry<Drawable, Bitmap> entry : bitmapCache.entrySet()) {
				entry.getValue().recycle();
			}
			bitmapCache.clear();
		}

		super.onDetachedFromWindow();
	}

}
