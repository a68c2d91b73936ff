package com.quaribex.application;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.woopra.tracking.android.WoopraEvent;

/**
 * The page that explains how to top up the balance, opened where a paid option is not offered.
 * The opener names the tracked event in the extra "woopra_event".
 */
public class WebViewLowBalanceActivity extends AppCompatActivity {

	WebView navegador;
	Httppostaux post;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_lowbalance);
		Toolbar toolbar = findViewById(R.id.toolbarprincipal);
		toolbar.setTitleTextColor(Color.WHITE);
		toolbar.setLogo(R.drawable.icon_action_logo1);
		setSupportActionBar(toolbar);

		post = new Httppostaux(this);
		String woopra_event = getIntent().getStringExtra("woopra_event");
		if (MainActivity.tracker != null && woopra_event != null) {
			new MainActivity().setupVisitor();
			MainActivity.tracker.trackEvent(new WoopraEvent(woopra_event));
		}

		navegador = findViewById(R.id.navegador);
		navegador.setWebViewClient(new WebViewClient());
		navegador.loadUrl(post.domain_web + "myaccount/lowbalance.php");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview, menu);
		for (int i = 0; i < menu.size(); i++) {
			menu.getItem(i).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_back_options) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
