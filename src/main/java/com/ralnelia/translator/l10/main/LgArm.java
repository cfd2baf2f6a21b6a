/*
 * Activity that starts the ARM plugin check for AID through LGUArmManager as soon as it is created
 * and reports the outcome in a single dialog. Because this activity is registered as the listener,
 * the manager calls back onArmResult. That callback stores a message in Msg and shows dialog 0,
 * whose OK button finishes the activity. An exception while starting is only printed, which leaves
 * the activity open with no dialog.
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.garraren.master.kor.R;
import com.lgt.arm.LGUArmListener;
import com.lgt.arm.LGUArmManager;

public class LgArm extends Activity implements LGUArmListener
{
	private String AID = "YOUR_ARM_APP_ID";
	private LGUArmManager arm = null;
	private String Msg = null;

	private static final String TAG = "SampleApp";
	private static final boolean DEBUG = true;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        try
		{
			arm = new LGUArmManager(this);
			arm.setArmListener(this);
			arm.ARM_Plugin_ExecuteARM(AID);	// 실행
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    }

	private View.OnClickListener mExecuteListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			if(DEBUG) Log.d(TAG, "############ onClick ############");

			try
			{
				arm = new LGUArmManager(LgArm.this);
				arm.setArmListener(LgArm.this);
				arm.ARM_Plugin_ExecuteARM(AID);	// 실행
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	};

	protected void onDestroy()
	{
		if(DEBUG) Log.d(TAG, "############ onDestroy ############");

		super.onDestroy();
	}

	public void onArmResult()	//모듈처리 결과값
	{
		if(DEBUG) Log.d(TAG, "############ onArmResult[" + arm.netState + "] ############");

		// For state 1, result code 1 gets a fixed message and any other code shows the manager's
		// resMsg. States 2 and 3 fall through to the same handling, and any other state shows
		// nothing.
		switch(arm.netState)
		{
			case 1:	// 실행 결과(이미 다운로드 받은 ARM)
				if(arm.resCode == 1)
				{
					Msg = "\ufffd\ufffd\ufffd\ufffd(1)";
					showDialog(0);
				}
				else
				{
					Msg = arm.resMsg;
					showDialog(0);
				}
				break;
			case 2:	// 내려받기 결과
			case 3:	// 내려받은 ARM 자동 업데이트
				Msg = arm.resMsg;
				showDialog(0);
		}
	}

    /**
     * Every id builds the same alert from the current Msg, so Msg must be set before showDialog is
     * called.
     */
    protected Dialog onCreateDialog(int id)
    {
    	return new AlertDialog.Builder(this)
        .setIcon(R.drawable.icon)
        .setTitle("\ufffd\u02f8\ufffd")
        .setMessage(Msg)
		.setCancelable(false)
		.setPositiveButton(R.string.ok_eng, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
            }
        })
		.create();
    }
}
