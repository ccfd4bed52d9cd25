package unnamed;

import android.os.SystemClock;
import android.widget.Chronometer;

import com.telnovel.timepicker.Anticlockwise;

/**
 * Counts an Anticlockwise down on each chronometer tick, from its total time by the seconds
 * passed since the chronometer's base. At zero it stops the chronometer and tells the countdown's
 * listener.
 */
public class AnticlockwiseTickListener implements Chronometer.OnChronometerTickListener {
	final Anticlockwise anticlockwise;

	public AnticlockwiseTickListener(Anticlockwise anticlockwise) {
		this.anticlockwise = anticlockwise;
	}

	@Override
	public void onChronometerTick(Chronometer chronometer) {
		// Whole seconds since the chronometer's base, so the first tick (at start) counts 0.
		long elapsed = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
		long remaining = Math.max(0, Anticlockwise.getTotalTime(anticlockwise) - elapsed);
		Anticlockwise.setElapsedTime(anticlockwise, Anticlockwise.getTotalTime(anticlockwise) - remaining);
		Anticlockwise.setRemainingTime(anticlockwise, remaining);
		Anticlockwise.updateText(anticlockwise);
		if (remaining == 0) {
			anticlockwise.stop();
			if (Anticlockwise.getListener(anticlockwise) != null) {
				Anticlockwise.getListener(anticlockwise).onTimeComplete();
			}
		}
	}
}
