package com.elvobex.almonjed.dic.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Stand-in for the store billing's inventory: the products' details and the owned products. */
public class Inventory {

	final Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();
	final Set<String> purchases = new HashSet<String>();

	public SkuDetails getSkuDetails(String sku) {
		return skuDetails.get(sku);
	}

	public boolean hasPurchase(String sku) {
		return purchases.contains(sku);
	}
}
