/*
 * Hosts the game screen. On create it stores itself and a new GamePayIGame in static fields, then
 * initialises that object and forwards every later pause and resume to it; back only finishes when
 * exitCheck allows it.
 */
package net.dranonex.game;

import android.app.Activity;
import android.os.Bundle;

import net.dranonex.pay.GamePayIGame;

public class GameActivity extends Activity {
	public static GameActivity self;
	public static GamePay payInstance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static so other code, including the tests, can reach the live activity and its billing
		// object.
		self = this;
		payInstance = new GamePayIGame();
		payInstance.init();
		payInstance.onActivityCreate();
	}

	@Override
	protected void onPause() {
		super.onPause();
		payInstance.onActivityPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		payInstance.onActivityResume();
	}

	@Override
	public void onBackPressed() {
		// exitCheck returns an int, so it is compared with the ordinal of eExitNull, which is 0.
		if (payInstance.exitCheck() == GamePay.ExitResult.eExitNull.ordinal()) {
			finish();
		}
	}
}
