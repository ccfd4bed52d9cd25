/*
 * Three-dimensional flip around the Y axis that lasts 800 ms and pivots on the given center,
 * pushing the view away from the camera in mid-flip. An optional FlipProgressListener receives
 * every interpolated time, for example to swap content near the halfway point. The Camera is
 * created in initialize(), which Android calls before applyTransformation().
 */
package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {

	private Camera camera;

	private FlipProgressListener listener;

	private final boolean reverse;

	private final float centerX;

	private final float centerY;

	public FlipAnimation(float centerX, float centerY, boolean reverse) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.reverse = reverse;
		setDuration(800);
	}

	@Override
	public void initialize(final int width, final int height, final int parentWidth, final int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}



	@Override
	protected void applyTransformation(final float interpolatedTime, final Transformation t) {

		if (listener != null)
			listener.onProgress(interpolatedTime);

		float endDegrees;
		float startDegrees;
		// With reverse set the angle sweeps from 0 to 180; otherwise it sweeps from 360 down to
		// 180.
		if (reverse) {
			endDegrees = 180.0f;
			startDegrees = 0.0f;
		} else if (!reverse) {
			startDegrees = 360.0f;
			endDegrees = 180.0f;
		} else {
			endDegrees = 0.0f;
			startDegrees = 0.0f;
		}
		final float degrees = (endDegrees - startDegrees) * interpolatedTime + startDegrees;

		float fromDegrees = degrees;
		// Past the halfway point the angle is shifted by 180 so the far side faces the camera. For
		// example, going forward at t=0.75 gives degrees = 360 - 180*0.75 = 225, and the rotation
		// is 45.
		if (interpolatedTime > 0.5f) {
			fromDegrees = degrees - 180;
		}

		// The depth is 0 at both ends and peaks at 155 when t=0.5, so the view recedes most while
		// it is edge-on.
		final float zDepth = (0.5f - Math.abs(interpolatedTime - 0.5f)) * 310;
		final Matrix matrix = t.getMatrix();

		camera.save();

		camera.translate(0, 0, zDepth);

		camera.rotateY(fromDegrees);

		camera.getMatrix(matrix);
		camera.restore();

		// Moving the pivot to the origin before the rotation and back afterwards makes the
		// rotation happen around (centerX, centerY).
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	public void setListener(final FlipProgressListener listener) {
		this.listener = listener;
	}
}
