/*
 * Reward prompt overlay with a 320×400 text area centred in the dialog and OK and CANCEL buttons
 * that fire MessageEvents for a listener, such as the one Intro adds, to act on.
 */
package com.bravivik.thiefvspolice;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.melvevio.MessageEvent;
import com.melvevio.games.Util;
import com.bravivik.thiefvspolice.levels.ui.Dialog;

public class RewardDialog extends Dialog
{
	public static final int OK = 1;
	public static final int CANCEL = 2;
	
	public RewardDialog()
	{
		String msg = "sdsfds dfdsfdsf sdfsdf sdfsd sdfsdfsd sdfdsf"; 
		TextArea label = Util.createTextArea(320, 400, msg, ThiefVSPolice.font1b, new Color(0xa1fc53ff));
		addActor(label);
		// The text area is centred using the dialog's own width and height.
		label.setX((getWidth()-label.getWidth())/2);
		label.setY((getHeight()-label.getHeight())/2);
		
		
		ImageButton okBtn = ThiefVSPolice.createButton("out/ok_btn");
		addActor(okBtn);
		// OK starts 20 px right of centre and cancel ends 20 px left of it, leaving a 40 px gap
		// centred under the text.
		okBtn.setX(getWidth()/2 + 20);
		okBtn.setY(60);
		okBtn.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				RewardDialog.this.fire(new MessageEvent(OK));
				ThiefVSPolice.media.playSound("button.ogg");
			}
		});
		
		ImageButton cancelBtn = ThiefVSPolice.createButton("out/cancel_btn");
		addActor(cancelBtn);
		cancelBtn.setX(getWidth()/2 - cancelBtn.getWidth() - 20);
		cancelBtn.setY(60);
		cancelBtn.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				RewardDialog.this.fire(new MessageEvent(CANCEL));
				ThiefVSPolice.media.playSound("button.ogg");
			}
		});
	}
	
	
}
