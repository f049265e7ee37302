/*
 * Lets the user pick the reading font, the text size and the list size, and previews the first two
 * on one sample text view. onCreate reads the saved values from the "sett" preferences, wires the
 * plus and minus buttons and two spinners, and fills a list of Tour rows from ToursDataSource.
 * Font, size and spinner positions stay in fields until onPause writes them. A list-size choice is
 * written at once, and the first three list rows are redrawn. The static ifListChange flag is
 * raised on every list-size choice and is never lowered here.
 */
package com.elvobex.almonjed.dic;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elvobex.almonjed.dic.db.ToursDataSource;
import com.elvobex.almonjed.dic.model.Tour;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.List;

public class Setting extends AppCompatActivity {

	public static boolean ifListChange = false;
	private Button btn_plus, btn_mines;
	private TextView changing;
	private TextView text1, text4, text5, text6, text7;
	private TextView font_txt;
	private SharedPreferences shp;
	private SharedPreferences.Editor shpE;
	public String fonts = "Koodak";
	private Typeface typeface;
	private int size;
	
	private ToursDataSource datasource;
	private List<Tour> tours;
	private ListView listview;
private String f_save;
	private int makan_do, pos_do,lSize;
	/**
	 * The font spinner's position indexes this array, and the chosen name builds the asset path;
	 * for example, position 4 gives "font/IranSans.ttf".
	 */
	private String[] font = {"Koodak", "Zobeir", "Mitra", "Roya", "IranSans"};
	/**
	 * Five labels whose positions 0 to 4 the list-size listener maps to the sizes 9, 12, 15, 18
	 * and 22.
	 */
	private String[] list_size = {"خیلی کوچک", "کوچک", "متوسط", "بزرگ", "خیلی بزرگ"};
	private int pos, makan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_setting);
		setSupportActionBar(toolbar);
		try {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		} catch (Exception e) {
		}

		typeface = Typeface.createFromAsset(getAssets(), "font/" + fonts + ".ttf");

		shp = getSharedPreferences("sett", MODE_PRIVATE);
		final Typeface iransans = Typeface.createFromAsset(getAssets(), "font/IranSans.ttf");

		text1 = (TextView) findViewById(R.id.textView1);
		changing = (TextView) findViewById(R.id.textView2);
		font_txt = (TextView) findViewById(R.id.textView3);
		text4 = (TextView) findViewById(R.id.textView4);
		text5 = (TextView) findViewById(R.id.textView5);
		text6 = (TextView) findViewById(R.id.textViewMatnHint);
		text7 = (TextView) findViewById(R.id.textViewListHint);


		text4.setTypeface(iransans);
		text5.setTypeface(iransans);
		text6.setTypeface(iransans);
		text7.setTypeface(iransans);
		text1.setTypeface(iransans);
		font_txt.setTypeface(iransans);

		// These defaults apply when nothing is saved yet: the first font entry, list-size position
		// 2 (size 15), list size 15 and reading size 20.
		f_save = shp.getString("font", fonts);
		pos_do = shp.getInt("last_sp", 0);
		makan_do = shp.getInt("makan", 2);
		lSize = shp.getInt("lSize",15);
		size = shp.getInt("size", 20);

		btn_plus = (Button) findViewById(R.id.button_plus);
		btn_mines = (Button) findViewById(R.id.button_mines);

		btn_plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Each press moves the size by 2 sp, e.g. 20 to 22. Nothing bounds it upwards;
				// minus stops before the size would drop below the smallest list size, 9.
				size++;
				size++;

				refreshDisplay(size, typeface);

			}
		});
		btn_mines.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: at 10, 10 - 2 is 8, which is below 9, so the size stays 10; at 11 it
				// drops to 9.
				if (size - 2 >= 9) {
					size--;
					size--;
				}

				refreshDisplay(size, typeface);

			}
		});

		Spinner sp = (Spinner) findViewById(R.id.spinner);

		Spinner sp_list = (Spinner) findViewById(R.id.spinner_listSize);

		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.row_spinner1, font);

		final ArrayAdapter<String> adapter_sp = new ArrayAdapter<String>(this, R.layout.row_spinner1, list_size);

		adapter.setDropDownViewResource(R.layout.row_spinners_dropdown);

		sp.setAdapter(adapter);
		sp.setSelection(pos_do);
		sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				((TextView) parent.getChildAt(0)).setTypeface(iransans);

				fonts = font[position];

				Typeface face = Typeface.createFromAsset(getAssets(), "font/" + fonts + ".ttf");

				// The preview is redrawn with the new face before the typeface field is replaced;
				// later plus and minus presses reuse that field.
				refreshDisplay(size, face);

				typeface = face;
				f_save = font[position];

				// onPause saves pos as last_sp, so the spinner reopens on this font.
				pos = position;

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		sp_list.setAdapter(adapter_sp);

		sp_list.setSelection(makan_do);
		sp_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				((TextView) parent.getChildAt(0)).setTypeface(iransans);
				// Fixed row indexes 0, 1 and 2, handed to updateItemAtPosition to redraw the first
				// three rows.
				int[] i={0,1,2};
				makan = position;
				// Unlike the font and size, the list size takes effect at once: each case stores
				// its size under lSize (for example, position 3 writes 18) and then redraws the
				// rows.
				shpE = shp.edit();
				ifListChange = true;
				switch (position) {
					case 0: {
						lSize = 9;
						shpE.putInt("lSize", lSize);
						shpE.apply();
					updateItemAtPosition(i);

						break;
					}
					case 1:{
						lSize = 12;
						shpE.putInt("lSize", lSize);
						shpE.apply();
						updateItemAtPosition(i);
						break; }

					case 2: {
						lSize = 15;
						shpE.putInt("lSize", lSize);
						shpE.apply();
						updateItemAtPosition(i);

						break;
					}
					case 3:
					{
						lSize = 18;
						shpE.putInt("lSize", lSize);
						shpE.apply();
						updateItemAtPosition(i);
						break;
					}
					case 4:
					{
						lSize = 22;
						shpE.putInt("lSize", lSize);
						shpE.apply();
						updateItemAtPosition(i);

						break;
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		listview = (ListView) findViewById(R.id.listView_setting);

		// The data source is opened only for the one Search call and closed right after, so the
		// adapter receives an already loaded list.
		datasource = new ToursDataSource(this);
		datasource.open();
		tours = datasource.Search();
		datasource.close();

		ArrayAdapter<Tour> adapter_list = new TourListAdapter(this, tours, listview);
		listview.setAdapter(adapter_list);
		actionBar();


        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);

            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorSetting);
        }
	}

	private void actionBar() {
		TextView txt = (TextView) findViewById(R.id.help_actionbar);
		txt.setTypeface(Typeface.createFromAsset(getAssets(), "font/IranSans.ttf"));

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
	@Override
	protected void onPause() {
		super.onPause();
		// Saves the sample size, font spinner position, list-size position and font name together;
		// lSize was already saved when it was chosen.
		shpE = shp.edit();
		shpE.putInt("size", size);
		shpE.putInt("last_sp", pos);
		shpE.putInt("makan", makan);
		shpE.putString("font", fonts);
		shpE.apply();
		overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);

	}
	private void refreshDisplay(int size, Typeface tFace) {
		// setTextSize with one argument takes scaled sp units, so a size of 20 means 20 sp.
		changing.setTextSize(size);
		changing.setTypeface(tFace);


	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	private void updateItemAtPosition(int[] position) {
		// getChildAt counts only the views on screen, so each row index is shifted by the first
		// visible position; for example, if row 1 is the first shown, row 2 is child 1. Passing
		// that child to getView as the view to reuse lets the adapter rebind it in place.
		int visiblePosition = listview.getFirstVisiblePosition();
		View view = listview.getChildAt(position[0] - visiblePosition);
		listview.getAdapter().getView(position[0], view, listview);
		View view11 = listview.getChildAt(position[1] - visiblePosition);
		listview.getAdapter().getView(position[1], view11, listview);
		View view21 = listview.getChildAt(position[2] - visiblePosition);
		listview.getAdapter().getView(position[2], view21, listview);
	}
}
