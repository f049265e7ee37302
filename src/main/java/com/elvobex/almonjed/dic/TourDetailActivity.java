/*
 * Shows one dictionary entry, a Tour passed in the launching intent's extras under ".model.Tour",
 * with its title and description in the font and size saved in the "sett" preferences. onResume
 * opens the ToursDataSource and re-reads those preferences, and onPause closes it, so changes made
 * in Setting show on return. The menu toggles the entry's like value, stores it through the data
 * source and publishes it in the static bLikeChanges and likeChanges fields. The menu can also
 * share or copy the entry.
 */
package com.elvobex.almonjed.dic;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.elvobex.almonjed.dic.db.ToursDataSource;
import com.elvobex.almonjed.dic.model.Tour;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import ir.adad.client.Adad;

public class TourDetailActivity extends AppCompatActivity {
	private static final String LOGTAG = "EXPLORECA";
	/**
	 * Each onResume lowers this flag and each like toggle raises it, so it is true only after a
	 * toggle made since the last resume.
	 */
	public static boolean bLikeChanges = false;
	/**
	 * Starts as the entry's like value, and each toggle sets it to 0 or 1.
	 */
	public static int likeChanges;
	private TextView destxt;
	private Tour tour;
	private Typeface face;
	private int size;
	private TextView titletxt;
	String fonts;
	private ToursDataSource datasource;
	SharedPreferences shp;
	/**
	 * Cleared when Setting is opened, so that onPause keeps the opening animation set there
	 * instead of overriding it; onResume sets it back.
	 */
	private boolean trans = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tour_detail);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_detail);
		setSupportActionBar(toolbar);
		try {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		} catch (Exception e) {
		}

		Adad.enableBannerAds();
		shp = getSharedPreferences("sett", MODE_PRIVATE);
		// Banner ads are turned off only when the "buy" preferences hold true under "buy";
		// otherwise they stay enabled.
		SharedPreferences sp = getSharedPreferences("buy", 0);
		boolean isBuy = sp.getBoolean("buy", false);
		if (isBuy) {
			Adad.disableBannerAds();
		} else {
			Adad.enableBannerAds();
		}

		destxt = (TextView) findViewById(R.id.descText);
		titletxt = (TextView) findViewById(R.id.titleText_Details);

		fonts = shp.getString("font", "Koodak");
		face = Typeface.createFromAsset(getAssets(), "font/" + fonts + ".ttf");

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The intent must carry extras with a Tour under this key; without them, getExtras or the
		// tour is null and the calls below throw.
		tour = extras.getParcelable(".model.Tour");

		likeChanges = tour.getLike();

		destxt.setText(tour.getDescription());
		titletxt.setText(" " + tour.getTitle() + ":");

		refreshDisplay();

		datasource = new ToursDataSource(this);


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

		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}

		win.setAttributes(winParams);
	}
	public void refreshDisplay() {

		// The preferences are read on every call, so a font or size chosen in Setting applies when
		// this screen resumes; the defaults are Koodak at size 20.
		fonts = shp.getString("font", "Koodak");
		face = Typeface.createFromAsset(getAssets(), "font/" + fonts + ".ttf");
		size = shp.getInt("size", 20);
		titletxt.setTypeface(face);
		destxt.setTypeface(face);
		destxt.setTextSize(size);
		titletxt.setTextSize(size);

	}
	@Override
	protected void onResume() {
		super.onResume();

		datasource.open();
		bLikeChanges = false;
		refreshDisplay();
		trans = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		datasource.close();
		if (trans) {
			overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.tour_detail, menu);
		MenuItem itm = menu.findItem(R.id.like);

		// A like value of 0 means not liked; any other value shows the filled star.
		if (tour.getLike() == 0) {
			itm.setIcon(R.drawable.star_unliked);
		} else {
			itm.setIcon(R.drawable.star_liked);
		}
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		}

		if (id == R.id.setings) {
			trans = false;
			Intent next = new Intent(TourDetailActivity.this, Setting.class);
			next.putExtra("btn", 31);
			startActivity(next);
			overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
		}

		if (id == R.id.share) {

			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");

			// The shared text is the title and the description on two labeled lines, and the copy
			// item builds the same text.
			shareIntent.putExtra(Intent.EXTRA_TEXT, "کلمه: " + tour.getTitle() + "\n" + "معنی: " + tour.getDescription());
			startActivity(Intent.createChooser(shareIntent, "ارسال با..."));

		}

		if (id == R.id.copy) {
			// Below Honeycomb, the copy item does nothing.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("", "کلمه: " + tour.getTitle() + "\n" + "معنی: " + tour.getDescription());
				clipboard.setPrimaryClip(clip);
				showCustomAlert("کپی شد");

			}

		}

		if (id == R.id.like) {
			bLikeChanges = true;
			datasource.open();
			// Toggles the value between 0 and 1, updates the icon, writes the entry through
			// updateLike and shows a toast; the data source is opened and closed around this
			// write.
			if (tour.getLike() == 0) {
				likeChanges = 1;
				tour.setLike(1);

				item.setIcon(R.drawable.star_liked);

				datasource.updateLike(tour);
				showCustomAlert("به لیست علاقه مندی اضافه شد");

			} else {
				likeChanges = 0;
				tour.setLike(0);

				item.setIcon(R.drawable.star_unliked);

				datasource.updateLike(tour);
				showCustomAlert("از لیست علاقه مندی حذف شد");

			}

			datasource.close();
		}

		return super.onOptionsItemSelected(item);
	}
	private void showCustomAlert(String toast_text) {

		Context context = getApplicationContext();
		LayoutInflater inflater = getLayoutInflater();
		// The toast sits a quarter of the screen height below the top; for example, it appears 480
		// px down on a display 1920 px tall.
		int height = context.getResources().getDisplayMetrics().heightPixels;
		height = height / 4;

		View toastRoot = inflater.inflate(R.layout.toast,
				(ViewGroup) findViewById(R.id.custom_toast_layout_id));
		TextView text = (TextView) toastRoot.findViewById(R.id.toast_text);
		Typeface iransans = Typeface.createFromAsset(getAssets(), "font/IranSans.ttf");
		text.setTypeface(iransans);
		text.setText(toast_text);
		Toast toast = new Toast(context);
		toast.setView(toastRoot);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, height);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();

	}

}
