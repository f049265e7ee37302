/*
 * Sells the premium upgrade through IabHelper and then checks the purchase with
 * Cheker.GET_Server_Response. onCreate styles the screen and starts helper setup. On success it
 * queries the inventory for the premium SKU to show its price, and runs the verification task if
 * the SKU is already owned. Until that query answers, isMyTask is false and the buy button, back
 * key and toolbar home only show a wait toast. A finished purchase stores its token, disables the
 * button and runs verify_buying, whose response string decides between Cheker.saveData and
 * re-enabling the button. onActivityResult must pass results to the helper for a purchase to
 * finish.
 */
package com.elvobex.almonjed.dic.billing;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvobex.almonjed.dic.R;
import com.elvobex.almonjed.dic.util.IabHelper;
import com.elvobex.almonjed.dic.util.IabResult;
import com.elvobex.almonjed.dic.util.Inventory;
import com.elvobex.almonjed.dic.util.Purchase;
import com.elvobex.almonjed.dic.util.SkuDetails;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

public class Buy extends AppCompatActivity {
    private ImageView img;
    private IabHelper buyHelper;
    private Button butBuy;
    /**
     * Set true once the inventory query answers, whether or not a price was read; stays false if
     * billing setup fails.
     */
    private boolean isMyTask = false;
    /**
     * Executed from mGotInventoryListener only when the premium SKU is already owned; the purchase
     * path creates its own verify_buying instance.
     */
    private verify_buying mTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTask = new verify_buying();
        setContentView(R.layout.buy_premium_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_buy);
        setSupportActionBar(toolbar);

