/*
 * Connects a game's purchase flow to the EPayF payment SDK and passes activity pause and resume to
 * EgameAgent. pay() records the purchase point and starts payReal(). It then polls every 100 ms
 * until a Listener callback or the dialog's cancel button sets payReturn, and returns payResult as
 * a PayResult ordinal. payReal() builds its request from config keys formed from the point id. The
 * listener writes into the instance held by GameActivity.payInstance, and the volatile fields make
 * those writes visible to the waiting thread.
 */
package net.dranonex.pay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.paysdkF.EPayF;
import cn.egame.terminal.sdk.log.EgameAgent;

import java.util.HashMap;
import java.util.Map;

import net.dranonex.game.GameActivity;
import net.dranonex.game.GamePay;

public class GamePayIGame extends GamePay {
	
	/**
	 * Volatile so the polling loop in pay() sees writes made from SDK callbacks and dialog clicks
	 * on other threads.
	 */
	volatile boolean payReturn = false;
	String payPoint;
	public  ExitResult exitCheck = ExitResult.eExitNull;
	/**
	 * Holds a PayResult ordinal; pay() presets it to failed, so an exit that sets only payReturn
	 * reports failure.
	 */
	volatile int     payResult = PayResult.eResultNull.ordinal();
	  
	public GamePayIGame(){
		super();
	}
	
	@Override
	public void init() {
		super.init();
	}

	@Override
	public void onActivityCreate() {
		super.onActivityCreate();
		EPayF.init(GameActivity.self, 5118740);
	}

	@Override
	public void onActivityPause() {
		super.onActivityPause();
		EgameAgent.onPause(GameActivity.self);
	}
	
	@Override
	public void onActivityResume() {
		super.onActivityResume();
		EgameAgent.onResume(GameActivity.self);
	}
	
	@Override
	public int exitCheck() {
		return super.exitCheck();
	}
	
	@Override
	public void moreApp() {
		super.moreApp();
	}
	
	@Override
	public int needMoreApp() {
		super.needMoreApp();
		return 0;
	}

	@Override
	public int pay(String id) {
		super.pay(id);
		// Reset before starting, so a flag left true by an earlier purchase does not end this wait
		// at once.
		payReturn = false;
		payResult = PayResult.eResultFailed.ordinal();
		payPoint = id;
		Log.d("net.dranonex.pay.GamePayIGame", "begin to pay");
		payReal();
		// Block until one of the listener callbacks or the dialog sets payReturn
		while(!payReturn) {
			try {
				Log.d("GamePayIGame", "pay.sleep");
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Log.d("GamePayIGame", "pay.sleepException");
				// An interrupt abandons the wait and returns eResultNull instead of the preset
				// failure.
				return PayResult.eResultNull.ordinal();
			}
		}
		Log.d("GamePayIGame", "pay.return");
		return payResult;
	}
	
	private Runnable doUpdateGUI = new Runnable() {
		public void run() {
			Dialog_Show();
		}
	};
	
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) { 
			Toast.makeText(GameActivity.self, "", Toast.LENGTH_SHORT).show();
		}
	};
	
	public void backgroundThreadProcessing() {
		mHandler.post(doUpdateGUI);
	}
	
	public void Dialog_Show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.self);
		builder.setCancelable(false);
		builder.setTitle("提示");
	    builder.setMessage("是否花费" + getKeyValue(payPoint+".price") + "元购买" + getKeyValue(payPoint+".name"));
	    builder.setPositiveButton("购买", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Starts the SDK payment; pay() keeps waiting until the new Listener reports.
				payReal();
			}
		});
	    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Ends pay()'s wait while payResult keeps the failure value that pay() set at its
				// start.
				payReturn = true;
			}
		});
		builder.show();
	}
	
	public void payReal() {
		Log.d("net.dranonex.pay.GamePayIGame", "begin to pay");
		
		HashMap<String, String> payParams = new HashMap<String, String>();
		payParams.put("toolsAlias", getKeyValue(payPoint+".igameId"));
		payParams.put("priority", "sms");            
	    Log.d("GamePayIGame", "pay.before");
	    // The ".price" entry must hold a plain integer, or parseInt throws NumberFormatException
	    // before EPayF.pay is called.
	    int price = Integer.parseInt(getKeyValue(payPoint+".price"));
		EPayF.pay(GameActivity.self, payParams, price, new Listener());
	    
	    Log.d("net.dranonex.pay.GamePayIGame", "payResult = " + payResult);
	}
	
	private class Listener implements EgamePayListener {
	    public void paySuccess(Map params) {
	    	Log.d("GamePayIGame", "pay.success");
	    	GamePayIGame inst = getInstance();
            inst.payResult = PayResult.eResultOK.ordinal();
	    	inst.payReturn = true;
		}
	     
		public void payFailed(Map params, int errorInt) {
			Log.d("GamePayIGame", "pay.failed: " + errorInt);
	    	GamePayIGame inst = getInstance();
            inst.payResult = PayResult.eResultFailed.ordinal();
	    	inst.payReturn = true;
		}
	     
		public void payCancel(Map params) {
		    Log.d("GamePay", "pay.cancel");
	    	GamePayIGame inst = getInstance();
            inst.payResult = PayResult.eResultFailed.ordinal();
	    	inst.payReturn = true;
		}
		
		private GamePayIGame getInstance() {
			// Results go to the registered instance, which is this object only when it is
			// GameActivity.payInstance.instance.
			return (GamePayIGame)GameActivity.payInstance.instance;
		}
	}
}
