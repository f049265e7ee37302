/*
 * Shows a static help screen from the help_arab layout, with a toolbar whose home arrow closes it.
 * onCreate inflates the layout and installs the toolbar. It then sets the IranSans asset font on
 * the twelve body text views and the toolbar title, and tints the status bar on KitKat only.
 * onPause sets the exit animation, so leaving through the home arrow plays it.
 */
package com.elvobex.almonjed.dic;

import android.annotation.TargetApi;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class HelpArab extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_arab);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_help_arab);
		setSupportActionBar(toolbar);
		// Any failure while enabling the up arrow is swallowed, so the screen still opens, just
		// without the arrow.
		try {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		} catch (Exception e) {
		}

		font();
		actionBar();

        // This is an equality test, not >=, so only API 19 gets a translucent status bar with a
        // colorPrimary tint drawn behind it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);

            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        }
	}
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();

		WindowManager.LayoutParams winParams = win.getAttributes();

		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

		// Only the translucent-status bit is set or cleared here; every other window flag keeps
		// its value.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}

		win.setAttributes(winParams);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// This runs on every pause, including the one that follows finish(), so it sets the
		// animation for leaving this screen.
		overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	private void font() {
		// Each of textView00 through textView11 must exist in help_arab; if one is missing,
		// findViewById returns null and its setTypeface call throws.
		Typeface farsi = Typeface.createFromAsset(getAssets(), "font/IranSans.ttf");

		TextView txt0 = (TextView) findViewById(R.id.textView00);
		TextView txt1 = (TextView) findViewById(R.id.textView01);
		TextView txt2 = (TextView) findViewById(R.id.textView02);
		TextView txt3 = (TextView) findViewById(R.id.textView03);
		TextView txt4 = (TextView) findViewById(R.id.textView04);
		TextView txt5 = (TextView) findViewById(R.id.textView05);
		TextView txt6 = (TextView) findViewById(R.id.textView06);
		TextView txt7 = (TextView) findViewById(R.id.textView07);
		TextView txt8 = (TextView) findViewById(R.id.textView08);
		TextView txt9 = (TextView) findViewById(R.id.textView09);
		TextView txt10 = (TextView) findViewById(R.id.textView10);
		TextView txt11 = (TextView) findViewById(R.id.textView11);

		txt0.setTypeface(farsi);
		txt1.setTypeface(farsi);
		txt2.setTypeface(farsi);
		txt3.setTypeface(farsi);
		txt4.setTypeface(farsi);
		txt5.setTypeface(farsi);
		txt6.setTypeface(farsi);
		txt7.setTypeface(farsi);
		txt8.setTypeface(farsi);
		txt9.setTypeface(farsi);
		txt10.setTypeface(farsi);
		txt11.setTypeface(farsi);

	}
	private void actionBar() {
		TextView txt = (TextView) findViewById(R.id.help_actionbar_arab);
		txt.setTypeface(Typeface.createFromAsset(getAssets(), "font/IranSans.ttf"));

	}
}