        // Wrapped so that a missing action bar does not stop the rest of onCreate.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception e) {
        }

        img = (ImageView) findViewById(R.id.imageView2);
        // img must be assigned before bitMap, which puts the scaled screenshot into it.
        bitMap(this);

        TextView tv = (TextView) findViewById(R.id.rahnoma);

        tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String url = "https://cafebazaar.ir/help/?l=fa/";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        Typeface farsi = Typeface.createFromAsset(getAssets(), "font/IranSans.ttf");
        TextView txtsize1 = (TextView) findViewById(R.id.textView01);
        TextView txtsize3 = (TextView) findViewById(R.id.textView03);
        TextView txtsize4 = (TextView) findViewById(R.id.textView04);
        TextView txtsize5 = (TextView) findViewById(R.id.textView05);
        TextView txtsize6 = (TextView) findViewById(R.id.textView06);
        TextView txtsize7 = (TextView) findViewById(R.id.textView07);
        TextView txtsize8 = (TextView) findViewById(R.id.textView08);
        TextView txtsize9 = (TextView) findViewById(R.id.textView09);
        TextView txtsize10 = (TextView) findViewById(R.id.textView10);
        TextView txtsize11 = (TextView) findViewById(R.id.textView11);
        TextView txtsize12 = (TextView) findViewById(R.id.textView12);
        TextView tvPrice = (TextView) findViewById(R.id.price);
        final TextView finalPricetv = tvPrice;
        tvPrice.setTypeface(farsi);
        txtsize1.setTypeface(farsi);
        txtsize3.setTypeface(farsi);
        txtsize4.setTypeface(farsi);
        txtsize5.setTypeface(farsi);
        txtsize6.setTypeface(farsi);
        txtsize7.setTypeface(farsi);
        txtsize8.setTypeface(farsi);
        txtsize9.setTypeface(farsi);
        txtsize10.setTypeface(farsi);
        txtsize11.setTypeface(farsi);
        txtsize12.setTypeface(farsi);
        tv.setTypeface(farsi);

        butBuy = (Button) findViewById(R.id.button_buy);
        // Disabled until billing setup succeeds, so no purchase can start before the helper is
        // ready.
        butBuy.setEnabled(false);

        buyHelper = new IabHelper(this, Billing.PUBLIC_KEY);
        final ArrayList<String> moreSkus = new ArrayList<String>();
        moreSkus.add(Billing.SKU_NAME_PREMIUM);
        // Setup completes asynchronously, so the price query is started only from its success
        // callback.
        buyHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {
                    butBuy.setEnabled(true);
                    tvPrice.setText("در حال انتظار جهت دریافت قیمت");
                    // Passing true with moreSkus asks for SKU details as well as owned purchases,
                    // which is where the price comes from.
                    buyHelper.queryInventoryAsync(true, moreSkus, new IabHelper.QueryInventoryFinishedListener() {
                        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                            if (result.isSuccess()) {
                                SkuDetails details = inv.getSkuDetails(Billing.SKU_NAME_PREMIUM);
                                // If reading the price throws, for instance when no details came
                                // back for the SKU, a network error toast is shown; both paths
                                // still set isMyTask so the user can leave or retry.
                                try {
                                    String price = details.getPrice();
                                    finalPricetv.setText(price);
                                    isMyTask = true;

                                } catch (Exception e) {
                                    isMyTask = true;
                                    Cheker.toast(getBaseContext(), "خطا در اتصال به شبکه");
                                    e.printStackTrace();
                                }

                                butBuy.setEnabled(true);
                                // The same result goes on to mGotInventoryListener, which decides
                                // whether the premium SKU is already owned.
                                mGotInventoryListener.onQueryInventoryFinished(result, inv);
                            } else {
                                isMyTask = true;
                                finalPricetv.setText("قیمت دریافت نشد");
                                butBuy.setEnabled(true);
                            }
                        }
                    });
                }
            }
        });

        butBuy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isMyTask == true) {
                    // A purchase needs the store package installed and a connection; when either
                    // is missing only a toast is shown.
                    if (Cheker.isPackageInstalled(getBaseContext(), "com.farsitel.bazaar")) {
                        if (Cheker.isConnected(getBaseContext())) {
                            // This request code comes back through onActivityResult, which passes
                            // it to the helper to finish the flow.
                            buyHelper.launchPurchaseFlow(Buy.this, Billing.SKU_NAME_PREMIUM, Cheker.BUY_REQUEST_CODE,
                                    mPurchaseFinishedListener, "payload-string");
                        } else {
                            Cheker.toast(getBaseContext(), "دستگاه خود را به اینترنت متصل کنید");
                        }

                    } else {
                        Cheker.toast(getBaseContext(), "لطفا برنامه بازار را بر روی دستگاه خود نصب نمایید!");
                    }
                } else {
                    Cheker.toast(getBaseContext(), "لطفا تا دریافت قیمت صبر فرمایید");
                }
            }
        });
        actionBar();
        // Only on API 19 is the status bar made translucent and tinted with the primary color;
        // other versions keep the default bar.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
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
            // OR sets the translucent flag and AND with the complement clears it, leaving every
            // other window flag untouched.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this call the helper never sees the purchase result and
        // mPurchaseFinishedListener is not invoked.
        buyHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * On success the token is saved in "Prefs", the button is disabled so a second purchase cannot
     * start during the check, and a new verify_buying task runs.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase info) {
            if (result.isSuccess()) {
                SharedPreferences shared = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                editor.putString("",  info.getToken());
                editor.apply();
                String msg = "در حال بررسی وضعیت خرید...";
                Cheker.toast(getBaseContext(), msg);
                Cheker.toast(getBaseContext(), "لطفا چند لحضه صبر فرمایید...");
                butBuy.setEnabled(false);
                new verify_buying().execute(Cheker.urls);
            } else {
                Cheker.toast(getBaseContext(), "خرید ناموفق");
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper when the activity is destroyed.
        buyHelper.dispose();
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);

    }

    @Override
    public void onBackPressed() {
        // Leaving is refused until the price query has answered, matching the home button handling
        // below.
        if (isMyTask) {
            super.onBackPressed();
        } else {
            Cheker.toast(getBaseContext(), "لطفا تا دریافت قیمت از بازار صبر فرمایید");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            if (isMyTask) {
                finish();
            } else {
                Cheker.toast(getBaseContext(), "لطفا تا دریافت قیمت از بازار صبر فرمایید");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Re-enables the button in both branches; only an owned premium SKU starts mTask.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult iabResult, Inventory inventory) {

            if (iabResult.isSuccess()) {
                butBuy.setEnabled(true);
                boolean premium = inventory.hasPurchase(Billing.SKU_NAME_PREMIUM);
                if (premium == true) {
                    mTask.execute(Cheker.urls);
                }
            } else {
                butBuy.setEnabled(true);
            }

        }
    };

    /**
     * Calls Cheker.GET_Server_Response off the main thread and interprets its string on the main
     * thread.
     */
    private class verify_buying extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            String s = null;
            // When offline the task returns null, which onPostExecute handles by re-enabling the
            // button with no message.
            if (Cheker.isConnected(getBaseContext())) {
                SharedPreferences prefs = getSharedPreferences("Prefs",Context.MODE_PRIVATE);
                // The "no" counter starts at 0 and becomes 1 after an HTML response, so later
                // checks pass 1.
                int no = prefs.getInt("no", 0);
                s = Cheker.GET_Server_Response(no, getBaseContext());
            }
            return s;
        }

        @Override
        protected void onPostExecute(String result) {
            // no response when the device went offline
            if (result == null) {
                butBuy.setEnabled(true);
                return;
            }
            // Checks run in order: "purchase: ok" saves the premium state, an empty string is
            // shown as an unconfirmed payment, and text containing HTML sets "no" and asks for a
            // retry; other text changes nothing.
            if (result.contains("purchase: ok")) {
                Cheker.saveData(getBaseContext());
                return;
            } else if (result.isEmpty()) {
                butBuy.setEnabled(true);
                Cheker.toast(getBaseContext(), "پرداخت شما مورد تایید نیست!");
                return;
            } else if (result.contains("HTML")) {
                SharedPreferences shared = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                editor.putInt("no",1);
                editor.apply();
                butBuy.setEnabled(true);
                Cheker.toast(getBaseContext(), "خطا در ارتباط با سرور!!\nلطفا دوباره تلاش کنید..");

            }   }
    }



    /**
     * Fits the screenshot to the screen width at a fixed height-to-width ratio when the image is
     * wider than the screen, and otherwise keeps its own size.
     */
    private void bitMap(Context context) {
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.screen_shot01);
        int orgHeight = bmp.getHeight();
        int orgWidth = bmp.getWidth();
        // height-to-width ratio of the screenshot
        float define = 1.561F;
        int newWidth = context.getResources().getDisplayMetrics().widthPixels;
        // A 1080-pixel-wide screen gives 1080 × 1.561 = 1685.88, truncated to a height of 1685.
        int newHeight = (int) (newWidth * define);

        // A 1440-pixel image on that screen is scaled down; a 720-pixel one is recreated at its
        // original width and height.
        if (orgWidth > newWidth)
            bmp = Bitmap.createScaledBitmap(bmp, newWidth, newHeight, true);
        else
            bmp = Bitmap.createScaledBitmap(bmp, orgWidth, orgHeight, true);

        img.setImageBitmap(bmp);
    }
}
