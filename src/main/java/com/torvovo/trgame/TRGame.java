/*
 * Connects the native Cocos2d-x game to Android and to the WeChat, Alipay and TalkingData SDKs:
 * WeChat login, share and pay, Alipay, an exchange-code web view, a head-image picker, device info
 * and installed-package checks. onCreate fills the static instance, context and msgApi fields that
 * the static entry points called from native code depend on. Several of those entry points return
 * 0 while instance is null. Results go back to native code asynchronously: Alipay through
 * mHandler, WeChat pay through onWXPayResult, and picked images through onActivityResult, where
 * request code 10000 is shared by the web view and the picker.
 */
package com.torvovo.trgame;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.torvovo.fsyjz.R;
import com.torvovo.trgame.alipay.AliPayAPI;
import com.torvovo.trgame.alipay.AliPayResult;
import com.torvovo.trgame.wxpay.MD5Util;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.security.SecureRandom;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.cocos2dx.lib.Cocos2dxActivity;

public class TRGame extends Cocos2dxActivity {
	private static final String TAG = "MicroMsg.SDKSample.PayActivity";
	public static final String WXAPI_KEY = "YOUR_WXAPI_KEY";
	private static Context context;
	private static int adNum=0; 
	public static String WXAPPID = "";
		
	static TRGame instance;
	
	private static boolean wx_show = false;
	private static boolean isShowWeb = false;
	
	public native static void nativeUpdateClientLogin(int status,String username);
	public native static void nativeOnHttpReqQQLogin(String username,String name);
	public native static String nativeGetClientToken();
	public native static void nativeWXHttpRequest(String reqId,String method,String url,String requestBody);
	public native static void nativeGetWXAccessToken(String token,String openId,String expireTime);
	public native static void nativeAlipayResult(String token,int nResultCode,String pMessage);
	public native static void nativewxpayResult(String outTradeNo,int nResultCode,String pMessage);
	/**
	 * Returns 0 when there is no activity or WeChat is not installed. The instance test comes
	 * first, so isWXAppInstalled is not called while instance is null. Otherwise it builds the
	 * PayReq with a fresh nonce and a timestamp in seconds, sends it, and returns 1 once the
	 * request is sent, not once payment is done.
	 */
	public static int startwxpay(String appid,String partnerid,String prepayid,String packageval,String sign){
		if( instance == null || !msgApi.isWXAppInstalled() ){
			return 0;
		}
		PayReq req = new PayReq();
		req.appId = appid;
		req.partnerId = partnerid;
		req.prepayId = prepayid;
		req.packageValue = packageval;
		req.sign = sign;
		req.nonceStr = instance.genNonceStr();
		req.timeStamp = String.valueOf(instance.genTimeStamp());
		instance.req = req;
		// Kept so onWXPayResult can report which order finished; only one id is held, so a later
		// call replaces it.
		wx_tradeNo = prepayid;
		instance.sendPayReq();
		return 1;
	}
	public native static void nativeWXOrQQLoginFailed();
	public native static void nativeWXShareCB(boolean result);
	public native static void nativeGetHeaderImgCB(byte[] data);
	private native static void nativeInit(Object obj);
	private native void genPayReq() ;
	private native String genAppSign(List<NameValuePair> params);
	PayReq req ;
	StringBuffer sb;
	
	public native Map<String,String> decodeXml(String content);
	private native String genPackageSign(List<NameValuePair> params);
	
	
	private static IWXAPI msgApi;
	private static String wx_attach;
	private static String wx_body;
	private static String wx_nonceStr;
	private static String wx_outTradeNo;
	private static String wx_tradeNo;
	private static String wx_totalFee;
	
	private native String genProductArgs();
	/**
	 * A return of 1 means the payment thread was started; the outcome comes later through mHandler
	 * to nativeAlipayResult.
	 */
	public static int startAlipay(String orderno,String subject,String body,String price,String notify_url){
		int ret = 0;
		if( instance != null ){
			AliPayAPI.startAlipay(instance, instance.mHandler, subject, body, price, orderno, notify_url);
			ret = 1;
		}
		return ret;
	}
	
