/*
 * Shows a share panel that slides up from the bottom and sends a fixed webpage link to WeChat or
 * Weibo. The host hands in the SDK handles through the three setters before any share button is
 * pressed, since each share path uses them without a null check. WeChat sharing sends one request
 * directly and then finishes the hosting activity. Weibo sharing first loads a stored token, then
 * either dispatches the message or starts authorization with a listener bound to this fragment. A
 * WeChat share also records the shared flag locally and on the server.
 */
package com.telnovel.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.umeng.analytics.MobclickAgent;
import com.telnovel.tpoxiaozhan.CustomApplication;
import com.telnovel.tpoxiaozhan.R;

import unnamed.ShareRequestCallback;
import unnamed.ShareAuthListener;
import unnamed.ShareSlideAnimationListener;
import unnamed.AuthTokenStore;
import unnamed.TpoUtils;
import unnamed.BitmapUtils;
import unnamed.UserPrefs;
import unnamed.HttpSender;
import unnamed.RequestParams;
import unnamed.SingleMessage;
import unnamed.MultiMessage;
import unnamed.WeiboShareApi;
import unnamed.MessageRequest;
import unnamed.MultiMessageRequest;
import unnamed.AuthResultParser;
import unnamed.WeiboSsoHelper;
import unnamed.IdUtils;

public class FragmentShare extends Fragment implements View.OnClickListener {

	private WeiboSsoHelper loginHelper;
	private IWXAPI wxApi;
	private WeiboShareApi weiboApi = null;
	private RelativeLayout overlayLayout;
	private RelativeLayout panelLayout;
	/**
	 * Weibo token that shareToSina loads from AuthTokenStore; only a non-null token whose
	 * isValid() is true lets the share go out without authorizing first.
	 */
	private AuthResultParser shareUser;
	private Context context;

	/**
	 * Static read of the private token field, taking the fragment as an argument; setShareUser
	 * below is its writing counterpart.
	 */
	public static AuthResultParser getShareUser(final FragmentShare fragmentShare) {
		return fragmentShare.shareUser;
	}

	public static void setShareUser(final FragmentShare fragmentShare, final AuthResultParser weiboAccessToken) {
		fragmentShare.shareUser = weiboAccessToken;
	}

	public void setLoginHelper(final WeiboSsoHelper loginHelper) {
		this.loginHelper = loginHelper;
	}

	public void setWeiboApi(final WeiboShareApi weiboApi) {
		this.weiboApi = weiboApi;
	}

	public void setWxApi(final IWXAPI wxApi) {
		this.wxApi = wxApi;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle bundle) {
		return inflater.inflate(R.layout.fragment_share, viewGroup, false);
	}

	@Override
	public void onActivityCreated(final Bundle bundle) {
		super.onActivityCreated(bundle);
		this.context = this.getActivity();
		// Looked up from the window's root view rather than this fragment's own layout, so the
		// overlay can sit in the hosting activity's layout; tapping it hides the panel.
		this.overlayLayout = (RelativeLayout)this.getView().getRootView().findViewById(R.id.share_overlay);
		this.overlayLayout.setOnClickListener(this);
		this.panelLayout = (RelativeLayout)this.getView().findViewById(R.id.share_panel);
		((Button)this.getView().findViewById(R.id.btn_panel_close)).setOnClickListener(this);
		((Button)this.getView().findViewById(R.id.btn_share_line)).setOnClickListener(this);
		((Button)this.getView().findViewById(R.id.btn_share_weixin)).setOnClickListener(this);
		((Button)this.getView().findViewById(R.id.btn_share_sina)).setOnClickListener(this);
	}

	/**
	 * Hides the fragment through a new transaction; the fragment stays attached, so showFragment
	 * can reveal it again.
	 */
	public void hideFragment() {
		final FragmentTransaction beginTransaction = this.getActivity().getSupportFragmentManager().beginTransaction();
		beginTransaction.hide((Fragment)this);
		beginTransaction.commit();
	}

