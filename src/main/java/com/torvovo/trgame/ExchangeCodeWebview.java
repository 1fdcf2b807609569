/*
 * Fills the screen with one WebView; the plain WebViewClient keeps followed links inside it rather
 * than opening a browser, and no result is ever set.
 */
package com.torvovo.trgame;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the exchange-code page given in the URL extra. */
public class ExchangeCodeWebview extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView web = new WebView(this);
		web.setWebViewClient(new WebViewClient());
		setContentView(web);
		web.loadUrl(getIntent().getStringExtra("URL"));
	}
}
