package com.elvobex.almonjed.dic.util;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the store billing's inventory: the products' details; it never owns a purchase. */
public class Inventory {

	final Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();

	public SkuDetails getSkuDetails(String sku) {
		return skuDetails.get(sku);
	}

	public boolean hasPurchase(String sku) {
		return false;
	}
}