	/**
	 * The slide-up starts in the same call as the commit, so the panel animates in from below as
	 * it becomes visible.
	 */
	public void showFragment() {
		final FragmentTransaction beginTransaction = this.getActivity().getSupportFragmentManager().beginTransaction();
		beginTransaction.show((Fragment)this);
		beginTransaction.commit();
		this.slideUpView((View)this.panelLayout);
	}

	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.btn_panel_close:
			this.hideFragment();
			break;
		// btn_share_line passes false, which sends to a single chat; btn_share_weixin passes true,
		// which posts to the timeline.
		case R.id.btn_share_line:
			MobclickAgent.onEvent(this.getActivity(),"PressTimes_WeixinFriend");
			this.shareToWeixin(false);
			break;
		case R.id.btn_share_weixin:
			MobclickAgent.onEvent(this.getActivity(),"PressTimes_WeixinFriends");
			this.shareToWeixin(true);
			break;
		case R.id.btn_share_sina:
			MobclickAgent.onEvent(this.getActivity(),"PressTimes_Sina");
			this.shareToSina();
			break;
		case R.id.share_overlay:
			this.hideFragment();
			break;
		}
		// Runs after every case, so the panel is hidden after any click, including the share
		// buttons; the close and overlay cases simply hide it first.
		this.hideFragment();
	}

	/**
	 * When the WeChat app is present, the shared flag is stored locally and sent to the server
	 * before the request is built, so the flag is set even if the user then cancels in WeChat;
	 * otherwise only a toast is shown.
	 */
	public void shareToWeixin(final boolean b) {
		if (this.wxApi.isWXAppInstalled()) {
			UserPrefs.saveIsShared(getActivity(),"YES");
			this.updateShareStatus("YES");
			final WXWebpageObject wxWebpageObject = new WXWebpageObject();
			wxWebpageObject.webpageUrl = "http://quizbank.example";
			final WXMediaMessage wxMediaMessage = new WXMediaMessage();
			// A chat message gets both a title and a description; a timeline post gets only its
			// own title string.
			if (!b) {
				wxMediaMessage.title = this.getString(R.string.share_title_content);
				wxMediaMessage.description = this.getString(R.string.share_desc_content);
			} else {
				wxMediaMessage.title = this.getString(R.string.share_title_timeline);
			}
			wxMediaMessage.mediaObject = wxWebpageObject;
			// The launcher icon is scaled to a 150x150 thumbnail, and the full-size source is
			// recycled once the copy exists; the thumbnail is then turned into PNG bytes for
			// thumbData.
			final Bitmap decodeResource = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
			final Bitmap scaledBitmap = Bitmap.createScaledBitmap(decodeResource, 150, 150, true);
			decodeResource.recycle();
			wxMediaMessage.thumbData = BitmapUtils.bitmapToPngBytes(scaledBitmap, true);
			final SendMessageToWX.Req sendMessageToWX$Req = new SendMessageToWX.Req();
			// Transaction id is the type plus the current milliseconds; for example, type webpage
			// at 12345 ms gives webpage12345.
			sendMessageToWX$Req.transaction = this.buildTransactionId("webpage");
			sendMessageToWX$Req.message = wxMediaMessage;
			// In the WeChat SDK, scene 0 is a chat session and 1 is the timeline.
			sendMessageToWX$Req.scene = (b ? 1 : 0);
			this.wxApi.sendReq(sendMessageToWX$Req);
			// The hosting activity is finished right after the request is handed to WeChat.
			this.getActivity().finish();
		} else {
			Toast.makeText(this.getActivity(), this.getString(R.string.share_no_weixin), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * A null type yields only the millisecond count.
	 */
	private String buildTransactionId(final String s) {
		if (s == null) {
			return String.valueOf(System.currentTimeMillis());
		}
		return new StringBuilder(String.valueOf(s)).append(System.currentTimeMillis()).toString();
	}

	private void shareToSina() {
		// With Weibo installed, a stored valid token goes straight to dispatchWeiboShare; a
		// missing or invalid one starts SSO authorization with a ShareAuthListener bound to this
		// fragment.
		if (this.weiboApi.isInstalled()) {
			this.shareUser = AuthTokenStore.loadToken(this.getActivity());
			if (this.shareUser != null && this.shareUser.isValid()) {
				this.dispatchWeiboShare();
			} else {
				this.loginHelper.authorize(new ShareAuthListener(this));
			}
		} else {
			Toast.makeText(this.getActivity(), R.string.share_no_sina, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Static entry to the private dispatch, for code that holds only a fragment reference.
	 */
	public static void sendWeiboMessage(final FragmentShare fragmentShare) {
		fragmentShare.dispatchWeiboShare();
	}

	private void dispatchWeiboShare() {
		// An API level of 10351 or more sends the multi-message form with text, image and webpage;
		// a lower level falls back to the webpage-only message.
		if (this.weiboApi.getApiLevel() >= 10351) {
			this.sendMultiMessage();
		} else {
			this.sendWebpageMessage();
		}
	}

	/**
	 * Builds the webpage card used by both Weibo paths: the content title and description, a
	 * 150x150 thumbnail from share_pic, and the fixed link.
	 */
	private WebpageObject buildWebpageObject() {
		final WebpageObject webpageObject = new WebpageObject();
		webpageObject.id = IdUtils.generateId();
		webpageObject.title = this.getString(R.string.share_title_content);
		webpageObject.id = IdUtils.generateId();
		webpageObject.description = this.getString(R.string.share_desc_content);
		final Bitmap decodeResource = BitmapFactory.decodeResource(this.getResources(), R.drawable.share_pic);
		final Bitmap scaledBitmap = Bitmap.createScaledBitmap(decodeResource, 150, 150, true);
		decodeResource.recycle();
		webpageObject.setThumbImage(scaledBitmap);
		webpageObject.url = "http://quizbank.example";
		webpageObject.defaultText = "Webpage 默认文案";
		return webpageObject;
	}

	private void sendMultiMessage() {
		final MultiMessage multiMessage = new MultiMessage();
		multiMessage.mediaObject = this.buildWebpageObject();
		final TextObject textObject = new TextObject();
		// The multi-message carries the share_weibo text and the share_appicon image alongside the
		// webpage card.
		textObject.text = this.getString(R.string.share_weibo);
		multiMessage.textObject = textObject;
		final ImageObject imageObject = new ImageObject();
		final Bitmap decodeResource = BitmapFactory.decodeResource(this.getResources(), R.drawable.share_appicon);
		imageObject.setImage(decodeResource);
		decodeResource.recycle();
		multiMessage.imageObject = imageObject;
		final MultiMessageRequest request = new MultiMessageRequest();
		// Weibo transaction ids are the plain millisecond count, with no type prefix.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = multiMessage;
		this.weiboApi.sendMultiRequest(this.getActivity(), request);
	}

	private void sendWebpageMessage() {
		final SingleMessage message = new SingleMessage();
		message.mediaObject = this.buildWebpageObject();
		final MessageRequest request = new MessageRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = message;
		this.weiboApi.sendRequest(this.getActivity(), request);
	}

	/**
	 * 185dp converted to pixels for the current display density; the panel starts this far below
	 * its final place.
	 */
	public int getSlideOffset() {
		return TpoUtils.dpToPx(this.getActivity(), 185);
	}

	public void slideUpView(final View view) {
		// Moves the view from the slide offset back up to its laid-out position over 300 ms;
		// fillAfter keeps the final position once the animation ends.
		final TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, (float)this.getSlideOffset(), 0.0f);
		translateAnimation.setDuration(300L);
		translateAnimation.setFillAfter(true);
		translateAnimation.setAnimationListener(new ShareSlideAnimationListener(this));
		view.startAnimation(translateAnimation);
	}

	public void onActivityResult(final int n, final int n2, final Intent intent) {
		super.onActivityResult(n, n2, intent);
	}

	/**
	 * Posts the user's id, the given shared flag and enable=1 to the user update endpoint; the
	 * user info must already be loaded in CustomApplication. Exceptions thrown by sendWithParams
	 * are printed and swallowed, so the share flow goes on.
	 */
	public void updateShareStatus(String isShared) {
		RequestParams params = new RequestParams();
		params.addStringParam("id", CustomApplication.getInstance().getUserInfo().getId());
		params.addStringParam("isShared", isShared);
		params.addStringParam("enable", "1");
		try {
			HttpSender.sendWithParams(getActivity(), "http://quizbank.example/users/update", params,
					new ShareRequestCallback(this));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
