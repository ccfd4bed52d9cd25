package com.telnovel.tpoxiaozhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.toefltom.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import testsupport.TestApp;
import unnamed.UserPrefs;

/** Log in, sign up by phone or e-mail and retrieve a password, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private BackendServer backend;

	@Before
	public void setUp() throws Exception {
		backend = TestApp.backend();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestApp.installData();
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	static void awaitToast(String text) throws InterruptedException {
		await(() -> ShadowToast.showedToast(text));
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static Intent next(Activity a, Class<?> expected) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** A GSM SMS-DELIVER PDU with a UCS-2 body, as the radio hands it to SMS_RECEIVED. */
	private static byte[] smsPdu(String body) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		byte[] head = { 0x00, 0x04, 0x08, (byte) 0x81, 0x01, (byte) 0x96, 0x00, 0x00, 0x00, 0x08,
				0x62, 0x21, 0x71, 0x01, 0x00, 0x00, 0x00, (byte) text.length };
		pdu.write(head, 0, head.length);
		pdu.write(text, 0, text.length);
		return pdu.toByteArray();
	}

	private Activity login(String name, String password, Intent intent) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		type(login, R.id.edit_email, name);
		type(login, R.id.edit_password, password);
		login.findViewById(R.id.btnLogin).performClick();
		return login;
	}

	@Test
	public void loginSavesTheUserDownloadsTheAvatarStartsThePullAndGoesHome() throws Exception {
		TestApp.post("/avatars/login.png", "png");
		String email = "avatar" + System.nanoTime() + "@example.com";
		TestApp.post("/users/register", "username=" + email
				+ "&password=123456&name=Tom&type=email&headPortrait=http://cdn.example/avatars/login.png");

		Activity login = login(email, "123456", new Intent().putExtra("isGoHome", true));
		await(login::isFinishing);

		assertTrue(UserPrefs.isLoggedIn(app));
		assertTrue(CustomApplication.getInstance().isSignedIn());
		assertEquals("Tom", UserPrefs.loadUserInfo(app).getName());
		File avatar = new File(UserPrefs.loadUserInfo(app).getHeadPortrait());
		assertTrue(avatar.isFile());
		next(login, HomeActivity.class);
		awaitToast("单词同步成功.");
		awaitToast("音频同步成功."); // the login's sync chain ends before the next test
	}

	@Test
	public void refusedLoginShowsTheServersMessage() throws Exception {
		Activity login = login("demo@example.com", "wrong", new Intent());
		awaitToast("密码错误");
		assertFalse(login.isFinishing());
		assertFalse(UserPrefs.isLoggedIn(app));
	}

	@Test
	public void firstRunSkipLeavesTheLoginScreen() {
		Activity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("isfirstopen", true))
				.setup().get();
		View skip = login.findViewById(R.id.tvSkip);
		assertEquals(View.VISIBLE, skip.getVisibility());
		skip.performClick();
		assertTrue(login.isFinishing());
	}

	@Test
	public void emptyFieldIsRefusedBeforeAnyRequest() throws Exception {
		login("", "123456", new Intent());
		assertEquals("邮箱不能为空", ShadowToast.getTextOfLatestToast());
	}

	private Activity openCodeScreen(String mobile) throws Exception {
		Activity register = Robolectric.buildActivity(RegisterPhoneActivity.class).setup().get();
		type(register, R.id.phone_input, mobile);
		assertTrue(register.findViewById(R.id.button_next).isEnabled());
		register.findViewById(R.id.button_next).performClick();
		await(() -> shadowOf(register).peekNextStartedActivity() != null);
		Intent codeIntent = next(register, ReceiverCodeActivity.class);
		await(() -> backend.sentCode(mobile) != null);
		return Robolectric.buildActivity(ReceiverCodeActivity.class, codeIntent).setup().get();
	}

	@Test
	public void phoneSignUpFillsTheSmsCodeVerifiesRegistersAndSignsIn() throws Exception {
		String mobile = "139" + String.valueOf(System.nanoTime()).substring(0, 8);
		Activity code = openCodeScreen(mobile);

		Bundle extras = new Bundle();
		extras.putSerializable("pdus", new Object[] { smsPdu("您的验证码" + backend.sentCode(mobile) + "，请勿泄露") });
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtras(extras));
		ShadowLooper.idleMainLooper();
		assertEquals(backend.sentCode(mobile), ((TextView) code.findViewById(R.id.receiver_code_login_edit_code)).getText().toString());
		code.findViewById(R.id.receiver_code_before_login_verify).performClick();
		await(() -> shadowOf(code).peekNextStartedActivity() != null);

		Activity data = Robolectric.buildActivity(PersonalDataPhoneActivity.class,
				next(code, PersonalDataPhoneActivity.class)).setup().get();
		type(data, R.id.personal_data_edit_name, "小明");
		type(data, R.id.login_register_password_edit_input, "abcdef");
		data.findViewById(R.id.personal_data_btn_save).performClick();
		await(data::isFinishing);

		assertTrue(CustomApplication.getInstance().isSignedIn());
		assertEquals("小明", UserPrefs.loadUserInfo(app).getName());
		next(data, HomeActivity.class);
	}

	@Test
	public void twoPartSmsFillsTheCodeFromItsFirstPart() {
		Activity code = Robolectric.buildActivity(ReceiverCodeActivity.class,
				new Intent().putExtra("phonenumber", "13900000000")).setup().get();
		Bundle extras = new Bundle();
		extras.putSerializable("pdus", new Object[] { smsPdu("您的验证码123456"), smsPdu("，请勿泄露") });
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtras(extras));
		ShadowLooper.idleMainLooper();
		assertEquals("123456", ((TextView) code.findViewById(R.id.receiver_code_login_edit_code)).getText().toString());
	}

	@Test
	public void phoneCheckWithoutNetworkHidesTheProgressAndSaysSo() throws Exception {
		System.setProperty("backend.url", "http://127.0.0.1:9");
		RegisterPhoneActivity register = Robolectric.buildActivity(RegisterPhoneActivity.class).setup().get();
		type(register, R.id.phone_input, "13900000000");
		register.findViewById(R.id.button_next).performClick();
		awaitToast("网络错误，请稍后重试");
		assertEquals(View.GONE, RegisterPhoneActivity.getProgressView(register).getVisibility());
	}

	@Test
	public void codeScreenResendsAfterTheCountdownAndRefusesAWrongCode() throws Exception {
		String mobile = "137" + String.valueOf(System.nanoTime()).substring(0, 8);
		Activity code = openCodeScreen(mobile);
		String first = backend.sentCode(mobile);
		Button resend = (Button) code.findViewById(R.id.login_service_login_send_again);
		assertFalse(resend.isClickable());

		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertEquals("重发", resend.getText().toString());
		resend.performClick();
		await(() -> !first.equals(backend.sentCode(mobile)));

		type(code, R.id.receiver_code_login_edit_code, backend.sentCode(mobile).equals("000000") ? "111111" : "000000");
		code.findViewById(R.id.receiver_code_before_login_verify).performClick();
		awaitToast("验证码错误");
		assertTrue(shadowOf(code).peekNextStartedActivity() == null);
	}

	@Test
	public void takenPhoneNumberStopsTheSignUp() throws Exception {
		Activity register = Robolectric.buildActivity(RegisterPhoneActivity.class).setup().get();
		type(register, R.id.phone_input, "13800000000");
		register.findViewById(R.id.button_next).performClick();
		awaitToast("号码已被注册，请更换号码");
		assertTrue(shadowOf(register).peekNextStartedActivity() == null);
	}

	@Test
	public void phoneSignUpRefusesAnEmptyPasswordAndShowsTheServersRefusal() throws Exception {
		Activity data = Robolectric.buildActivity(PersonalDataPhoneActivity.class,
				new Intent().putExtra("phonenumber", "13600000000")).setup().get();
		type(data, R.id.personal_data_edit_name, "x");
		data.findViewById(R.id.personal_data_btn_save).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

		type(data, R.id.login_register_password_edit_input, "abcdef");
		data.findViewById(R.id.personal_data_btn_save).performClick();
		awaitToast("手机号码未验证");
		assertFalse(data.isFinishing());
	}

	@Test
	public void emailSignUpSuggestsAddressesRegistersAndOpensLogin() throws Exception {
		Activity register = Robolectric.buildActivity(RegisterEmailActivity.class).setup().get();
		AutoCompleteTextView email = (AutoCompleteTextView) register.findViewById(R.id.login_register_account_edit_input);
		email.setText("tom" + System.nanoTime() + "@q");
		ShadowLooper.idleMainLooper();
		assertTrue(email.getAdapter().getCount() > 0);
		assertEquals("@qq.com", email.getAdapter().getItem(0));
		type(register, R.id.login_register_password_edit_input, "abcdef");
		type(register, R.id.receiver_code_register_edit_nickname, "Tom");
		register.findViewById(R.id.login_register_before_register).performClick();
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());

		email.setText(email.getText() + "q.com");
		register.findViewById(R.id.login_register_before_register).performClick();
		await(() -> shadowOf(register).peekNextStartedActivity() != null);
		next(register, LoginActivity.class);
	}

	@Test
	public void retrieveByEmailSendsTheMail() throws Exception {
		Activity retrieve = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
		type(retrieve, R.id.account_input, "demo@example.com");
		retrieve.findViewById(R.id.next).performClick();
		await(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("demo@example.com"));
	}

	@Test
	public void retrieveByPhoneVerifiesTheCodeResetsThePasswordAndLogsInWithIt() throws Exception {
		String mobile = "135" + String.valueOf(System.nanoTime()).substring(0, 8);
		TestApp.post("/sms/send", "mobile=" + mobile);
		TestApp.post("/dynamic/code/verify", "mobile=" + mobile + "&code=" + backend.sentCode(mobile));
		TestApp.post("/users/register", "mobile=" + mobile + "&Username=" + mobile + "&password=oldpass&name=R&type=mobile");

		Activity retrieve = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
		type(retrieve, R.id.account_input, mobile);
		retrieve.findViewById(R.id.next).performClick();
		await(() -> retrieve.findViewById(R.id.verify).getVisibility() == View.VISIBLE);
		String first = backend.sentCode(mobile);
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		Button resend = (Button) retrieve.findViewById(R.id.verify);
		assertEquals("重发", resend.getText().toString());
		resend.performClick();
		await(() -> !first.equals(backend.sentCode(mobile)));
		type(retrieve, R.id.account_input, backend.sentCode(mobile));
		retrieve.findViewById(R.id.next).performClick();
		await(() -> shadowOf(retrieve).peekNextStartedActivity() != null);

		Activity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
				next(retrieve, ResetPasswordActivity.class)).setup().get();
		type(reset, R.id.newpassword_input, "newpass");
		type(reset, R.id.confirm_input, "newpass");
		assertTrue(reset.findViewById(R.id.next).isEnabled());
		reset.findViewById(R.id.next).performClick();
		await(() -> shadowOf(reset).peekNextStartedActivity() != null);
		next(reset, LoginActivity.class);

		Activity login = login(mobile, "newpass", new Intent());
		await(login::isFinishing);
		assertNotEquals("", UserPrefs.loadUserInfo(app).getId());
		awaitToast("音频同步成功.");
	}

	@Test
	public void shareMadeSignedOutIsKeptAtLogin() throws Exception {
		String email = "share" + System.nanoTime() + "@example.com";
		TestApp.post("/users/register", "username=" + email + "&password=123456&name=S&type=email");
		WXEntryActivity settings = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		ListView rows = (ListView) settings.findViewById(R.id.listView);
		rows.performItemClick(rows.getAdapter().getView(3, null, rows), 3, 3);
		settings.findViewById(R.id.btn_share_line).performClick();
		Robolectric.buildActivity(WXEntryActivity.class, next(settings, WXEntryActivity.class)).setup();

		Activity login = login(email, "123456", new Intent());
		await(login::isFinishing);
		assertEquals("YES", UserPrefs.getIsShared(app));
		awaitToast("音频同步成功.");
		await(() -> {
			try {
				return TestApp.post("/users/login", "username=" + email + "&password=123456").contains("\"isShared\":\"YES\"");
			} catch (Exception e) {
				return false;
			}
		});
	}
}
