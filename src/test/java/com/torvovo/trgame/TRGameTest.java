/*
 * Drives TRGame's static entry points under Robolectric and checks what reaches the game through
 * the 'game' log and what reaches WeChat through the 'WXAPI' log. start() builds a fresh activity
 * before each test, setting the TRGame.instance these statics need. Child activities' results are
 * delivered by hand with receiveResult, since Robolectric does not pass them between activities.
 * Dialogs and posted work appear only after the main looper is idled.
 */
package com.torvovo.trgame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.os.*;
import android.provider.Settings;
import android.view.*;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.torvovo.trgame.alipay.AliPayResult;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class TRGameTest {
	private static final String NO_WECHAT = "微信不可用，请选择其他登陆方式";
	private TRGame game;

	@Before
	public void start() {
		game = Robolectric.buildActivity(TRGame.class).setup().get();
	}

	/**
	 * Puts a newline after each message, so one string equality checks both the order and the
	 * count of calls.
	 */
	private static String log(String tag) {
		StringBuilder sb = new StringBuilder();
		ShadowLog.getLogsForTag(tag).forEach(l -> sb.append(l.msg).append('\n'));
		return sb.toString();
	}

	private void install(String pk) {
		shadowOf(game.getPackageManager()).addPackage(pk);
	}

	private static String file(byte[] data) throws Exception {
		File file = File.createTempFile("img", ".png");
		Files.write(file.toPath(), data);
		return file.getPath();
	}

	/**
	 * Idles first so a dialog posted to the main looper exists; it may return an earlier dialog if
	 * none is new.
	 */
	private static AlertDialog dialog() {
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void packageChecks() {
		install("com.torvovo.zqtx");
		assertTrue(TRGame.isZQTXInstalled() && TRGame.isPackageInstalled("com.torvovo.zqtx"));
		assertFalse(TRGame.isZQSGInstalled());
	}

	@Test
	public void exchangeCodePageShowsUrlAndHandsNothingOn() {
		assertEquals(1, TRGame.showExchangeCodeWebView("https://x/code"));
		IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		Activity page = Robolectric.buildActivity(ExchangeCodeWebview.class, started.intent).setup().get();
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://x/code", shadowOf(web).getLastLoadedUrl());
		Intent img = new Intent().putExtra(HeadImgPickerActivity.DATA, new byte[3]);
		// The same image-shaped result is sent twice, yet the log must hold one callback with 3 as
		// the byte count, so a repeated result must not reach the game again.
		shadowOf(game).receiveResult(started.intent, Activity.RESULT_OK, img);
		shadowOf(game).receiveResult(started.intent, Activity.RESULT_OK, img);
		assertEquals("nativeInit\nnativeGetHeaderImgCB 3\n", log("game"));
	}

	@Test
	public void headerImageBytesReachTheGame() throws Exception {
		// Round one picks a 4-byte file; round two cancels with a null intent, and the log must
		// still show only round one's callback.
		for (Intent picked : new Intent[] {new Intent().setData(Uri.fromFile(new File(file(new byte[4])))), null}) {
			TRGame.GetHeaderImg();
			IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
			Activity picker = Robolectric.buildActivity(HeadImgPickerActivity.class, started.intent).setup().get();
			Intent pick = shadowOf(picker).getNextStartedActivity();
			assertEquals(Intent.ACTION_GET_CONTENT + " image/*", pick.getAction() + " " + pick.getType());
			shadowOf(picker).receiveResult(pick, picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, picked);
			shadowOf(game).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
			assertEquals("nativeInit\nnativeGetHeaderImgCB 4\n", log("game"));
		}
	}

	@Test
	public void focusClearsOnlyFullscreenAndHideNavigation() {
		View decor = game.getWindow().getDecorView();
		// 4 and 2 are View.SYSTEM_UI_FLAG_FULLSCREEN and SYSTEM_UI_FLAG_HIDE_NAVIGATION; 1 and 256
		// must survive, so 263 in gives 257 out.
		decor.setSystemUiVisibility(4 | 2 | 1 | 256);
		game.onWindowFocusChanged(true);
		assertEquals(1 | 256, decor.getSystemUiVisibility());
	}

	@Test
	public void imageDataFromFileOrHttp() throws Exception {
		assertArrayEquals(new byte[] {7}, TRGame.GetLocalOrNetImgData(file(new byte[] {7})));
		assertNull(TRGame.GetLocalOrNetImgData("/none.png"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/a.png", ex -> {
			ex.sendResponseHeaders(200, 0);
			Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, ex.getResponseBody());
			ex.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
		byte[] png = TRGame.GetLocalOrNetImgData(url);
		// The served image is 3 by 2, so a decoded height of 2 shows the bytes arrived whole.
		assertEquals(2, BitmapFactory.decodeByteArray(png, 0, png.length).getHeight());
		server.stop(0);
		assertNull(TRGame.GetLocalOrNetImgData(url));
	}

	@Test
	public void exitDialogFinishesOnlyOnConfirm() {
		TRGame.kySdkExit();
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(dialog().isShowing() || game.isFinishing());
		TRGame.showExitWindow();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		dialog();
		assertTrue(game.isFinishing());
	}

	@Test
	public void deviceParams() {
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		assertEquals(Build.MODEL, TRGame.getDeviceParams(0));
		assertEquals(Build.VERSION.RELEASE, TRGame.getDeviceParams(1));
		assertEquals("a1b2", TRGame.getDeviceParams(2));
		// Indexes 0 to 2 give model, OS release and ANDROID_ID; any other index gives an empty
		// string.
		assertEquals("", TRGame.getDeviceParams(3));
	}

	@Test
	public void runFunctionRunsTheCallWithThatId() {
		install("com.torvovo.zqsgol");
		assertEquals(1, TRGame.runFunction(FunctionConst.SHOW_EXIT_WINDOW));
		assertTrue(dialog().isShowing());
		assertEquals(1, TRGame.runFunction(FunctionConst.IS_ZQSG_INSTALLED));
		assertEquals(0, TRGame.runFunction(99));
		// Without a live activity every id gives 0, even for an installed package.
		TRGame.instance = null;
		assertEquals(0, TRGame.runFunction(FunctionConst.IS_ZQSG_INSTALLED));
	}

	@Test
	public void alipayResultReachesTheGame() throws Exception {
		assertEquals(1, TRGame.startAlipay("NO1", "s", "b", "1", "n"));
		// startAlipay returns at once and the result comes later, so this polls up to 500 times,
		// 10 ms apart, idling the looper so posted callbacks run.
		for (int i = 0; i < 500 && !log("game").contains("Alipay"); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The PayTask here answers 6001, which reaches the game as -1 and failed.
		assertEquals("nativeInit\nnativeAlipayResult NO1 -1 failed\n", log("game"));
	}

	@Test
	public void aliPayResultStatuses() {
		// 9000 and 8000 succeed and 4000 fails; braces are stripped, key order does not matter,
		// and a value without braces leaves every field empty and isSucceed false.
		String[][] cases = {{"resultStatus={9000};memo={m};result={a=\"1\"}", "true succeed 9000 m a=\"1\""},
				{"resultStatus={8000};memo={};result={}", "true succeed 8000  "},
				{"result={};resultStatus={4000};memo={m}", "false failed 4000 m "},
				{"resultStatus=9000", "false    "}};
		for (String[] c : cases) {
			AliPayResult r = new AliPayResult(c[0]);
			assertEquals(c[1], r.isSucceed() + " " + r.getResultStatusMsg() + " " + r.resultStatus + " " + r.memo + " " + r.result);
		}
	}

	@Test
	public void wxLoginNeedsWeChat() {
		TRGame.sendWXAuthRequest();
		assertEquals(NO_WECHAT, ShadowToast.getTextOfLatestToast());
		install("com.tencent.mm");
		TRGame.sendWXAuthRequest();
		// The pattern spans the whole log, so the earlier call without WeChat sent nothing; the
		// transaction is auth plus digits.
		assertTrue(log("WXAPI").matches(" Req\\{ scope=snsapi_userinfo transaction=auth\\d+ }\n"));
	}

	@Test
	public void wxShareNeedsWeChat() throws Exception {
		TRGame.sendWXShareRequest("t", "d", "u", "", 0);
		assertEquals(NO_WECHAT, ShadowToast.getTextOfLatestToast());
		install("com.tencent.mm");
		// The 3-byte file arrives as 3 bytes of thumbData, and scene 1 passes through.
		TRGame.sendWXShareRequest("t", "d", "u", file(new byte[3]), 1);
		assertTrue(log("WXAPI").matches(" Req\\{ message=WXMediaMessage\\{ title=t description=d thumbData=3 bytes"
				+ " mediaObject=WXWebpageObject\\{ webpageUrl=u } } scene=1 transaction=webpage\\d+ }\n"));
	}

	@Test
	public void wxPayAndItsResult() {
		assertEquals(0, TRGame.startwxpay("a", "p", "prepay1", "k", "s"));
		install("com.tencent.mm");
		assertEquals(1, TRGame.startwxpay("a", "p", "prepay1", "k", "s"));
		// TRGame adds a 32-digit lower-case hex nonceStr and a 10-digit timeStamp; the other
		// values pass through unchanged.
		assertTrue(log("WXAPI").matches(" PayReq\\{ appId=a partnerId=p prepayId=prepay1 packageValue=k"
				+ " nonceStr=[0-9a-f]{32} timeStamp=\\d{10} sign=s transaction=null }\n"));
		BaseResp resp = new BaseResp();
		resp.errCode = -2;
		resp.errStr = "cancel";
		// The response carries no prepay id, so the game's prepay1 comes from the payment started
		// above.
		TRGame.onWXPayResult(resp);
		assertEquals("nativeInit\nnativewxpayResult prepay1 -2 cancel\n", log("game"));
	}

	@Test
	public void wxAccessTokenOrFailedLogin() {
		// A token JSON yields access token, openid and expires_in; one with errcode yields the
		// failed-login callback instead.
		TRGame.GetWXAccessToken("{\"access_token\":\"tok\",\"expires_in\":7200,\"refresh_token\":\"r\",\"openid\":\"oid\",\"scope\":\"snsapi_userinfo\"}");
		TRGame.GetWXAccessToken("{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
		assertEquals("nativeInit\nnativeGetWXAccessToken tok oid 7200\nnativeWXOrQQLoginFailed\n", log("game"));
	}
}