	Map<String,String> resultunifiedorder;
	private FunctionConst funConst;
	private Handler handler;
	/**
	 * There is no instance check here, so it relies on callers such as runFunction having made
	 * one.
	 */
	public static void sendWXAuthRequest(){
		if( !msgApi.isWXAppInstalled() ){
			// Posted with runOnUiThread so the toast is created on the UI thread, whatever thread
			// calls this.
			instance.runOnUiThread(new WXLoginUnavailableToast());
			return;
		}
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// Gives "auth" followed by the current milliseconds, so consecutive requests get distinct
		// transaction ids.
		req.transaction = buildTransaction("auth");
		msgApi.sendReq(req);
	}
	public static void sendWXShareRequest(String title,String description,String url,String imagePath,int scene){
		if( !msgApi.isWXAppInstalled() ){
			instance.runOnUiThread(new WXShareUnavailableToast());
			return;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = webpage;
		msg.title = title;
		msg.description = description;
		// Loads the image synchronously, from the network for http(s) paths, and may leave
		// thumbData null if loading fails.
		msg.thumbData = GetLocalOrNetImgData(imagePath);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = scene;
		msgApi.sendReq(req);
	}
	
	@SuppressLint("NewApi")
	public static String getDeviceParams(int type){
		switch( type ){
		case 0: return Build.MODEL;
		case 1: return Build.VERSION.RELEASE;
		case 2: return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		default: return "";
		}
	}
	public static int showExchangeCodeWebView(String url ){	//兑换码url点击时显示webview
		int ret = 0;
		if( instance != null ){
			// Marks the next 10000 result as coming from the web view, so onActivityResult does
			// not treat it as a picked head image.
			isShowWeb = true;
			Intent intent = new Intent(instance, ExchangeCodeWebview.class);
			intent.putExtra("URL",url);
			instance.startActivityForResult( intent,10000 );
			ret = 1;
		}
		return ret;
	}
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			if( msg.what == AliPayAPI.RQF_PAY ){
				AliPayResult result = new AliPayResult(msg.getData().getString(AliPayAPI.MSG_KEY_RESULT));
				nativeAlipayResult(msg.getData().getString(AliPayAPI.MSG_KEY_OUT_TRADE_NO), result.isSucceed() ? 0 : -1, result.getResultStatusMsg());
			}
		}
	};
	
	
	public static boolean isZQTXInstalled()
    {
    	boolean bRet = false;
    	if( checkApkExist( context, "com.torvovo.zqtx") ){
    		bRet = true;
    	}
    	return bRet;
    }
	public static boolean isZQSGInstalled()
	{
		boolean bRet = false;
		if( checkApkExist( context, "com.torvovo.zqsgol") ){
			bRet = true;
		}
		return bRet;
	}
	
	public static boolean isPackageInstalled(String pk)
    {
    	boolean bRet = false;
    	Log.v("zqtx", pk+"is install");
    	if( checkApkExist( context, pk) ){
    		bRet = true;
    	}
    	return bRet;
    }
    /**
     * getApplicationInfo throws NameNotFoundException for an unknown package, which becomes false;
     * GET_UNINSTALLED_PACKAGES also matches packages uninstalled with their data kept.
     */
    public static boolean checkApkExist(Context context, String packageName) 
	{  
	    try {  
	            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES); 
	            return true;  
	    } catch (PackageManager.NameNotFoundException e) {  
	            return false;  
	    }
	}  
    
	@Override
	protected void onResume(){
		super.onResume();
		Log.d("TRGAMECocos2dx", "onResume");
		TalkingDataGA.onResume(this);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		Log.d("TRGAMECocos2dx", "onPause");
		TalkingDataGA.onPause(this);
	}

	@Override
	protected void onDestroy(){
		
		// Drops queued Alipay results before teardown, and clearing instance makes entry points
		// that test it return 0.
		mHandler.removeCallbacksAndMessages(null);
		instance = null;
		Log.e("123", "==========================TRGame onDestroy ===========");
		super.onDestroy();
	}
	
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus)
		{
			// clear the fullscreen and hide-navigation flags
			View decorView = getWindow().getDecorView();
			int uiOption = decorView.getSystemUiVisibility();
			// Subtracting only after the bit test acts as clearing the bit, e.g. flags 0x6 lose
			// FULLSCREEN 0x4 and then HIDE_NAVIGATION 0x2 to give 0.
			if( (uiOption & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0 ){
				uiOption -= View.SYSTEM_UI_FLAG_FULLSCREEN;
			}
			if( (uiOption & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0 ){
				uiOption -= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			}
			decorView.setSystemUiVisibility(uiOption);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Statics are set before nativeInit so static entry points reached afterwards see a live
		// activity and WeChat API.
		instance = this;
		context = this;
		msgApi = WXAPIFactory.createWXAPI(this, WXAPPID);
		msgApi.registerApp(WXAPPID);
		nativeInit(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 10000 is handled; GetHeaderImg and showExchangeCodeWebView both use
		// it.
		if( requestCode != 10000 ){
			return;
		}
		// A web-view return only resets the flag, whatever its resultCode; only an OK picker
		// result with data reaches native code.
		if( isShowWeb ){
			isShowWeb = false;
		}else if( resultCode == RESULT_OK && data != null ){
			nativeGetHeaderImgCB(data.getByteArrayExtra(HeadImgPickerActivity.DATA));
		}
	}

	/**
	 * Dispatches native calls by id: 1 means the action was started or the check was true, 0 means
	 * false, an unknown id or no activity.
	 */
	public static int runFunction(int functionId){
		if( instance == null ){
			return 0;
		}
		switch( functionId ){
		case FunctionConst.WX_LOGIN: sendWXAuthRequest(); return 1;
		case FunctionConst.GET_HEADER_IMG: GetHeaderImg(); return 1;
		case FunctionConst.SHOW_EXIT_WINDOW: showExitWindow(); return 1;
		case FunctionConst.IS_ZQTX_INSTALLED: return isZQTXInstalled() ? 1 : 0;
		case FunctionConst.IS_ZQSG_INSTALLED: return isZQSGInstalled() ? 1 : 0;
		default: return 0;
		}
	}
	public static void showExitWindow(){
		instance.runOnUiThread(new ExitDialogTask());
	}
	/**
	 * http(s) URLs are downloaded and re-encoded as PNG, where the quality argument has no effect;
	 * any other string is read as a file path, copying the raw bytes. Returns null on failure.
	 */
	public static byte[] GetLocalOrNetImgData(String url){
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if( url.startsWith("http://") || url.startsWith("https://") ){
			Bitmap bitmap = getBitmap(url);
			if( bitmap == null ){
				return null;
			}
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}else{
			try( InputStream in = new FileInputStream(url) ){
				copy(in, out);
			}catch( IOException e ){
				return null;
			}
		}
		return out.toByteArray();
	}
	/**
	 * Expects a JSON object with access_token, openid and expires_in; bad JSON or any missing key
	 * reports login failure, and a numeric expires_in comes back as text.
	 */
	public static void GetWXAccessToken(String accessToken){
		try{
			JSONObject json = new JSONObject(accessToken);
			nativeGetWXAccessToken(json.getString("access_token"), json.getString("openid"), json.getString("expires_in"));
		}catch( JSONException e ){
			nativeWXOrQQLoginFailed();
		}
	}
	
	public static void WXOrQQLoginFailed(){
		Log.d("nativeWXOrQQLoginFailed","");
	}
	
	public static void WXShareCB(boolean suc){
		Log.d("nativeWXShareCB","");
		TRGame.instance.nativeWXShareCB(suc);
	}
	
	public static void kySdkExit(){
		TRGame.instance.showExitWindow();
	}
	
	public static void GetHeaderImg(){
		Log.d("GetHeaderImg","");
		Intent intent = new Intent(TRGame.instance,HeadImgPickerActivity.class);
		TRGame.instance.startActivityForResult(intent, 10000);
	}

	/**
	 * errCode and errStr come from the WeChat SDK response; the trade id is the last one saved by
	 * startwxpay.
	 */
	public static void onWXPayResult(BaseResp resp){
		nativewxpayResult(wx_tradeNo, resp.errCode, resp.errStr);
	}
	private static String buildTransaction(final String type) {
		// With a null type the result is the milliseconds alone, e.g. "webpage" becomes "webpage"
		// plus the current milliseconds.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
		
	
	
	/**
	 * Shows a progress dialog on the UI thread before the native doInBackground runs.
	 */
	private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String,String>> {
		private ProgressDialog dialog;
	
		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(instance, getString(R.string.app_tip), getString(R.string.getting_prepayid));
		}
	
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	
		@Override
		protected native void onPostExecute(Map<String,String> result);
	
		protected native Map<String, String> doInBackground(Void... params);
	
	}

	/**
	 * Copies in 1 KB chunks until read returns -1; neither stream is closed here, so callers close
	 * them, as GetLocalOrNetImgData does with try-with-resources.
	 */
	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[1024];
		int read;
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}
	/**
	 * Blocks the calling thread on the network; returns null on IOException or when decodeStream
	 * cannot decode the data.
	 */
	public static Bitmap getBitmap(String path) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(path);
            URLConnection conn = url.openConnection();
            conn.connect();
            InputStream in = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
	
	/**
	 * MD5 via MD5Util of a SecureRandom long's decimal text, so each request gets a new nonce.
	 */
	private String genNonceStr(){
		SecureRandom random = new SecureRandom();
		return MD5Util.MD5Encode(String.valueOf(random.nextLong()), "UTF-8");
	}

	private long genTimeStamp(){
		// Seconds, not milliseconds: 1234567 ms gives 1234.
		return System.currentTimeMillis()/1000;
	}
	 
	private String genOutTradeNo(){
		SecureRandom random = new SecureRandom();
		return MD5Util.MD5Encode(String.valueOf(random.nextLong()), "UTF-8");
	}
	private void sendPayReq(){
		// Sends the req field that startwxpay has just filled.
		msgApi.sendReq(req);
	}
	private native String toXml(List<NameValuePair> params);

	static final class ExitDialogTask implements Runnable {

		/**
		 * Shows the exit dialog; must run on the UI thread, and TRGame.instance is its context.
		 */
		public void run() {
			new AlertDialog.Builder(TRGame.instance)
				.setMessage("确定要退出游戏吗？")
				.setPositiveButton("退出", (dialog, which) -> TRGame.instance.finish())
				.setNegativeButton("取消", null)
				.show();
		}
	}

	/**
	 * Posted through runOnUiThread, with TRGame.instance as the toast's context.
	 */
	static final class WXLoginUnavailableToast implements Runnable
	{
		public void run()
		{
			Toast.makeText(TRGame.instance, "微信不可用，请选择其他登陆方式", Toast.LENGTH_LONG).show();
		}
	}

	static final class WXShareUnavailableToast implements Runnable
	{
		public void run()
		{
			// Same WeChat-unavailable message as WXLoginUnavailableToast; keep the two in step.
			Toast.makeText(TRGame.instance, "微信不可用，请选择其他登陆方式", Toast.LENGTH_LONG).show();
		}
	}
}
