// Stand-in for the operator's billing SDK: every purchase is answered unpaid.
package cn.egame.terminal.paysdkF;

import android.app.Activity;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.Map;

public class EPayF {
	public static void init(Activity activity, int appId) {
		Log.d("EPayF", "init appId=" + appId);
	}

	public static void pay(Activity activity, Map<String, String> params, int price, EgamePayListener listener) {
		Log.d("EPayF", "pay " + params + " price=" + price);
		listener.payFailed(params, -1);
	}
}
