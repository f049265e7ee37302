package com.elvobex.almonjed.dic.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Stand-in for the store's in-app billing helper, with only what Buy calls. Setup succeeds. No
 * purchase is owned, the price query fails and the purchase flow ends unpaid, unless a test's own
 * call to setOwned, setPrice or setPayment said that the account owns the product, gave it a price
 * or told it to pay.
 */
public class IabHelper {

	private static String price;
	private static String paymentToken;
	private static boolean owned;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	/** For tests only: the price the store answers with from now on, or null for none. */
	public static void setPrice(String storePrice) {
		price = storePrice;
	}

	/** For tests only: the next purchase flow pays and hands on a purchase with this token. */
	public static void setPayment(String token) {
		paymentToken = token;
	}

	/** For tests only: whether the store account owns the products from now on. */
	public static void setOwned(boolean ownsProducts) {
		owned = ownsProducts;
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(true));
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
		Inventory inventory = new Inventory();
		for (String sku : moreSkus) {
			if (price != null) {
				inventory.skuDetails.put(sku, new SkuDetails(price));
			}
			if (owned) {
				inventory.purchases.add(sku);
			}
		}
		listener.onQueryInventoryFinished(new IabResult(price != null), inventory);
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
			String extraData) {
		String token = paymentToken;
		paymentToken = null;
		listener.onIabPurchaseFinished(new IabResult(token != null), token == null ? null : new Purchase(token));
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
	}
}
