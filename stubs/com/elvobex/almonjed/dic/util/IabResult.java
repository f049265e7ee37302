package com.elvobex.almonjed.dic.util;

/** Stand-in for the store billing's result of one call: whether it succeeded. */
public class IabResult {

	private final boolean success;

	public IabResult(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}
}
