/*
 * A preference row whose layout holds a checkbox with id alarm_check. Each bind applies the state
 * cached by setDefaultValue to that checkbox, and every checked-state change is passed on to the
 * listener registered through setOnAlarmCheckBoxListener.
 */
package com.ralnelia.translator.l10.main.prepference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.garraren.master.kor.R;
import com.ralnelia.translator.l10.main.util.CheckedBoxAlarmListener;

public class TSCheckBoxPreference extends Preference implements View.OnClickListener , CompoundButton.OnCheckedChangeListener{

	/**
	 * getChecked calls this listener directly, so it has to be registered before the row is bound
	 * or toggled.
	 */
	private CheckedBoxAlarmListener mAlarmCheckBoxLisener = null;
	
	
	// CheckBox
	private boolean mCheckState = false;
	
	
	public TSCheckBoxPreference(Context context) {
		super(context);
	}

	public TSCheckBoxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public SharedPreferences getSharedPreferences() {
		return super.getSharedPreferences();
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		CheckBox check = (CheckBox)view.findViewById(R.id.alarm_check);
		// The listeners are attached before setChecked, so applying mCheckState also reaches
		// onCheckedChanged whenever it differs from the box's current state.
		check.setOnClickListener(this);
		check.setOnCheckedChangeListener(this);
		check.setChecked(mCheckState);
	}

	@Override
	protected void onClick() {
		super.onClick();
	}

	@Override
	public int getLayoutResource() {
		return super.getLayoutResource();
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		getChecked(isChecked);
	}

	@Override
	public void setDefaultValue(Object defaultValue) {
		super.setDefaultValue(defaultValue);
		// The default value must be a Boolean: any other type throws ClassCastException, and null
		// fails on unboxing.
		mCheckState = (Boolean)defaultValue;
	}
	
	private void getChecked(boolean isChecked){
		mAlarmCheckBoxLisener.onCheckedAlarmChanged(isChecked);
	}

	public void setOnAlarmCheckBoxListener(CheckedBoxAlarmListener listener){
		mAlarmCheckBoxLisener = listener;
	}

	public void setChecked(boolean checked) {
		
	}
}
