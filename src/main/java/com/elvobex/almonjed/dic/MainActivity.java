/*
 * Runs the dictionary's main screen. Each keystroke in the search box starts a background query
 * through ToursDataSource, and the results appear in a TourListAdapter that is rebuilt for every
 * new search. Scrolling to the bottom fetches another page, using the current row count as the
 * offset, and appends it to the same adapter. Shared fields link these parts: share_byte picks
 * start, middle or end matching, searchColumn and tableColumn pick the direction, isMyTask marks a
 * query in flight, and chechEmpty stops paging. A private preferences file holds the purchase flag
 * and one-time help and rating flags; the purchase flag gates Arabic-to-Farsi search, banner ads
 * and some menu entries.
 */
package com.elvobex.almonjed.dic;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.elvobex.almonjed.dic.billing.Buy;
import com.elvobex.almonjed.dic.db.ToursDataSource;
import com.elvobex.almonjed.dic.model.Tour;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import ir.adad.client.Adad;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener {


    /**
     * Holds the navigation drawer, which opens from the right edge; the toolbar button, the
     * hardware menu key and the back key all toggle or close it on Gravity.RIGHT.
     */
    private DrawerLayout drawer;
    /**
     * Column handed to every ToursDataSource search call; it is "matn" in Farsi-to-Arabic mode and
     * "search" in Arabic-to-Farsi mode.
     */
    private String searchColumn;
    /**
     * Table name for the current search direction, always set together with searchColumn; because
     * it is public and static, other classes can read it too.
     */
    public static String tableColumn;


    private ToursDataSource datasource;
    public ListView listview;
    private ArrayAdapter<Tour> adaptor;
    private EditText editText;
    private Button serach_btn;

    public static final String LOGTAG = "EXPLORECA";

    public ProgressBar pb;
    public boolean bln = false;
    /**
     * Holds the most recent full search task; each keystroke replaces it with a new instance,
     * because an AsyncTask can be executed only once.
     */
    private MyBackground task;
    /**
     * Holds the most recent paging task; it is created only from onScroll.
     */
    private MyBackground2 task2;



    /**
     * Current result rows; MyBackground replaces this list, refreshDisplay wraps it in a new
     * adapter, and clearing it plus a refresh empties the screen.
     */
    private List<Tour> tours = new ArrayList<Tour>();

    private RadioGroup rdg;
    private TextView txt_radio;
    private ShowcaseView showcaseView;


    private SharedPreferences settings;
    private SharedPreferences.OnSharedPreferenceChangeListener listener;


    /**
     * True when no search or paging task is running; item clicks and further paging both wait on
     * it.
     */
    public boolean isMyTask = true;
    /**
     * Suppresses the "Farsi selected" toast on a selection that the code made itself.
     */
    private boolean announceFarsi = false;
    /**
     * Order must match the spinner branches: index 0 is Farsi-to-Arabic, index 1 is
     * Arabic-to-Farsi.
     */
    private String[] languages = {"فارسی به عربی", "عربی به فارسی"};

    private boolean isOnce;
    private SharedPreferences.Editor editor;
    /**
     * Step counter for the pre-Lollipop guided tour; each tour button click increments it, and
     * show_while resets it to -1 when the tour ends.
     */
    private int n = 0;

    /**
     * Saves the Farsi-mode match type while Arabic mode forces middle matching, so switching back
     * restores it; for example, start mode 0 becomes xchange 0, and returning to Farsi sets
     * share_byte back to 0.
     */
    byte xchange = 0;


    /**
     * True while the search-options panel lnl is hidden; the search button flips it, and reaching
     * the list bottom with the panel open hides it again.
     */
    boolean checkd = true;
    /**
     * The four animators are loaded only on a search button click; onScroll uses a2 and banimation
     * only when checkd is false, which happens only after such a click, so they are never null
     * there.
     */
    private Animator sanimation;
    private Animator banimation;
    private Animator a1;
    private Animator a2;
    private LinearLayout lnl;

    /**
     * Last text typed in the search box; a radio button change reruns the query with it.
     */
    private String srch = " ";
    /**
     * True once a paging query returns no rows; MyBackground resets it on every new search so
     * paging can resume.
     */
    private boolean chechEmpty = false;


    /**
     * Purchase flag, read once from the "buy" preferences in sheredPrefs and not updated elsewhere
     * in this class.
     */
    private boolean isBuy;
    /**
     * First visible row and visible count from the latest scroll callback; onResume uses them to
     * rebind only the visible rows after a settings change.
     */
    private int first;
    /**
     * Position of the row last opened in the detail screen, so onResume can apply a like change to
     * that row alone.
     */
    private int pos;
    /**
     * Match type for the database query: 0 runs Search_First, 1 runs Search_Middle and 2 runs
     * Search_Last, together with their paged variants.
     */
    byte share_byte;
    private boolean isSay;
    private Toast backtoast;
    private SharedPreferences preferences;
    private boolean isSeeHelp;
    private int VICount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ad library initialization comes before any call to enable or disable banners, including
        // the one in sheredPrefs below.
        Adad.initialize(getApplicationContext());
        setContentView(R.layout.activity_main);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // search() must run before the spinner listener is attached, because that listener uses
        // the editText field which search() assigns.
        search();
        // Loads the preference flags before the spinner and list listeners are built, since
        // several branches read isBuy and the editor.
        sheredPrefs();






        Spinner sp = (Spinner) findViewById(R.id.laguage_sp);
        TextView sptxt = (TextView) findViewById(R.id.tv_language_change);
        sptxt.setTypeface(Typeface.createFromAsset(getAssets(), "font/Koodak.ttf"));

        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(this, R.layout.row_spinner, languages);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(R.layout.row_spinners_dropdown);
        // Apply the adapter to the spinner
        sp.setAdapter(adapter);
        sp.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Spinner positions follow the languages array; position 1 is accepted only when
                // the app is bought, and every other case falls through to the upgrade dialog.
                if (position == 0) {


                    searchColumn = "matn";
                    tableColumn = "farsitoarabic";

                    // announceFarsi stays false until this branch has run once, or after a rejected
                    // Arabic choice. So the automatic return to Farsi shows no toast.
                    if (announceFarsi) {
                        showCustomAlert("جستجو در فارسی انتخاب شد");
                    }
                    editText.setHint("جستجو در کلمات فارسی");
                    // Restores the Farsi-mode match type saved in xchange; because xchange starts
                    // at 0, the first pass through here selects start matching.
                    share_byte = xchange;
                    editText.setText("");
                    // tours starts empty, so before any search this shows an empty list.
                    try {
                        tours.clear();
                        refreshDisplay();
                    } catch (Exception e) {
                    }
                    // changeRadio checks the matching radio button; if that button was not already
                    // checked, the radio listener fires and reruns refresh(srch) with the restored
                    // mode.
                    changeRadio(share_byte);

                    announceFarsi = true;

                } else if (position == 1 && isBuy) {


                    // The Arabic help prompt appears each time Arabic is chosen until its "view"
                    // button has stored isSee as true.
                    isSeeHelp = preferences.getBoolean("isSee", false);
                    if (!isSeeHelp) {
                        Dialog_Help();
                    }

                    searchColumn = "search";
                    tableColumn = "arabictofarsi";
                    showCustomAlert("جستجو در عربی انتخاب شد");
                    editText.setHint("جستجو در کلمات عربی");
                    editText.setText("");
                    try {

                        tours.clear();
                        refreshDisplay();
                    } catch (Exception e) {

                    }
                    // Saves the current Farsi match type before middle matching is forced; for
                    // example, a share_byte of 2 is kept in xchange and restored when Farsi is
                    // chosen again.
                    xchange = share_byte;
                    share_byte = 1;
                    changeRadio(share_byte);


                } else {
                    Dialog_Demo();
                    announceFarsi = false;
                    // Resets the spinner to Farsi, which runs the position-0 branch again with
                    // announceFarsi false, so no toast appears.
                    sp.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        // Initialize the NavigationDrawer

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toolbar argument is null, so the toggle only tracks drawer state and draws no
        // hamburger button; the drawer opens from the menu item or the menu key.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        pb = (ProgressBar) findViewById(R.id.progressBar);


        pb.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(this)
                .interpolator(new AccelerateInterpolator())
                .build());

        pb.getIndeterminateDrawable().setColorFilter(
                getResources().getColor(R.color.colorPBar),
                PorterDuff.Mode.SRC_IN);

        settings = PreferenceManager.getDefaultSharedPreferences(this);


        // The field keeps a strong reference to the listener, because SharedPreferences holds
        // registered listeners only weakly.
        listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            public void onSharedPreferenceChanged(SharedPreferences sharedPref, String key) {
                refreshDisplay(); //call refresh on any change
            }
        };

        //Let's register our preference listener with the SharedPreferences object
        settings.registerOnSharedPreferenceChangeListener(listener);


        datasource = new ToursDataSource(this);
        datasource.open();





        // These defaults give a first search a valid column and table even before the spinner
        // reports its initial selection.
        searchColumn = "matn";
        tableColumn = "farsitoarabic";



        serach_btn = (Button) findViewById(R.id.search_btn);

        listview = (ListView) findViewById(R.id.list);


        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                first = firstVisibleItem;
                VICount = visibleItemCount;
                // Paging happens only when the list is longer than the screen; a result set that
                // fits on one screen never asks for more rows.
                if (totalItemCount > visibleItemCount) {

                    // The index just past the last visible row; for example, first 12 plus 8
                    // visible makes 20, and with 20 rows in total that counts as reaching the
                    // bottom.
                    int l = visibleItemCount + firstVisibleItem;
                    if (l >= totalItemCount) {
                        // While the options panel is open, reaching the bottom first slides the
                        // panel away, and paging waits for the next bottom hit.
                        if (!checkd) {

                            a2.setTarget(listview);
                            banimation.setTarget(lnl);
                            a2.start();
                            banimation.start();
                            checkd = true;
                        } else {
                            // isMyTask is false from the start of any search task until it ends, so
                            // a second page is not requested while one is queued or fetched.
                            // chechEmpty becomes true once a page comes back empty and stays so
                            // until the next new search.
                            if (isMyTask) {

                                if (!chechEmpty) {

                                    task2 = new MyBackground2();
                                    // The current row count is the offset for the next page; for
                                    // example, 20 shown rows request rows from offset 20 onward.
                                    String[] array = {srch, String.valueOf(totalItemCount)};

                                    task2.execute(array);

                                    if (isBuy){
                                        Adad.disableBannerAds();
                                    }else Adad.enableBannerAds();

                                }else{
                                    Adad.disableBannerAds();
                                }


                            }
                        }

                    }else {
                        if (isBuy){
                            Adad.disableBannerAds();
                        }else if (!Adad.areBannerAdsEnabled()) Adad.enableBannerAds();
                    }
                }
            }
        });



        // Radio buttons select the match type; each change stores share_byte, updates the caption
        // and reruns the current search.
        rdg = (RadioGroup) findViewById(R.id.radioGroup);
        txt_radio = (TextView) findViewById(R.id.textView_radio);
        txt_radio.setTypeface(Typeface.createFromAsset(getAssets(), "font/Koodak.ttf"));

        share_byte = 1;
        rdg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.radioButton:
                        share_byte = 0;

                        changeRadio(share_byte);

                        refresh(srch);

                        break;

                    case R.id.radioButton2:
                        share_byte = 1;

                        changeRadio(share_byte);
                        refresh(srch);

                        break;

                    case R.id.radioButton3:
                        share_byte = 2;

                        changeRadio(share_byte);
                        refresh(srch);

                        break;

                    default:
                        break;
                }
            }
        });


        lnl = (LinearLayout) findViewById(R.id.toolbar_below);

        serach_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The animators are inflated again on every click, so each run starts from fresh
                // animator objects.
                sanimation = AnimatorInflater.loadAnimator(MainActivity.this, R.animator.trans);
                banimation = AnimatorInflater.loadAnimator(MainActivity.this, R.animator.trans_back);
                a1 = AnimatorInflater.loadAnimator(MainActivity.this, R.animator.trans2);
                a2 = AnimatorInflater.loadAnimator(MainActivity.this, R.animator.trans_back2);

                // When the panel is hidden, this makes it visible and slides it and the list in;
                // otherwise it reverses both animations.
                if (checkd) {
                    lnl.setVisibility(View.VISIBLE);
                    sanimation.setTarget(lnl);

                    a1.setTarget(listview);
                    a1.start();
                    sanimation.start();
                    checkd = false;

                } else {
                    a2.setTarget(listview);
                    banimation.setTarget(lnl);
                    a2.start();
                    banimation.start();
                    checkd = true;

                }

            }
        });

        // Only on Android 4.4 does the app make the status bar translucent, tint it, and show a
        // spacer two-thirds of the status bar's height under it; for example, a 75 px bar gives a
        // 50 px spacer.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {

            LinearLayout layout = (LinearLayout) findViewById(R.id.linearActionBar);
            layout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
            lp.height = getStatusBarHeight() * 2 / 3;
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorPrimary);


        }

        TextView erteqa = (TextView) findViewById(R.id.erteqatxt);
        // The upgrade link is hidden once the app is bought; its click listener is still attached.
        if (isBuy){
            erteqa.setVisibility(View.GONE);
        }
        erteqa.setTypeface(Typeface.createFromAsset(getAssets(), "font/Koodak.ttf"));
        erteqa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(MainActivity.this, Buy.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);

                } catch (Exception e) {

                }
            }
        });




    }


    /**
     * Toggles only the translucent-status bit and leaves the other window flags unchanged; KitKat
     * is the first API level that has this flag.
     */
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
    public void onBackPressed() {

        // Back first closes an open drawer and does nothing else on that press.
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT);
        } else {

            isSay = preferences.getBoolean("isSay", false);

            // Until the user has chosen to rate, every back press outside the drawer shows the
            // exit-or-rate dialog instead of the two-press exit.
            if (!isSay){

                new AlertDialog.Builder(this).setTitle("خروج").setMessage("با 5 ستاره از ما حمایت کنید!"
                ).setPositiveButton("خروج", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        finish();
                    }
                }).setNegativeButton("نظر دادن!", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            // The flag is committed before the store app is launched; if the
                            // launch throws, it is set back to false so the dialog appears again.
                            editor.putBoolean("isSay",true);
                            editor.commit();
                            Intent intent = new Intent(Intent.ACTION_EDIT);
                            intent.setData(Uri.parse("bazaar://details?id=com.elvobex.almonjed.dic"));
                            intent.setPackage("com.farsitel.bazaar");
                            startActivity(intent);



                        } catch (Exception e) {
                            editor.putBoolean("isSay",false);
                            editor.commit();

                            showCustomAlert(" ابتدا کافه بازار را نصب فرماييد");
                        }
                    }
                }).show();


            } else if (((backtoast == null || backtoast.getView().getWindowToken() == null))){
                backtoast = Toast.makeText(this, "برای خروج یک بار دیگر فشار دهید", Toast.LENGTH_SHORT);
                backtoast.show();
            } else {
                finish();
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action_settings item toggles the drawer rather than opening a settings screen; the
        // real settings screen is reached from the drawer.
        if (item.getItemId() == R.id.action_settings) {
            if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                drawer.closeDrawer(Gravity.RIGHT);
            } else {
                drawer.openDrawer(Gravity.RIGHT);
            }
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.settings) {

            Intent intent = new Intent(this, Setting.class);
            intent.putExtra("btn", 31);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);


        } else if (id == R.id.likeing) {
            try {
                // Clears the search and the results before the liked-words screen opens; clearing
                // the text triggers the watcher, and refresh ignores the empty string.
                editText.setText("");
                tours.clear();
                refreshDisplay();
            } catch (Exception e) {
            }
            Intent l = new Intent(this, LikeActivity.class);
            startActivity(l);
            overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);


        }  else if (id== R.id.upgrade) {

            // The upgrade screen is offered only when the app has not been bought; otherwise a
            // notice says it already has.
            if (!isBuy) {
                Intent l = new Intent(this, Buy.class);
                startActivity(l);
                overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
            } else {
                showCustomAlert("شما قبلا به نسخه طلایی ارتقاء یافته اید");
            }

        }  else if (id == R.id.other_app) {

            try {
                Intent a = new Intent(Intent.ACTION_VIEW);
                a.setData(Uri.parse("bazaar://collection?slug=by_author&aid=example_dev-1000"));
                a.setPackage("com.farsitel.bazaar");
                startActivity(a);


            } catch (Exception e) {

                showCustomAlert(" ابتدا کافه بازار را نصب فرماييد");
            }

        }

        else if (id == R.id.send) {

            try {
                // Shares this app's own package file, whose location comes from sourceDir, through
                // the system chooser; any failure is only printed.
                ApplicationInfo app = getApplicationContext().getApplicationInfo();
                String filePath = app.sourceDir;

                Intent intent = new Intent(Intent.ACTION_SEND);

                intent.setType("application/vnd.android.package-archive");

                // Append file and send Intent
                File originalApk = new File(filePath);

                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(originalApk));

                startActivity(Intent.createChooser(intent, "Share app"));


            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (id== R.id.refrence) {

            Intent l = new Intent(this, Refrences.class);
            startActivity(l);
            overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);

        }else if (id == R.id.nav_exit) {

            new AlertDialog.Builder(this).setTitle("خروج").setMessage("آیا میخواهید خارج شوید؟").setPositiveButton("بله", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    finish();
                }
            }).setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {


                }
            }).show();

        }
        else if (id== R.id.about_us) {

            Intent l = new Intent(this, About.class);
            startActivity(l);
            overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        } else if (id== R.id.learning) {

            Intent l = new Intent(this, Help.class);
            startActivity(l);
            overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);

        }else if (id== R.id.arabic_learn) {

            if (isBuy) {
                Intent l = new Intent(this, HelpArab.class);
                startActivity(l);
                overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
            }else{
                showCustomAlert("این بخش در نسخه طلایی کاربرد پیدا می کند");
            }

        }else if (id == R.id.say) {

            // Keeps the earlier value so that a failed store launch sets the flag back to false
            // only when it was false before; a true value set earlier stays true.
            isSay = preferences.getBoolean("isSay", false);
            try {
                editor.putBoolean("isSay",true);
                editor.commit();
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setData(Uri.parse("bazaar://details?id=com.elvobex.almonjed.dic"));
                intent.setPackage("com.farsitel.bazaar");
                startActivity(intent);



            } catch (Exception e2) {
                if(!isSay){
                editor.putBoolean("isSay",false);
                editor.commit();
                }
                showCustomAlert(" ابتدا کافه بازار را نصب فرماييد");
            }
        }

        // Every drawer selection closes the drawer, including selections that open another screen.
        drawer.closeDrawer(Gravity.RIGHT);
        return true;
    }


    /**
     * Builds a new adapter over the current tours list on each call, so the list shows the latest
     * results and scrolls back to the top; use adaptor.addAll to append without that reset.
     */
    public void refreshDisplay() {


        adaptor = new TourListAdapter(this,
                tours, listview);
        listview.setAdapter(adaptor);


        listview.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening a row is refused while a query is running, because the list may be
                // replaced or extended under the tap.
                if (isMyTask) {
                    Tour ctour = adaptor.getItem(position);
                    pos = position;

                    Intent intent = new Intent(MainActivity.this, TourDetailActivity.class);
                    // The tapped row is sent to the detail screen under the ".model.Tour" key; pos
                    // remembers it so a like change there can be applied on return.
                    intent.putExtra(".model.Tour", ctour);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                } else {
                    showCustomAlert("لطفا تا اتمام جستجو صبر فرمایید");
                }

            }
        });


    }

    /**
     * The database stays open until onDestroy, so a search still running when another screen
     * opens can finish; open returns that same database here. If the detail screen changed a
     * like, only the row tapped last, at pos, is updated. A settings change rebinds only the rows
     * that were visible.
     */
    protected void onResume() {
        super.onResume();
        datasource.open();

        // Applies the like to the item's data first, then rebinds the row's view in place; the try
        // block covers the case where the adapter is not built yet or pos is out of range.
        if (TourDetailActivity.bLikeChanges) {
            try {
                adaptor.getItem(pos).setLike(TourDetailActivity.likeChanges);
                updateItemAtPosition(pos);
            } catch (Exception e) {
            }
        }
        if (Setting.ifListChange) {
            //Update the items that are visible in the ListView
            updateListVisible(first, VICount);
            //Reset the detection flag
            Setting.ifListChange = false;
        }
    }

    protected void onDestroy() {
        // The database is closed before super.onDestroy, the last point at which this activity
        // uses it.
        datasource.close();
        super.onDestroy();
    }


    public void search() {
        editText = (EditText) findViewById(R.id.search_text);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button and the search field's layout parameters are rebuilt on every
                // keystroke: when the text is empty the field extends to the search button, and
                // when it is not empty the field stops at the visible clear button.
                Button btn = (Button) findViewById(R.id.button_clean);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                if (s.toString().length() == 0) {

                    btn.setVisibility(View.INVISIBLE);
                    params.addRule(RelativeLayout.LEFT_OF, R.id.search_btn);


                    editText.setLayoutParams(params);
                }
                if (s.toString().length() > 0) {
                    btn.setVisibility(View.VISIBLE);
                    params.addRule(RelativeLayout.LEFT_OF, R.id.button_clean);
                    editText.setLayoutParams(params);
                    // The clear button empties the text and then the results, because refresh
                    // skips the empty string and would leave the old rows on screen.
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            editText.setText("");
                            try {
                                tours.clear();
                                refreshDisplay();
                            } catch (Exception e) {

                            }
                        }
                    });

                }
                srch = s.toString();

                // Each keystroke starts its own search task; with the default serial execution of
                // AsyncTask.execute, tasks run in order, so the last keystroke's rows are the ones
                // left on screen.
                refresh(s.toString());

            }

            public void afterTextChanged(Editable s) {


            }

        });


    }

    public void refresh(String Search) {
        // Empty text starts no query, so the list keeps whatever it last showed until something
        // clears it.
        if (Search.length() >= 1) {

            task = new MyBackground();
            task.execute(Search);
            bln = true;
        }


    }


    private class MyBackground extends AsyncTask<String, Void, Void> {


        @Override
        protected void onPreExecute() {
            // Set on the UI thread before the task is queued, so paging and item clicks are
            // blocked at once rather than only when the query starts.
            isMyTask = false;
            pb.setVisibility(View.VISIBLE);
            pb.setIndeterminate(true);


        }

        @Override
        protected Void doInBackground(String... str) {
            isMyTask = false;
            // A new search always reopens paging, even when the previous query had run out of
            // pages.
            chechEmpty = false;
            // Exactly one of the three branches runs for the values 0, 1 and 2; any other value
            // leaves tours unchanged.
            if (share_byte == 0) {
                tours = datasource.Search_First(searchColumn, str[0], tableColumn);
            }
            if (share_byte == 1) {

                tours = datasource.Search_Middle(searchColumn, str[0], tableColumn);
            }
            if (share_byte == 2) {

                tours = datasource.Search_Last(searchColumn, str[0], tableColumn);
            }
            return null;
        }


        protected void onPostExecute(Void v) {


            isMyTask = true;
            // Rebuilding the adapter here shows the new tours list; this must run on the UI
            // thread, which onPostExecute provides.
            refreshDisplay();
            pb.setIndeterminate(false);
            pb.setVisibility(View.INVISIBLE);

        }

    }

    private class MyBackground2 extends AsyncTask<String, Void, Void> {

        /**
         * Starts as an empty list, so if the query throws, onPostExecute adds nothing.
         */
        private List<Tour> page = new ArrayList<Tour>();


        @Override
        protected void onPreExecute() {
            isMyTask = false;
            pb.setVisibility(View.VISIBLE);
            pb.setIndeterminate(true);


        }

        /**
         * Runs the paged variant of the query chosen by share_byte, starting at the offset in
         * str[1]. An empty page sets chechEmpty, which stops further paging in onScroll and turns
         * off banner ads. Any exception is swallowed, and the task still ends normally with an
         * empty page.
         */
        @Override
        protected Void doInBackground(String... str) {
            isMyTask = false;


            try {
                if (!chechEmpty) {
                    if (share_byte == 0) {
                        // str[1] holds the row count as a string; Integer.valueOf turns it back
                        // into the offset, and a bad value is caught below.
                        page = datasource.Search_First2(searchColumn, str[0], tableColumn, Integer.valueOf(str[1]));
                        chechEmpty = page.isEmpty();
                    }
                    if (share_byte == 1) {

                        page = datasource.Search_Middle2(searchColumn, str[0], tableColumn, Integer.valueOf(str[1]));
                        chechEmpty = page.isEmpty();
                    }
                    if (share_byte == 2) {

                        page = datasource.Search_Last2(searchColumn, str[0], tableColumn, Integer.valueOf(str[1]));
                        chechEmpty = page.isEmpty();
                    }
                    if (chechEmpty) {
                        Adad.disableBannerAds();
                    }
                }

            } catch (Exception e) {

            }
            return null;
        }


        /**
         * Appends the new page to the existing adapter, and so to tours, which it shows, rather
         * than rebuilding it, so the scroll position is kept. Nothing is added once the results
         * are exhausted.
         */
        protected void onPostExecute(Void v) {


            // Cleared before the result is checked, so an empty page still unblocks clicks and
            // future searches.
            isMyTask = true;
            if (!chechEmpty) {
                try {
                    adaptor.addAll(page);
                    adaptor.notifyDataSetChanged();
                } catch (Exception e) {

                }
            }

            pb.setIndeterminate(false);
            pb.setVisibility(View.INVISIBLE);

        }

    }

    private void showCustomAlert(String toast_text) {


        Context context = getApplicationContext();

        // Create layout inflator object to inflate toast.xml file
        LayoutInflater inflater = getLayoutInflater();

        // A quarter of the screen height is used as the top offset; for example, a 1920 px tall
        // screen places the toast 480 px below the top.
        int margin = context.getResources().getDisplayMetrics().heightPixels / 4;


        // Call toast.xml file for toast layout
        View toastRoot = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.custom_toast_layout_id));

        TextView text = (TextView) toastRoot.findViewById(R.id.toast_text);
        // The font is loaded from assets on every call.
        text.setTypeface(Typeface.createFromAsset(getAssets(), "font/IranSans.ttf"));
        text.setText(toast_text);

        Toast toast = new Toast(context);
        toast.setView(toastRoot);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, margin);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();

    }

    //Update a particular item
    private void updateItemAtPosition(int position) {
        // Turns the adapter position into a child index among the on-screen rows; for example,
        // position 14 with the first visible row at 10 is child 4.
        int visiblePosition = listview.getFirstVisiblePosition();
        View view = listview.getChildAt(position - visiblePosition);
        // Rebinds the existing row view with the item's current data instead of rebuilding the
        // whole adapter, so the scroll position stays where it is.
        listview.getAdapter().getView(position, view, listview);
    }

    private void changeRadio(byte i) {

        // The "see more" button appears only in middle-match mode, where its dialog explains the
        // mode; modes 0 and 2 hide it.
        Button btn = (Button) findViewById(R.id.button_see_more);
        switch (i) {
            case 0:
                btn.setVisibility(View.GONE);
                txt_radio.setText(Html.fromHtml("<font color='#212121'>" +
                        "ابتدا: جستجو در اول کلمه خواهد بود" +
                        "</font><br>" +
                        "<font color='#212121'>" +
                        "مثل " +
                        "</font>" +
                        "<font color='#d84315'>" +
                        "پر" +
                        "</font>" +
                        "<font color='#212121'>" +
                        " در پروانه" +
                        "</font>"));
                // Checking the button keeps the radio group in sync when the mode changes from
                // code; checking a button that is already checked fires no listener, so the call
                // chain from onCheckedChanged stops there.
                rdg.check(R.id.radioButton);
                break;
            case 1:

                btn.setVisibility(View.VISIBLE);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new AlertDialog.Builder(MainActivity.this).setTitle("توضیحات").setMessage("جستجو در این حالات شامل حالات ابتدا و انتها نیز می شود").setPositiveButton("خُب", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }).show();
                    }
                });
                txt_radio.setText(Html.fromHtml("<font color='#212121'>" + "شامل: جستجو در وسط کلمه خواهد بود" + "</font>" + "<br>" + "<font color='#212121'>" + "مثل " + "</font>" + "<font color='#d84315'>" + "نام" + "</font>" + "<font color='#212121'>" + " در سالنامه" + "</font>"));
                rdg.check(R.id.radioButton2);
                break;
            case 2:

                btn.setVisibility(View.GONE);
                txt_radio.setText(Html.fromHtml("<font color='#212121'>" + "انتها: جستجو در آخر کلمه خواهد بود" + "</font>" + "<br>" + "<font color='#212121'>" + "مثل " + "</font>" + "<font color='#d84315'>" + "مرد" + "</font>" + "<font color='#212121'>" + " در جوانمرد" + "</font>"));
                rdg.check(R.id.radioButton3);
                break;
        }

    }

    private void showCase() {
        // Starts the tour with no target; each button click increments n and lets show_while move
        // to the next step, while touches elsewhere are blocked.
        showcaseView = new ShowcaseView.Builder(this)
                .setTarget(Target.NONE)
                .setContentTitle("راهنما")
                .setContentText("دکمه شروع را بزنید")
                .hideOnTouchOutside()
                .withMaterialShowcase()
                .setStyle(R.style.CustomShowcaseTheme)
                .replaceEndButton(R.layout.showcase_buton_custom)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        n++;
                        show_while();
                    }
                })
                .blockAllTouches()
                .build();
        showcaseView.setButtonText("شروع");

    }


    private void show_while() {

        // Steps 1 to 3 point at the search button, the language spinner and the menu item, step 4
        // has no target, and any further click ends the tour.
        if (n == 1) {
            ViewTarget target4 = new ViewTarget(R.id.search_btn, this);
            showcaseView.show();
            showcaseView.setShowcase(target4, true);
            showcaseView.setContentTitle("حالات جستجو");
            showcaseView.setContentText("این دکمه برای تنظیم حالات جستجو بکار می رود و با زدن آن انواع حالات جستجو را مشاهده خواهید کرد");
            showcaseView.setButtonText("بعدی");
        } else if (n ==2) {
            ViewTarget target3 = new ViewTarget(R.id.laguage_sp, this);
            showcaseView.show();
            showcaseView.setShowcase(target3, true);
            showcaseView.setContentTitle("نوع جستجو");
            showcaseView.setContentText("با کلیک روی این بخش میتوانید نوع جستجو را که فارسی به عربی یا عربی به فارسی باشد را انتخاب کنید");
            showcaseView.setButtonText("بعدی");
        } else if (n ==3) {
            ViewTarget target1 = new ViewTarget(R.id.action_settings, this);
            showcaseView.show();
            showcaseView.setShowcase(target1, true);
            showcaseView.setContentTitle("منو");
            showcaseView.setContentText("با کلیک روی این دکمه منو را مشاهده خواهید کرد");
            showcaseView.setButtonText("بعدی");
        } else if (n ==4) {

            showcaseView.show();
            showcaseView.setShowcase(Target.NONE, true);
            showcaseView.setContentTitle("صفحه کلید");
            showcaseView.setContentText("برای جستجو در کلمات هم عربی و هم فارسی  تنها از صفحه کلید(کیبورد) فارسی استفاده کنید");
            showcaseView.setButtonText("پایان");

        }else{ showcaseView.hide();
            // Stores that the tour was seen so sheredPrefs does not start it again, and sets n to
            // -1 so one more click would start again from step 0.
            editor.putBoolean("isOnce", false);
            editor.apply();

            n=-1;
        }

    }

    private void sheredPrefs() {
        // Mode 0 is the private mode; this one file holds the buy, isOnce, isSay and isSee flags,
        // and the shared editor writes them.
        preferences = getSharedPreferences("buy", 0);
        editor = preferences.edit();
        isBuy = preferences.getBoolean("buy", false);
        isOnce = preferences.getBoolean("isOnce", true);
        // The ad state follows the purchase flag at startup; onScroll later switches ads again
        // when paging or when results run out.
        if (isBuy){
            Adad.disableBannerAds();
        }else Adad.enableBannerAds();
        if (isOnce){
            // Lollipop and later get a dialog that opens the Help screen, while older versions get
            // the in-place guided tour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Dialog_HelpAPI22();
            }else{
                showCase();
            }
        }
    }

    protected void Dialog_Demo() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setTitle("ارتقا به نسخه طلایی");
        dialog.setMessage(R.string.ertegha7);

        // The neutral button only closes the dialog; the positive and negative buttons both open
        // the purchase screen.
        dialog.setNeutralButton("الا نه", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface d, int which) {
                d.cancel();


            }
        });

        dialog.setPositiveButton("ارتقاء میدم", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface d, int which) {


                startActivity(new Intent(MainActivity.this, Buy.class));
                overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);


            }
        });

        dialog.setNegativeButton("چطوری!", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface d, int which) {

                startActivity(new Intent(MainActivity.this, Buy.class));
                overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);


            }
        });

        dialog.show();

    }


    protected void Dialog_Help() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setTitle("آموزش جستجو در عربی");
        dialog.setMessage("لطفا قبل از جستجو در کلمات عربی آموزش جستجو در کلمات عربی را مشاهده فرمایید");


        // The only button marks the help as seen before opening it; closing the dialog any other
        // way leaves isSee false, so the prompt returns.
        dialog.setPositiveButton("مشاهده!", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface d, int which) {

                editor.putBoolean("isSee", true);
                editor.commit();

                startActivity(new Intent(MainActivity.this, HelpArab.class));
                overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);


            }
        });

        dialog.show();
    }

    protected void Dialog_HelpAPI22() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setTitle("آموزش استفاده");
        dialog.setMessage("لطفا قبل از کار با نرم افزار آموزش راهنمای استفاده را مشاهده فرمایید");


        dialog.setPositiveButton("مشاهده!", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface d, int which) {


                // Like the tour's end step, this clears isOnce only when the user chooses to view
                // the help.
                editor.putBoolean("isOnce", false);
                editor.apply();
                startActivity(new Intent(MainActivity.this, Help.class));
                overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);


            }
        });

        dialog.show();
    }

    private void updateListVisible(int first, int vizCount) {
        //Update those items
        for (int i = 0; i < vizCount; i++) {
            updateItemAtPosition(i + first);
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean resalt = false;
        // The hardware menu key toggles the drawer and consumes the event; all other keys go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                drawer.closeDrawer(Gravity.RIGHT);
            } else {
                drawer.openDrawer(Gravity.RIGHT);
            }
            resalt = true;
        } else {
            resalt = super.onKeyUp(keyCode, event);
        }
        return resalt;
    }


    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension; if it is not found, the id is 0 and
        // the method returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
