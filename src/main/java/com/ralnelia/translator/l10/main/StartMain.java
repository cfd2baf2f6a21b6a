/*
 * Routes the launch intent by market value and action. Under "ollehappfree", a go_detail action is
 * redirected to OllehAppfreeDrm. In any other market, go_detail or go_detail_noti goes to
 * SentenceTabMain. Any other action, or no action, finishes the activities listed in
 * DTO.currentActivitis and opens SettingConfigue. After each redirect this activity finishes
 * itself.
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.ralnelia.updateapi.UpdateAPI;

public class StartMain extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
// 노티에서 넘어온경우 번역 결과 띄우는 처음화면으로 이동 	
		if ("ollehappfree".equals(UpdateAPI.getS_Market())) {
			if (getIntent().getAction() != null
					&& getIntent().getAction().equals(
							"com.ralnelia.interpreter.l10.main.go_detail")) {
				
				// The incoming intent is reused, so its extras travel with it to the new
				// component.
				Intent intent = getIntent();
				intent.setComponent(new ComponentName(getPackageName(),
						"com.ralnelia.translator.l10.main.OllehAppfreeDrm"));
				startActivity(intent);
				finish();				
				
			}
		} else {
			if (getIntent().getAction() != null) {
				if (getIntent().getAction().equals(
						"com.ralnelia.interpreter.l10.main.go_detail")
						|| getIntent().getAction().equals(
								"com.ralnelia.interpreter.l10.main.go_detail_noti")) {
					
					Intent intent = getIntent();
					// Rewrites the action so that both accepted actions arrive at SentenceTabMain
					// as go_detail.
					intent.setAction("com.ralnelia.interpreter.l10.main.go_detail");
					intent.setComponent(new ComponentName(getPackageName(),
							"com.ralnelia.translator.l10.main.SentenceTabMain"));
					startActivity(intent);
					finish();
				} else {
					try {
						// Each activity is finished in its own try block, so one failure does not
						// stop the rest from closing.
						if (DTO.currentActivitis != null) {
							for (Activity ac : DTO.currentActivitis) {
								try {
								ac.finish();
								}
								catch(Exception e){
								}
							}
						}
					} catch (Exception e) {

					}
					Intent intent = new Intent(this, SettingConfigue.class);
					startActivity(intent);
					finish();
				}

			} else {
				try {
					if (DTO.currentActivitis != null) {
						for (Activity ac : DTO.currentActivitis) {
							try {
							ac.finish();
							}
							catch(Exception e){
							}
						}
					}
				} catch (Exception e) {

				}
				Intent intent = new Intent(this, SettingConfigue.class);
				startActivity(intent);
				finish();
			}
		}
	}
}
