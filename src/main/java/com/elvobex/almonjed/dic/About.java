package com.elvobex.almonjed.dic;

/**
 * About the app.
 */
public class About extends Help {

	public About() {
		layout = R.layout.about;
	}
}
