package com.elvobex.almonjed.dic.util;

/** Stand-in for the store billing's purchase: its token, which the verification server checks. */
public class Purchase {

	private final String token;

	public Purchase(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
