package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.telnovel.timepicker.Anticlockwise;
import com.telnovel.tpoxiaozhan.R;

import java.util.Locale;

/**
 * Builds the recording popup: a countdown from the maximum recording length and a stop button.
 * The popup closes itself when the countdown reaches zero; the time recorded so far reads as
 * "mm:ss".
 */
public class PopupBuilder implements AnticlockwiseListener {
	private final Context context;
	private DialogInterface.OnClickListener stopListener;
	private int popupY;
	private int seconds;
	private ProgressDialog dialog;
	private Anticlockwise countdown;

	public PopupBuilder(Context context) {
		this.context = context;
	}

	/**
	 * @param stopListener gets the stop button's click
	 * @param popupY       the popup's distance from the top of the screen, in pixels
	 * @param seconds      the maximum recording length
	 */
	public void configure(DialogInterface.OnClickListener stopListener, int popupY, int seconds) {
		this.stopListener = stopListener;
		this.popupY = popupY;
		this.seconds = seconds;
	}

	public ProgressDialog create() {
		View view = LayoutInflater.from(context).inflate(R.layout.record_popup, null);
		dialog = new ProgressDialog(context, R.style.dialog);
		dialog.setContentView(view);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.gravity = Gravity.TOP;
		params.y = popupY;
		dialog.getWindow().setAttributes(params);

		countdown = (Anticlockwise) view.findViewById(R.id.record_countdown);
		countdown.setListener(this);
		countdown.resetTime(seconds);
		countdown.setBase(SystemClock.elapsedRealtime());
		countdown.start();
		view.findViewById(R.id.record_stop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
			}
		});
		return dialog;
	}

	public String getElapsedTime() {
		long elapsed = countdown != null ? Anticlockwise.getElapsedTime(countdown) : 0;
		return String.format(Locale.US, "%02d:%02d", elapsed / 60, elapsed % 60);
	}

	@Override
	public void onTimeComplete() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
