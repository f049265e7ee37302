package com.elvobex.almonjed.dic;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * The usage guide. About, Refrences and LikeActivity show their own layout through this screen:
 * each holds the Toolbar toolbar_page, whose up arrow finishes, with its title page_title in
 * IranSans.
 */
public class Help extends AppCompatActivity {

	protected int layout = R.layout.help;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_page);
		setSupportActionBar(toolbar);
		try {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		} catch (Exception e) {
		}

		TextView txt = (TextView) findViewById(R.id.page_title);
		txt.setTypeface(Typeface.createFromAsset(getAssets(), "font/IranSans.ttf"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
