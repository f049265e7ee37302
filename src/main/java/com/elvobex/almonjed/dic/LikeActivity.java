package com.elvobex.almonjed.dic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvobex.almonjed.dic.db.ToursDataSource;
import com.elvobex.almonjed.dic.model.Tour;

/**
 * The liked words of the current table. The list is read again on every resume, so a word unliked
 * on its detail screen is gone on return.
 */
public class LikeActivity extends Help {

	private ToursDataSource datasource;
	private ListView listview;

	public LikeActivity() {
		layout = R.layout.like;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		datasource = new ToursDataSource(this);
		listview = (ListView) findViewById(R.id.list_like);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(LikeActivity.this, TourDetailActivity.class);
				intent.putExtra(".model.Tour", (Tour) parent.getItemAtPosition(position));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		datasource.open();
		listview.setAdapter(new TourListAdapter(this, datasource.Search_Liked(), listview));
	}

	@Override
	protected void onPause() {
		datasource.close();
		super.onPause();
	}
}
