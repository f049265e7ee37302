/*
 * Binds a list of Tour objects to rows that show a title, a description and a star, and lets the
 * user toggle a tour's like flag from the star. getView reuses row views through a Holder kept in
 * the view tag and reads the text size from the "sett" preferences on each call. The star's click
 * listener maps the clicked row back to a list position through the owning ListView. It then
 * writes the flag into the Tour, saves it through ToursDataSource between open and close, swaps
 * the image and shows a custom toast.
 */
package com.elvobex.almonjed.dic;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvobex.almonjed.dic.db.ToursDataSource;
import com.elvobex.almonjed.dic.model.Tour;

import java.util.List;

public class TourListAdapter extends ArrayAdapter<Tour> {


    /**
     * Text size read from preferences, used by setTextSize as sp; 14 when "lSize" was never
     * stored.
     */
    private int size;
    private SharedPreferences shp;
    private ToursDataSource dataSource;


    private Context context;
    private List<Tour> tours;
    private ListView listView;


    /**
     * The ListView is kept so the star's click handler can turn its clicked view back into a
     * position.
     */
    public TourListAdapter(Context context, List<Tour> tours, ListView listView) {
        super(context, R.layout.listitem_tour, tours);
        this.context = context;
        this.tours = tours;
        this.listView = listView;
    }


    @Override
    public View getView(int position, View convert, ViewGroup parent) {

        dataSource = new ToursDataSource(context);
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final Holder finalHolder;
        Holder holder = new Holder();
        Tour tour = tours.get(position);

        // Child views are looked up only when a row is first inflated; recycled rows bring their
        // Holder back through the tag.
        if (convert == null) {
            convert = vi.inflate(R.layout.listitem_tour, null);
            holder.up = (TextView) convert.findViewById(R.id.titleText);
            holder.down = (TextView) convert.findViewById(R.id.destText);
            holder.img = (ImageView) convert.findViewById(R.id.imageView_Like);

            convert.setTag(holder);
        } else {
            holder = (Holder) convert.getTag();
        }
        shp = context.getSharedPreferences("sett", Context.MODE_PRIVATE);
        size = shp.getInt("lSize", 14);
        Typeface farsi = Typeface.createFromAsset(context.getAssets(), "font/Koodak.ttf");
        holder.up.setTypeface(farsi);
        holder.up.setText(" " + tour.getTitle());
        holder.up.setTextSize(size);

        holder.down.setText(tour.getDescription());
        holder.down.setTypeface(farsi);
        holder.down.setTextSize(size);

        // A like value of 0 shows the empty star; any other value shows the filled one.
        holder.like = tour.getLike();
        if (holder.like == 0) {
            holder.img.setImageResource(R.drawable.star_unliked);

        } else {
            holder.img.setImageResource(R.drawable.star_liked);
        }
        finalHolder = holder;
        holder.img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The position is computed from the star's parent row at click time, not taken
                // from getView's argument, because rows are recycled for other items.
                int position = listView.getPositionForView((View) v.getParent());
                Tour tour = tours.get(position);
                if (tour.getLike() == 0) {
                    dataSource.open();
                    tour.setLike(1);
                    dataSource.updateLike(tour);
                    showCustomAlert("به لیست علاقه مندی اضافه شد");
                    finalHolder.img.setImageResource(R.drawable.star_liked);
                    dataSource.close();
                } else {
                    dataSource.open();
                    tour.setLike(0);
                    dataSource.updateLike(tour);
                    showCustomAlert("از لیست علاقه مندی حذف شد");
                    finalHolder.img.setImageResource(R.drawable.star_unliked);
                    dataSource.close();
                }
            }
        });
        return convert;
    }

    // holder for item's components
    public class Holder {
        TextView up;
        TextView down;
        ImageView img;
        int like;
    }
    /**
     * Shows a short custom-layout toast at top center, pushed down by a quarter of the screen
     * height; a 1920-pixel-high screen gives a 480-pixel offset.
     */
    private void showCustomAlert(String toast_text) {
        Context context = this.context.getApplicationContext();
        LayoutInflater li = LayoutInflater.from(this.context);
        int Margin = (this.context.getResources().getDisplayMetrics().heightPixels) / 4;
        View layout = li.inflate(R.layout.toast, null);
        TextView text = (TextView) layout.findViewById(R.id.toast_text);
        Typeface farsi = Typeface.createFromAsset(this.context.getAssets(), "font/IranSans.ttf");
        text.setTypeface(farsi);
        text.setText(toast_text);
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, Margin);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }


}
