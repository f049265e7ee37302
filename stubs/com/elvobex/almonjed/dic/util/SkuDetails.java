package com.elvobex.almonjed.dic.util;

/** Stand-in for the store billing's product details: its price. */
public class SkuDetails {

	private final String price;

	public SkuDetails(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}
}
