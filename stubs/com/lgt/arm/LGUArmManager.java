// Stand-in for LG U+ ARM's LGUArmManager (com.lgt.arm), the LG U+ store's licence check. No licence
// server stands behind it, so it always refuses: the check ends as an execution result
// (netState 1) whose resCode is not 1 (success), reported later on the main thread.
package com.lgt.arm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LGUArmManager {
	/** 1 = result of running the app's ARM, 2 = download result, 3 = automatic update. */
	public int netState;
	/** 1 = licensed. */
	public int resCode;
	public String resMsg;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private LGUArmListener mListener;

	public LGUArmManager(Context context) {
	}

	public void setArmListener(LGUArmListener listener) {
		mListener = listener;
	}

	public void ARM_Plugin_ExecuteARM(String appId) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				netState = 1;
				resCode = 0;
				resMsg = "The licence of this app could not be confirmed.";
				if (mListener != null)
					mListener.onArmResult();
			}
		});
	}
}
