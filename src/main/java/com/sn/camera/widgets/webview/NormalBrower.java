/*
 * Activity that shows the page named by the "vhome.browser.url" extra in a web view, with a
 * progress bar, a title bar and an error view that retries on tap. Its views and its loadedOk flag
 * are package-visible so that BrowserWebViewClient and BrowserChromeClient can change them;
 * loadedOk says whether the current load has had no error. A reload from the title bar, a tap on
 * the error view and back navigation each reset loadedOk to true before the next load reports.
 */
package com.sn.camera.widgets.webview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sn.camera.R;
import com.sn.camera.model.IntentKey;
import com.sn.camera.ui.BaseActivity;
import com.sn.camera.widgets.TitleBar;

public class NormalBrower extends BaseActivity implements View.OnClickListener {
	static final String TAG = NormalBrower.class.getCanonicalName();
	
	private String url;
	WebView webView;
	ProgressBar progressBar;
	View errorView;
	TitleBar titleBar;
	
	boolean loadedOk = true;
	
	private void loadPage() {
		progressBar.setProgress(0);
		
		// Clearing the cache and using LOAD_NO_CACHE make every load fetch the page from the
		// network.
		webView.clearCache(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setSupportZoom(false);//禁止缩放webview  
		webView.getSettings().setBuiltInZoomControls(false);//禁止缩放webview  
		
		webView.setWebViewClient(new BrowserWebViewClient(this));
		webView.setWebChromeClient(new BrowserChromeClient(this));
		
		webView.loadUrl(url);
	}
	
	final void reloadPage() {
		// Stays disabled until onPageFinished re-enables it, so repeated taps on the error view
		// cannot queue reloads while one is running.
		errorView.setEnabled(false);
		webView.reload();
		
		loadedOk = true;
	}
	
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
			
			loadedOk = true;
		} else {
			super.onBackPressed();
		}
	}
	
	public void onClick(View v) {
		if (isClickAllowed()) {
			switch (v.getId()) {
			case R.id.webview_error:
				reloadPage();
				break;
			}
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean fullScreen = getIntent().getBooleanExtra(IntentKey.fullScreen.getValue(), false);
		if (fullScreen) setLandscape(true);
		
		url = getIntent().getStringExtra("vhome.browser.url");
		
		setContentView(R.layout.activity_normal_brower);
		webView = (WebView)findViewById(R.id.webview);
		progressBar = (ProgressBar)findViewById(R.id.webview_progress);
		titleBar = (TitleBar)findViewById(R.id.title_bar);
		
		titleBar.setRefreshBtnShow(true);
		titleBar.showBackButton(true);
		titleBar.setOnTitleBtnOnClickListener(new NormalBrowerTitleListener(this));
		
		errorView = findViewById(R.id.webview_error);
		errorView.setVisibility(View.GONE);
		errorView.setOnClickListener(this);
		
		TextView nothingText = (TextView)findViewById(R.id.nothing_text);
		nothingText.setText(R.string.help_and_feedback_nothing_prompt);
		// Runs last because the clients it installs use the views found above.
		loadPage();
	}
	
}
