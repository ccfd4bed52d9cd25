/*
 * Shows a two-button prompt asking the user to share before downloading new OG items. Sharing is
 * handled by ShareConfirmListener, and cancel just closes the prompt.
 */
package unnamed;

import android.content.Context;

public class ShareDialogHelper {
	Context context;

	public ShareDialogHelper(Context context) {
		this.context = context;
	}

	public void showShareDialog() {
		DialogBuilder builder = new DialogBuilder(context);
		builder.setMessage("分享我到朋友圈，就能下载全新的OG了(´・ω・)ﾉ ");
		builder.setPositiveButton(
				"分享",
				new ShareConfirmListener(this));
		builder.setNegativeButton(
				"取消",
				new ShareCancelListener(this));
		builder.create().show();
	}
}
