/*
 * Drives the Buy screen through its price, store, network and verification checks. IabHelper's
 * price, payment token and owned purchase are set by the tests, and the verification addresses in
 * Cheker.urls are pointed at HTTP servers on the loopback started here. The refused, failed and
 * offline cases check that the purchase flag "buy" stays false; the last case sets it beforehand
 * to look at the paid app.
 */
package com.elvobex.almonjed.dic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.elvobex.almonjed.dic.billing.Billing;
import com.elvobex.almonjed.dic.billing.Buy;
import com.elvobex.almonjed.dic.billing.Cheker;
import com.elvobex.almonjed.dic.util.IabHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;

import ir.adad.client.Adad;
import verify.VerifyServer;

public class BuyTest extends AppCase {

	/**
	 * Clears the price and owned purchase set through IabHelper, so the next test starts without
	 * them.
	 */
	@After
	public void noPrice() {
		IabHelper.setPrice(null);
		IabHelper.setOwned(false);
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
		MainActivity main = start();
		main.findViewById(R.id.erteqatxt).performClick();
		Buy buy = next(main, Buy.class);
		assertEquals("قیمت دریافت نشد", price(buy));
		buy.findViewById(R.id.button_buy).performClick();
		assertEquals("لطفا برنامه بازار را بر روی دستگاه خود نصب نمایید!", toast());
		buy.onBackPressed();
		assertTrue(buy.isFinishing());
	}

	/**
	 * Registers the store's package with the shadow package manager, so a lookup of that package
	 * name succeeds.
	 */
	private static void installStore() {
		PackageInfo store = new PackageInfo();
		store.packageName = "com.farsitel.bazaar";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
	}

	@Test
	public void aPaymentOrAnOwnedPurchaseIsSentForVerificationAndTheRefusalKeepsTheAppUnpaid() throws Exception {
		installStore();
		// Port 0 lets the system pick a free port, which urls[0] then names.
		HttpServer server = VerifyServer.start(0);
		Cheker.urls[0] = "http://localhost:" + server.getAddress().getPort() + "/verify";
		VerifyServer.lastQuery = null;
		try {
			IabHelper.setPrice("۵۰۰۰ تومان");
			MainActivity main = start();
			assertTrue(Adad.areBannerAdsEnabled());
			Buy buy = buyScreen(main);
			assertEquals("۵۰۰۰ تومان", price(buy));
			// Opening Buy with only a price sends no verification request.
			assertNull(VerifyServer.lastQuery);
			IabHelper.setPayment("token-7");
			buy.findViewById(R.id.button_buy).performClick();
			idle(null);
			// Cheker URL-encodes the stored token; token-7 has nothing to encode, so the query
			// carries token=token-7 as is.
			assertTrue(VerifyServer.lastQuery.contains("token=token-7"));
			assertEquals("پرداخت شما مورد تایید نیست!", toast());
			// The refusal leaves the purchase flag unset and the buy button enabled for another
			// try.
			assertFalse(prefs("buy").getBoolean("buy", false));
			assertTrue(buy.findViewById(R.id.button_buy).isEnabled());

			VerifyServer.lastQuery = null;
			ShadowToast.reset();
			// With an owned purchase, just opening a fresh Buy screen sends the premium SKU for
			// verification, with no tap.
			IabHelper.setOwned(true);
			buyScreen(start());
			assertTrue(VerifyServer.lastQuery.contains("sku=" + Billing.SKU_NAME_PREMIUM));
			assertEquals("پرداخت شما مورد تایید نیست!", toast());
			assertFalse(prefs("buy").getBoolean("buy", false));
		} finally {
			// Stopped in finally so the port is released even when an assertion fails.
			server.stop(0);
		}
		// Still unpaid, choosing the spinner's second item shows a dialog and puts the spinner
		// back on the first item; the dialog's positive button opens Buy.
		MainActivity main = start();
		((Spinner) main.findViewById(R.id.laguage_sp)).setSelection(1);
		idle(null);
		assertEquals("ارتقا به نسخه طلایی", dialogTitle());
		assertEquals(0, ((Spinner) main.findViewById(R.id.laguage_sp)).getSelectedItemPosition());
		press(DialogInterface.BUTTON_POSITIVE);
		next(main, Buy.class);
	}

	@Test
	public void offlineBrokenAndSilentVerificationKeepTheAppUnpaid() throws Exception {
		installStore();
		Buy buy = buyScreen(start());
		ConnectivityManager connectivity = (ConnectivityManager) buy.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// A null active network makes Cheker.isConnected false, so the tap ends at the offline
		// toast; the saved network is put back afterwards.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		buy.findViewById(R.id.button_buy).performClick();
		assertEquals("دستگاه خود را به اینترنت متصل کنید", toast());
		shadowOf(connectivity).setActiveNetworkInfo(online);

		// Answers every path with status 500 and an HTML page. Both urls name it, so
		// GET_Server_Response reads that error page through getErrorStream and returns it, not
		// null, from first and fallback alike.
		HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		broken.createContext("/", exchange -> {
			byte[] page = "<HTML><BODY>Internal Server Error</BODY></HTML>".getBytes("UTF-8");
			exchange.sendResponseHeaders(500, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		broken.start();
		Cheker.urls[0] = "http://localhost:" + broken.getAddress().getPort() + "/verify";
		Cheker.urls[1] = Cheker.urls[0];
		IabHelper.setPayment("token-8");
		buy.findViewById(R.id.button_buy).performClick();
		idle(null);
		broken.stop(0);
		assertEquals("خطا در ارتباط با سرور!!\nلطفا دوباره تلاش کنید..", toast());
		assertEquals(1, prefs("Prefs").getInt("no", 0));

		// broken is already stopped, so this tap finds nothing listening: the IOException makes
		// GET_Server_Response return null, and the app stays unpaid with the button enabled.
		IabHelper.setPayment("token-8");
		buy.findViewById(R.id.button_buy).performClick();
		idle(null);
		assertTrue(buy.findViewById(R.id.button_buy).isEnabled());
		assertFalse(prefs("buy").getBoolean("buy", false));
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
		// Once paid, the upgrade item shows a toast.
		drawer(main, R.id.upgrade);
		assertEquals("شما قبلا به نسخه طلایی ارتقاء یافته اید", toast());
	}
}
