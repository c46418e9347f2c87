/*
 * Base billing hook whose lifecycle callbacks do nothing. Here pay reports eResultNull and
 * exitCheck reports eExitNull, both as enum ordinals in an int. init loads /paypoints.properties
 * from the classpath, which getKeyValue then reads.
 */
package net.dranonex.game;

import android.util.Log;

import java.io.InputStreamReader;
import java.util.Properties;

public class GamePay {
	public enum PayResult { eResultNull, eResultOK, eResultFailed }
	public enum ExitResult { eExitNull }

	public GamePay instance = this;
	Properties keys = new Properties();

	public void init() {
		try {
			// If the resource is missing, getResourceAsStream returns null and the reader
			// constructor throws; the catch only logs it, leaving keys empty, so getKeyValue
			// returns null.
			keys.load(new InputStreamReader(GamePay.class.getResourceAsStream("/paypoints.properties"), "UTF-8"));
		} catch (Exception e) {
			Log.d("GamePay", "init.loadFailed: " + e);
		}
	}

	public void onActivityCreate() {
	}

	public void onActivityPause() {
	}

	public void onActivityResume() {
	}

	public int exitCheck() {
		return ExitResult.eExitNull.ordinal();
	}

	public void moreApp() {
	}

	public int needMoreApp() {
		return 0;
	}

	public int pay(String id) {
		return PayResult.eResultNull.ordinal();
	}

	public String getKeyValue(String key) {
		return keys.getProperty(key);
	}
}
