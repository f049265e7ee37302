package com.elvobex.almonjed.dic.billing;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * What Buy needs beside the store: its messages, whether the store app is installed and the device
 * online, the verification servers' answer, and the purchase flag.
 */
public class Cheker {

	public static final int BUY_REQUEST_CODE = 10001;

	/**
	 * The purchase verification servers, first and fallback: by default the verification stand-in
	 * on this machine (see the README).
	 */
	public static String[] urls = {"http://localhost:8090/verify", "http://localhost:8091/verify"};

	public static void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Asks server no about the purchase token that Buy stored under "" in the "Prefs" preferences.
	 * Returns the server's answer, error pages included, or null when no answer came.
	 */
	public static String GET_Server_Response(int no, Context context) {
		String token = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE).getString("", "");
		try {
			URL url = new URL(urls[no] + "?sku=" + Billing.SKU_NAME_PREMIUM + "&token=" + URLEncoder.encode(token, "UTF-8"));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			try {
				InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
				if (in == null) {
					return "";
				}
				Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
				return scanner.hasNext() ? scanner.next() : "";
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/** Sets the purchase flag that MainActivity and TourDetailActivity read. */
	public static void saveData(Context context) {
		context.getSharedPreferences("buy", 0).edit().putBoolean("buy", true).apply();
	}
}
