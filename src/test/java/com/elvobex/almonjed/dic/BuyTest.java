package com.elvobex.almonjed.dic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.elvobex.almonjed.dic.billing.Buy;
import com.elvobex.almonjed.dic.billing.Cheker;
import com.elvobex.almonjed.dic.util.IabHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import ir.adad.client.Adad;
import verify.VerifyServer;

public class BuyTest extends AppCase {

	@After
	public void noPrice() {
		IabHelper.setPrice(null);
	}

	private static Buy buyScreen(MainActivity main) {
		drawer(main, R.id.upgrade);
		return next(main, Buy.class);
	}

	private static String price(Buy buy) {
		return ((TextView) buy.findViewById(R.id.price)).getText().toString();
	}

	@Test
	public void withoutAPriceTheBuyScreenSaysSoAndLetsTheUserLeave() {
		Buy buy = buyScreen(start());
		assertEquals("قیمت دریافت نشد", price(buy));
		buy.findViewById(R.id.button_buy).performClick();
		assertEquals("لطفا برنامه بازار را بر روی دستگاه خود نصب نمایید!", toast());
		buy.onBackPressed();
		assertTrue(buy.isFinishing());
	}

	@Test
	public void aPaymentIsSentForVerificationAndTheRefusalKeepsTheAppUnpaid() throws Exception {
		PackageInfo store = new PackageInfo();
		store.packageName = "com.farsitel.bazaar";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
		HttpServer server = VerifyServer.start(0);
		Cheker.urls[0] = "http://localhost:" + server.getAddress().getPort() + "/verify";
		try {
			IabHelper.setPrice("۵۰۰۰ تومان");
			MainActivity main = start();
			assertTrue(Adad.areBannerAdsEnabled());
			Buy buy = buyScreen(main);
			assertEquals("۵۰۰۰ تومان", price(buy));
			IabHelper.setPayment("token-7");
			buy.findViewById(R.id.button_buy).performClick();
			idle(null);
			assertTrue(VerifyServer.lastQuery.contains("token=token-7"));
			assertEquals("پرداخت شما مورد تایید نیست!", toast());
			assertFalse(prefs("buy").getBoolean("buy", false));
			assertTrue(buy.findViewById(R.id.button_buy).isEnabled());
		} finally {
			server.stop(0);
		}
		MainActivity main = start();
		((Spinner) main.findViewById(R.id.laguage_sp)).setSelection(1);
		idle(null);
		assertEquals("ارتقا به نسخه طلایی", dialogTitle());
		assertEquals(0, ((Spinner) main.findViewById(R.id.laguage_sp)).getSelectedItemPosition());
		press(DialogInterface.BUTTON_POSITIVE);
		next(main, Buy.class);
	}

	@Test
	public void theGoldVersionSearchesArabicWithItsGuideAndShowsNoAds() {
		prefs("buy").edit().putBoolean("buy", true).commit();
		MainActivity main = start();
		assertFalse(Adad.areBannerAdsEnabled());
		assertEquals(View.GONE, main.findViewById(R.id.erteqatxt).getVisibility());
		((Spinner) main.findViewById(R.id.laguage_sp)).setSelection(1);
		idle(null);
		assertEquals("آموزش جستجو در عربی", dialogTitle());
		press(DialogInterface.BUTTON_POSITIVE);
		back(next(main, HelpArab.class), main);
		assertTrue(prefs("buy").getBoolean("isSee", false));

		type(main, "علم");
		assertEquals(Arrays.asList("عِلْم", "مُعَلِّم"), titles(list(main)));
		drawer(main, R.id.arabic_learn);
		next(main, HelpArab.class);
		drawer(main, R.id.upgrade);
		assertEquals("شما قبلا به نسخه طلایی ارتقاء یافته اید", toast());
	}
}
