/*
 * Drives the account features through real screens under Robolectric: pushed messages raising and
 * clearing the unread badge on the mine tab, the password-change checks followed by a login with
 * the new password, and picking, uploading and showing an avatar. Each test waits for the next
 * started intent with nextStarted and launches it, so screens open in the order the app starts
 * them.
 */
package com.telvadex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Applies PhoneMediaStore to every test here, so any MediaStore.Images.Media.getBitmap call
 * decodes the bytes the content resolver returns.
 */
@Config(shadows = AccountTest.PhoneMediaStore.class)
public class AccountTest extends AppTest {
	/**
	 * Expected page URLs are built from this, so it must match the host and port the backend is
	 * polled on in AppTest.
	 */
	static final String HOST = "http://127.0.0.1:8765";

	/** As on a phone, MediaStore reads a picked image through the content resolver (Robolectric's own gives a blank one). */
	@Implements(MediaStore.Images.Media.class)
	public static class PhoneMediaStore {
		@Implementation
		protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
			// try-with-resources closes the stream even if decoding fails; decodeStream returns
			// null for bytes it cannot decode.
			try (InputStream in = cr.openInputStream(url)) {
				return BitmapFactory.decodeStream(in);
			}
		}
	}

	/** The push SDK hands a message to the app as this broadcast (see PushMsgReceiver). */
	static void push(String json) {
		// The JSON travels as UTF-8 bytes in the "payload" extra. Idling the main looper
		// afterwards delivers the broadcast before the test reads the UI.
		Intent intent = new Intent("com.igexin.sdk.action.carestaff");
		intent.putExtra("payload", json.getBytes(StandardCharsets.UTF_8));
		context().sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Activity_Main mineTab(Activity_Main main) throws InterruptedException {
		main.findViewById(R.id.radio_mine).performClick();
		// The badge view exists only once the mine tab's content is built, so finding it shows
		// that the tab switch has happened.
		waitUntil("the mine tab", () -> main.findViewById(R.id.msgnumtv) != null);
		return main;
	}

	@Test
	public void pushedMessagesCountAsUnreadUntilMyMessagesShowsThemAndRowsOpenTheirPages() throws Exception {
		// With login stored, Activity_Start starts the next screen on its own, and that intent is
		// used to build Activity_Main.
		storeLogin("13800000001", "123456");
		Activity_Start start = Robolectric.buildActivity(Activity_Start.class).setup().get();
		ActivityController<Activity_Main> controller = Robolectric.buildActivity(Activity_Main.class, nextStarted(start)).setup();
		// The push arrives before the mine tab is opened, so the badge must count it from what was
		// already received and show 1.
		push("{\"message_id\":\"1\",\"title\":\"职工大会通知\",\"content\":\"本周五下午三点在大礼堂召开职工大会\",\"time\":\"2016-03-04 09:00:00\"}");
		Activity_Main main = mineTab(controller.get());
		TextView msgnum = main.findViewById(R.id.msgnumtv);
		assertEquals("1", msgnum.getText().toString());
		assertEquals(View.VISIBLE, msgnum.getVisibility());

		main.findViewById(R.id.minebtn1).performClick();
		Activity_Mymsg mymsg = launch(nextStarted(main));
		ListView list = mymsg.findViewById(R.id.mymsglistview);
		assertEquals(1, list.getAdapter().getCount());
		// A push while Activity_Mymsg is open must reach its list at once: the count goes from 1
		// to 2 without a reload, and the new message is row 1.
		push("{\"message_id\":\"2\",\"title\":\"体检安排\",\"content\":\"下周一起分批进行年度体检\",\"time\":\"2016-03-05 09:00:00\"}");
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("体检安排", ((TextView) row.findViewById(R.id.mymsgitemcontenttitle)).getText().toString());

		// Clicking the row for message_id 2 must open Activity_webview on that message's page.
		list.performItemClick(row, 1, 1);
		Activity_webview web = launch(nextStarted(mymsg));
		assertEquals(HOST + "/mc/message/2", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

		// Pausing and resuming main re-reads the unread count. With both messages shown in
		// Activity_Mymsg the count is zero, so the badge is hidden.
		controller.pause().resume();
		assertEquals(View.GONE, msgnum.getVisibility());
	}

	@Test
	public void passwordChangeChecksOldAndRepeatedPasswordThenNewOneLogsIn() throws Exception {
		Activity_Main main = mineTab(startLoggedIn("13800000006", "123456"));
		main.findViewById(R.id.minebtn2).performClick();
		Activity_Changepsw psw = launch(nextStarted(main));
		EditText old = psw.findViewById(R.id.oldpswet), neu = psw.findViewById(R.id.newpswet), again = psw.findViewById(R.id.renewpswet);
		old.setText("654321");
		neu.setText("abc123");
		again.setText("abc123");
		psw.findViewById(R.id.cgpsw_done_btn).performClick();
		// The old password is wrong, and the rejection comes back from the backend asynchronously,
		// so the test waits for the toast.
		waitUntil("the stand-in's message", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

		old.setText("123456");
		// With a correct old password but a mismatched repeat, the rejection is immediate and both
		// new-password fields are emptied.
		again.setText("abc124");
		psw.findViewById(R.id.cgpsw_done_btn).performClick();
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		assertEquals("", neu.getText().toString());
		assertEquals("", again.getText().toString());

		// A matching pair succeeds and leads to Activity_Login, where the new password must get
		// through to Activity_Main.
		neu.setText("abc123");
		again.setText("abc123");
		psw.findViewById(R.id.cgpsw_done_btn).performClick();
		Activity_Login login = launch(nextStarted(psw));
		((EditText) login.findViewById(R.id.usernametv)).setText("13800000006");
		((EditText) login.findViewById(R.id.passwordtv)).setText("abc123");
		login.findViewById(R.id.loginbtn).performClick();
		assertEquals(Activity_Main.class.getName(), nextStarted(login).getComponent().getClassName());
	}

	@Test
	public void avatarPickedFromGalleryIsUploadedAndShownOnMineTab() throws Exception {
		Activity_Main main = mineTab(startLoggedIn("13800000007", "123456"));
		// Tapping the head image opens Activity_changeicon. The request intent is kept so the
		// result can be handed back to main at the end.
		main.findViewById(R.id.headimgiv).performClick();
		Intent request = nextStarted(main);
		Activity_changeicon icon = launch(request);
		icon.findViewById(R.id.fromlocaltv).performClick();
		// Choosing a local picture must start a pick intent expecting a result.
		ShadowActivity.IntentForResult pick = shadowOf(icon).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

		// the gallery app hands over a 300x240 red picture
		Bitmap picture = Bitmap.createBitmap(300, 240, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		// The content URI is served the registered PNG bytes, and receiveResult returns it as the
		// picked image, which is read through PhoneMediaStore.
		Uri uri = Uri.parse("content://media/external/images/media/7");
		shadowOf(icon.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(icon).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		Bitmap preview = ((BitmapDrawable) ((ImageView) icon.findViewById(R.id.changeiconiv)).getDrawable()).getBitmap();
		// Only the centre pixel is checked, so cropping or rounding the preview still passes:
		// 300x240 centre-cropped to 240x240 is red there.
		assertEquals(Color.RED, preview.getPixel(preview.getWidth() / 2, preview.getHeight() / 2));
		// The picked picture must also be written to CareStaffCatch/localcap under external
		// storage.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "CareStaffCatch/localcap").exists());

		icon.findViewById(R.id.sendtv).performClick();
		waitUntil("the screen to close", icon::isFinishing);
		// Sending closes the screen with result code 1, which is passed to main below.
		assertEquals(1, shadowOf(icon).getResultCode());
		String iconpath = context().getSharedPreferences("personinfo", Context.MODE_PRIVATE).getString("iconpath", null);
		// The saved avatar at iconpath must decode, and pixel (100,100) requires it to be at least
		// 101 pixels on a side.
		assertEquals(Color.RED, BitmapFactory.decodeFile(iconpath).getPixel(100, 100));

		ImageView head = main.findViewById(R.id.headimgiv);
		// Main's head image is not red before the result arrives, so the later red pixel proves
		// that delivering the result refreshed it.
		assertNotEquals(Color.RED, ((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(10, 10));
		shadowOf(main).receiveResult(request, shadowOf(icon).getResultCode(), null);
		// A result code of 1 with no data intent must be enough for main to show the new avatar.
		assertEquals(Color.RED, ((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(100, 100));
	}
}
