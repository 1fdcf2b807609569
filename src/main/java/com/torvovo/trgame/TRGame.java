package com.torvovo.trgame;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.torvovo.fsyjz.R;
import com.torvovo.trgame.wxpay.MD5Util;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.security.SecureRandom;

import org.apache.http.NameValuePair;
import org.cocos2dx.lib.Cocos2dxActivity;

public class TRGame extends Cocos2dxActivity {
	private static final String TAG = "MicroMsg.SDKSample.PayActivity";
	public static final String WXAPI_KEY = "YOUR_WXAPI_KEY";
	private static Context context;
	private static int adNum=0; 
	public static String WXAPPID = "";
		
	/**
	 * Cleared in onDestroy. The static helpers below that reach it through TRGame.instance need a
	 * live activity.
	 */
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
	public native static int startwxpay(String appid,String partnerid,String prepayid,String packageval,String sign);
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
	public static native int startAlipay(String orderno,String subject,String body,String price,String notify_url);
	
	Map<String,String> resultunifiedorder;
	private FunctionConst funConst;
	private Handler handler;
	public static native void sendWXAuthRequest();
	public static native void sendWXShareRequest(String title,String description,String url,String imagePath,int scene);
	
	@SuppressLint("NewApi")
	public static native String getDeviceParams(int type);
	/**
	 * Returns 1 once the web view activity is launched, and 0 when no activity exists.
	 * GetHeaderImg uses the same request code 10000.
	 */
	public static int showExchangeCodeWebView(String url ){	//兑换码url点击时显示webview
		int ret = 0;
		if( instance != null ){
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
		public native void handleMessage(Message msg);
	};
	
	
	/**
	 * Relies on the static context being set; checkApkExist calls a method on it directly.
	 */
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
     * GET_UNINSTALLED_PACKAGES also matches apps removed with their data kept, so true does not
     * prove the app can run.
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
		
		// Pending messages are dropped before the instance is cleared, so none of them run against
		// a destroyed activity.
		mHandler.removeCallbacksAndMessages(null);
		instance = null;
		Log.e("123", "==========================TRGame onDestroy ===========");
		super.onDestroy();
	}
	
	
	
	public void onWindowFocuesChagned(boolean hasFocus){
		if(hasFocus)
		{
			// clear the fullscreen and hide-navigation flags
			View decorView = getWindow().getDecorView();
			int uiOption = decorView.getSystemUiVisibility();
			// Each bit is subtracted only when it is set, which clears it and nothing else. For
			// example, 6 becomes 2 and then 0, and other bits are left alone.
			if( (uiOption & 4) != 0 ){
				uiOption -= 4;
			}
			if( (uiOption & 2) != 0 ){
				uiOption -= 2;
			}
			decorView.setSystemUiVisibility(uiOption);
		}
	}
	
	protected native void onCreate(Bundle savedInstanceState);
	protected native void onActivityResult(int requestCode,int resultCode,Intent data);

	public static native int runFunction(int functionId);
	public static native void showExitWindow();
	public static native byte[] GetLocalOrNetImgData(String url);
	public static native void GetWXAccessToken(String accessToken);
	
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

	public static native void onWXPayResult(BaseResp resp);
	/**
	 * A null type gives only the current milliseconds; otherwise that number follows the type
	 * text.
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
		
	
	
	/**
	 * The progress dialog is shown on the UI thread before the background work starts and uses
	 * instance as its context.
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
	 * Writes only the bytes each read returned, up to end of stream. The caller owns and closes
	 * both streams.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[1024];
		int read;
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}
	/**
	 * Returns null on an IOException or on undecodable data. Android throws
	 * NetworkOnMainThreadException on the main thread, and this catch does not handle it.
	 */
	public static Bitmap getBitmap(String path) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(path);
            URLConnection conn = url.openConnection();
            conn.connect();
            InputStream in;
            in = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
	
	/**
	 * A new SecureRandom is created on each call; the random long is hashed.
	 */
	private String genNonceStr(){
		SecureRandom random = new SecureRandom();
		return MD5Util.MD5Encode(String.valueOf(random.nextLong()), "UTF-8");
	}

	private long genTimeStamp(){
		// Seconds, not milliseconds: 1500 ms gives 1.
		return System.currentTimeMillis()/1000;
	}
	 
	private String genOutTradNo(){
		SecureRandom random = new SecureRandom();
		// Built the same way as the nonce, but from its own random draw.
		return MD5Util.MD5Encode(String.valueOf(random.nextLong()), "UTF-8");
	}
	/**
	 * req must already be filled and msgApi set before this is called.
	 */
	private void sendPayReq(){
		msgApi.sendReq(req);
	}
	private native String toXml(List<NameValuePair> params);
}
