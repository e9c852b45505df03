/*
 * Shows the general settings screen by loading the general_settings layout as its content view.
 */
package com.talvetra.core;

import android.app.Activity;
import android.os.Bundle;

import com.talvetra.evapp.R;

public abstract class CoreSettings extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.general_settings);
	}		
	
	
}
