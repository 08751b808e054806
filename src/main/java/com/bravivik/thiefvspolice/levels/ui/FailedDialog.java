/*
 * Game-over dialog. Each button fires a MessageEvent carrying RETRY, QUIT, SHARE or CONTINUE to
 * listeners up the actor tree and plays the click sound. Buttons stack upward from 60 px above the
 * bottom: quit, then share 20 px above it, then the video button 40 px above share. The score
 * table appears only after setData. For a high score, act adds the badge below the table one
 * second later.
 */
package com.bravivik.thiefvspolice.levels.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.melvevio.MessageEvent;
import com.melvevio.games.Util;
import com.bravivik.thiefvspolice.ThiefVSPolice;

public class FailedDialog extends Dialog{
	
	public static final int RETRY = 1;
	public static final int QUIT = 2;
	public static final int SHARE = 3;
	public static final int CONTINUE = 4;
	
	/**
	 * These flags are read only inside the constructor. With retry disabled, its button is hidden
	 * and quit takes its y of 60.
	 */
	private boolean enableRetryBtn = false;
	private boolean enableContinueBtn = true;
	
	private Table table;
	private Image thiefImg;
	private Label thiefLabel;
	private Label timeLabel;
	private Label totalLabel;	
	private Image hiScoreImg;
	
	
	private float hiscoreTime;


	public FailedDialog(){
		super(450,700);
		
		setTitle(ThiefVSPolice.createImage("out/failed"));
		
		//retry btn
		ImageButton retryBtn = ThiefVSPolice.createButton("out/play_again_btn");
		addActor(retryBtn);
		retryBtn.setX((getWidth()-retryBtn.getWidth())/2);
		retryBtn.setY(60);
		retryBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				fire(new MessageEvent(RETRY));
				ThiefVSPolice.media.playSound("button.ogg");
			}			
		});
		
		if(!enableRetryBtn){
			retryBtn.setVisible(false);
		}
		
		
		// quit btn
		ImageButton quitBtn = ThiefVSPolice.createButton("out/quit_btn");
		addActor(quitBtn);
		quitBtn.setX((getWidth()-quitBtn.getWidth())/2);
		if(enableRetryBtn)quitBtn.setY(retryBtn.getTop()+20);
		else quitBtn.setY(60);
		quitBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				fire(new MessageEvent(QUIT));
				ThiefVSPolice.media.playSound("button.ogg");
			}			
		});
		
		
		ImageButton shareBtn = ThiefVSPolice.createButton("out/fb_share_btn");
		addActor(shareBtn);
		shareBtn.setY(quitBtn.getTop()+20);
		shareBtn.setX((getWidth()-shareBtn.getWidth())/2);
		shareBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				fire(new MessageEvent(SHARE));
				ThiefVSPolice.media.playSound("button.ogg");
			}			
		});
		
		
		
		table = new Table();
		// Two columns: an icon or caption on the left, and on the right a value label 80 px wide
		// aligned right.
		table.defaults().pad(3,4,3,4).left().center();
		thiefImg = ThiefVSPolice.createImage("thief_tied2");
		table.add(thiefImg);
		thiefLabel = Util.createLabel("", ThiefVSPolice.font1b, new Color(0x9FD201FF));
		thiefLabel.setAlignment(Align.right);
		table.add(thiefLabel).right().width(80);
		table.row();
		table.add(ThiefVSPolice.createImage("clock_icon2"));		
		timeLabel = Util.createLabel("", ThiefVSPolice.font1b, new Color(0x9FD201FF));
		timeLabel.setAlignment(Align.right);
		table.add(timeLabel).right().width(80);
		table.row();
		table.add(Util.createLabel("Total : ", ThiefVSPolice.font1b, new Color(0x9FD201FF)));
		totalLabel = Util.createLabel("", ThiefVSPolice.font1b, new Color(0x9FD201FF));
		totalLabel.setAlignment(Align.right);
		table.add(totalLabel).right().width(80);
		
		hiScoreImg = ThiefVSPolice.createImage("out/new_hi_score");
		
		// The continue button exists only if videos were already loaded when the dialog was built;
		// nothing adds it later.
		if(enableContinueBtn && ThiefVSPolice.videoLoaded){
			ImageButton videoBtn = ThiefVSPolice.createButton("out/video_btn");
			addActor(videoBtn);
			videoBtn.setY(shareBtn.getTop()+40);
			videoBtn.setX((getWidth()-videoBtn.getWidth())/2);
			videoBtn.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					fire(new MessageEvent(CONTINUE));
					ThiefVSPolice.media.playSound("button.ogg");
				}			
			});
		}
		
	}

	public void setData(int thiefScore,int timeScore, boolean hiScore){
		// A thief score of zero skips everything: the table is never shown, the labels stay empty
		// and no high-score badge appears.
		if(thiefScore == 0)return;
		thiefLabel.setText(""+thiefScore);
		timeLabel.setText(""+timeScore);
		// The total is the sum, e.g. 300 thief + 45 time shows 345.
		totalLabel.setText(""+(thiefScore+timeScore));
		
		// Calling setData again re-adds the same table, which scene2d first removes from its
		// current parent, and then lays it out again.
		addActor(table);
		table.pack();
		table.setX((getWidth()-table.getWidth())/2);
		table.setY(getHeight()-table.getHeight()-130f);

		if(hiScore){
			// Starts a one-second delay that act counts down before showing the badge.
			hiscoreTime = 1f;
		}
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		if(hiscoreTime > 0){
			hiscoreTime -= delta;
			// The badge is added once, when the timer crosses zero, 4 px below the table. After
			// that the timer stays at or below zero.
			if(hiscoreTime <= 0){
				addActor(hiScoreImg);				
				hiScoreImg.setX((getWidth()-hiScoreImg.getWidth())/2);
				hiScoreImg.setY(table.getY()-hiScoreImg.getHeight()-4);
			}
		}
	}


	
	

	
}
