/*
 * Click listener that flips the show-pop-ups setting, then sets the checkbox to the opposite of
 * the new value, so a checked box means pop-ups are off.
 */
package com.zalveren.baccarat.android.utils;

import android.view.View;
import android.widget.CheckBox;

import com.zalveren.baccarat.android.GameApplication;
import com.zalveren.baccarat.utils.ErrorHandler;

public class DontshowClicklsnr implements View.OnClickListener
{
	public CheckBox cbox = null;
	
	public DontshowClicklsnr(CheckBox cb)
	{
		cbox = cb;
	}
	
	@Override
	public void onClick(View view) 
	{
		try
		{
			GameApplication.getInstance().getSettingsData().toggleShowPopUps();
			// Reads the setting back rather than flipping the box, so the box follows the stored
			// value even if the two were out of step.
			cbox.setChecked(!GameApplication.getInstance().getSettingsData().isShowPopUpsOn());
		}
		catch (Throwable e) 
		{
			ErrorHandler.handleException(e);
		}
	} 
	
}
