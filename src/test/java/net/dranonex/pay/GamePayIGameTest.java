/*
 * Robolectric tests that drive GameActivity's GamePayIGame through EPayF and EgameAgent, checking
 * results, logcat and dialogs. pay waits for a listener answer, so startPay runs it on its own
 * thread as a FutureTask. Where the HeldEPayF shadow is configured, the test answers through the
 * listener that shadow captured.
 */
package net.dranonex.pay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.paysdkF.EPayF;

import java.util.Map;
import java.util.concurrent.FutureTask;

import net.dranonex.game.GameActivity;
import net.dranonex.game.GamePay.PayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

/**
 * Instrumenting cn.egame lets Robolectric apply HeldEPayF to EPayF, which is not an Android class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "cn.egame")
public class GamePayIGameTest {
	@Implements(EPayF.class)
	public static class HeldEPayF {
		/**
		 * Volatile because the pay thread writes it while the test thread polls it.
		 */
		static volatile EgamePayListener listener;

		@Implementation
		protected static void pay(Activity activity, Map<String, String> params, int price, EgamePayListener listener) {
			HeldEPayF.listener = listener;
		}
	}

	ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
	Thread thread;

	FutureTask<Integer> startPay(String id) throws Exception {
		HeldEPayF.listener = null;
		FutureTask<Integer> task = new FutureTask<>(() -> GameActivity.payInstance.pay(id));
		thread = new Thread(task);
		thread.start();
		// Waits until pay reaches EPayF.pay and hands over its listener, or until pay ends first,
		// for example by throwing, so the loop cannot spin forever.
		while (HeldEPayF.listener == null && !task.isDone()) {
			Thread.sleep(10);
		}
		return task;
	}

	boolean logged(String tag, String text) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
	}

	/**
	 * Runs the pending background work, then idles the main looper so the posted dialog shows;
	 * idling again after the click lets the button handler run.
	 */
	AlertDialog click(int which, String text) {
		((GamePayIGame)GameActivity.payInstance).backgroundThreadProcessing();
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestDialog();
		assertEquals(text, dialog.getButton(which).getText());
		dialog.getButton(which).performClick();
		ShadowLooper.idleMainLooper();
		return dialog;
	}

	@Test
	public void startInitsBilling() {
		assertTrue(logged("EPayF", "init appId=5118740"));
	}

	@Test
	public void unpaidAnswerFails() {
		// Without the shadow, EPayF.pay answers payFailed at once, so pay returns eResultFailed on
		// the calling thread.
		assertEquals(PayResult.eResultFailed.ordinal(), GameActivity.payInstance.pay("coin"));
		assertTrue(logged("EPayF", "toolsAlias=TOOL1") && logged("EPayF", "priority=sms") && logged("EPayF", "price=2"));
	}

	@Test
	@Config(shadows = HeldEPayF.class)
	public void paidAnswerSucceeds() throws Exception {
		FutureTask<Integer> task = startPay("life");
		HeldEPayF.listener.paySuccess(null);
		assertEquals(PayResult.eResultOK.ordinal(), (int)task.get());
	}

	@Test
	@Config(shadows = HeldEPayF.class)
	public void confirmDialogBuysOrCancels() throws Exception {
		FutureTask<Integer> task = startPay("coin");
		// Cleared so the assertion below shows that the positive button issued another EPayF.pay
		// call.
		HeldEPayF.listener = null;
		ShadowAlertDialog shown = shadowOf(click(AlertDialog.BUTTON_POSITIVE, "购买"));
		assertEquals("提示 是否花费2元购买1000金币", shown.getTitle() + " " + shown.getMessage());
		assertNotNull(HeldEPayF.listener);
		click(AlertDialog.BUTTON_NEGATIVE, "取消");
		assertEquals(PayResult.eResultFailed.ordinal(), (int)task.get());
	}

	@Test
	public void pauseAndResumeReachAgent() {
		controller.pause();
		assertTrue(logged("EgameAgent", "onPause"));
		controller.resume();
		assertTrue(logged("EgameAgent", "onResume"));
	}

	@Test
	public void backKeyFinishes() {
		controller.get().onBackPressed();
		assertTrue(controller.get().isFinishing());
	}

	@Test
	@Config(shadows = HeldEPayF.class)
	public void errorPaths() throws Exception {
		HeldEPayF.listener = null;
		// An unknown id throws NumberFormatException before EPayF.pay is reached, so no listener
		// is captured.
		assertThrows(NumberFormatException.class, () -> GameActivity.payInstance.pay("nosuch"));
		assertNull(HeldEPayF.listener);
		FutureTask<Integer> task = startPay("coin");
		// Interrupting the waiting pay thread makes pay return eResultNull instead of an answer.
		thread.interrupt();
		assertEquals(PayResult.eResultNull.ordinal(), (int)task.get());
	}
}
