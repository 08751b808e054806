/*
 * Pause dialog with a resume button 60 px from the bottom and a quit button stacked 20 px above
 * it. Each fires a MessageEvent with its code up the actor tree and plays the click sound. The
 * codes 1 and 2 reuse the same values as the RETRY and QUIT codes of the other dialogs.
 */
package com.bravivik.thiefvspolice.levels.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.melvevio.MessageEvent;
import com.bravivik.thiefvspolice.ThiefVSPolice;

public class PauseDialog extends Dialog{
	
	public static final int RESUME = 1;
	public static final int QUIT = 2;
	

	public PauseDialog(){
		
		setTitle(ThiefVSPolice.createImage("out/paused"));
		
		ImageButton resumeBtn = ThiefVSPolice.createButton("out/resume_btn");
		addActor(resumeBtn);
		resumeBtn.setX((getWidth()-resumeBtn.getWidth())/2);
		resumeBtn.setY(60);
		resumeBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				fire(new MessageEvent(RESUME));
				ThiefVSPolice.media.playSound("button.ogg");
			}			
		});
		
		ImageButton quitBtn = ThiefVSPolice.createButton("out/quit_btn");
		addActor(quitBtn);
		quitBtn.setX((getWidth()-quitBtn.getWidth())/2);
		quitBtn.setY(resumeBtn.getTop()+20);
		quitBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				fire(new MessageEvent(QUIT));
				ThiefVSPolice.media.playSound("button.ogg");
			}			
		});
		
		
	}

	
	

	
}
