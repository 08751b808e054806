/*
 * Win dialog with a title, a time label centred at half height, and retry and quit buttons. The
 * buttons fire MessageEvents with RETRY or QUIT and play the click sound. setTime fills the label
 * with the elapsed time as minutes and seconds.
 */
package com.bravivik.thiefvspolice.levels.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.melvevio.MessageEvent;
import com.melvevio.games.Util;
import com.bravivik.thiefvspolice.ThiefVSPolice;

public class SuccessDialog extends Dialog{
	
	public static final int RETRY = 1;
	public static final int QUIT = 2;
	
	private final Label timeLabel;

	public SuccessDialog(){
		setTitle(ThiefVSPolice.createImage("out/successed"));
		
		timeLabel = Util.createLabel("", ThiefVSPolice.font1, new Color(0x000000FF));
		addActor(timeLabel);
		timeLabel.setY(getHeight()/2);
		timeLabel.setX((getWidth()-timeLabel.getWidth())/2);
		
		ImageButton retryBtn = ThiefVSPolice.createButton("out/play_again_btn");
		addActor(retryBtn);
		retryBtn.setX((getWidth()-retryBtn.getWidth())/2);
		retryBtn.setY(30);
		retryBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				fire(new MessageEvent(RETRY));
				ThiefVSPolice.media.playSound("button.ogg");
			}			
		});
		
		ImageButton quitBtn = ThiefVSPolice.createButton("out/quit_btn");
		addActor(quitBtn);
		quitBtn.setX((getWidth()-quitBtn.getWidth())/2);
		quitBtn.setY(retryBtn.getTop()+20);
		quitBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				fire(new MessageEvent(QUIT));
				ThiefVSPolice.media.playSound("button.ogg");
			}			
		});
	}
	
	public void setTime(float time){
		// Example: 125.7 gives min 2 and sec 5, shown as "Time  02:05". Minutes are not capped, so
		// 6000 s shows "100:00".
		int min = (int) (time / 60f);
		int sec = ((int) time) % 60;
		
		String minStr = min + "";
		if(min < 10)minStr = "0" + min;
		
		String secStr = sec + "";
		if(sec < 10)secStr = "0" + sec;
		timeLabel.setText("Time  " + minStr+":"+secStr);
		
		// The text width changes, so the label is packed and centred again.
		timeLabel.pack();
		timeLabel.setY(getHeight()/2);
		timeLabel.setX((getWidth()-timeLabel.getWidth())/2);
		
	}


}
