/*
 * Dialog of the default size that shows an instruction image near the top and an OK button. The
 * button fires a MessageEvent with OK and plays the click sound.
 */
package com.bravivik.thiefvspolice.levels.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.melvevio.MessageEvent;
import com.bravivik.thiefvspolice.ThiefVSPolice;

public class InstructionDialog extends Dialog{
	
	public static final int OK = 1;
	
	
	public InstructionDialog(){
		
		Image instruction = ThiefVSPolice.createImage("out/instruction");
		addActor(instruction);
		instruction.setX((getWidth()-instruction.getWidth())/2);
		// The image sits 60 px below the top, and the OK button 60 px above the bottom.
		instruction.setY(getHeight()-instruction.getHeight()-60);
		
		
		ImageButton okBtn = ThiefVSPolice.createButton("out/ok_btn");
		addActor(okBtn);
		okBtn.setX((getWidth()-okBtn.getWidth())/2);
		okBtn.setY(60);
		okBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				fire(new MessageEvent(OK));
				ThiefVSPolice.media.playSound("button.ogg");
			}			
		});
	}
	

}
