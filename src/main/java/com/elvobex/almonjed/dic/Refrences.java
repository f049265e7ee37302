/*
 * Shows the refrences layout in Help's screen, with its toolbar and up arrow.
 */
package com.elvobex.almonjed.dic;

/**
 * The dictionary's sources.
 */
public class Refrences extends Help {

	public Refrences() {
		layout = R.layout.refrences;
	}
}
