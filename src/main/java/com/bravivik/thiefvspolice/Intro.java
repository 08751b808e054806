/*
 * Builds the title screen: background, title, a play and mute row, a hi-score label when the score
 * is above 0, Facebook log-in and log-out buttons, an optional leaderboard button and, when the
 * saved hi score earns one, a reward button. Each button reports its choice by passing one of the
 * int constants to call(). refresh() reads the shared login flags on ThiefVSPolice, shows
 * whichever Facebook button fits, and on log-in builds a name and profile-picture group,
 * downloading the picture on a worker thread and finishing it on the render thread. Reward flags,
 * and pickle counts when enabled, are recomputed from the hi score each time create() runs.
 */
package com.bravivik.thiefvspolice;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.StreamUtils;
import com.melvevio.MessageEvent;
import com.melvevio.MessageListener;
import com.melvevio.games.StageGame;
import com.melvevio.games.Util;
import com.bravivik.thiefvspolice.levels.ui.Dialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Intro extends StageGame
{
	private static final String TAG = "Intro";
	/**
	 * Ids passed to call() by the buttons, the back key and the dialogs of this screen.
	 */
	public static final int PLAY = 1;
	public static final int EXIT = 2;
	public static final int FB_LOGIN = 3;
	public static final int FB_LOGOUT = 4;
	public static final int FB_SHARE = 5;
	public static final int CLAIM_REWARD = 6;
	public static final int SHOW_LEADERBOARD = 7;
	
	/**
	 * AMAZON_SYNC is sent from setPickleReward and the pickle dialog; FB_LOGIN_SYNC is sent from
	 * the sync info dialog's OK button.
	 */
	public static final int AMAZON_SYNC = 8;
	public static final int FB_LOGIN_SYNC = 9;
	
	private ImageButton playBtn;
	private MuteBtn muteBtn;
	
	private ImageButton fbBtn;
	private ImageButton fbOutBtn;
	
	/**
	 * Name and picture group for the logged-in user; null while nobody is shown, which lets
	 * refresh() build it only once.
	 */
	private Group fbData;
	private SyncInfoDialog syncInfoDialog;
	/**
	 * Stays null when the hi score is 0, so later code checks it before positioning.
	 */
	private Label hiScoreLabel;
	
	private PickleDialog pickleDialog;
	
	@Override
	protected void create()
	{
		addBackground(ThiefVSPolice.createImage("bgs/intro_bg"),false,true);
		
		Image title = ThiefVSPolice.createImage("out/title");
		addChild(title);
		centerActorX(title);
		title.setY(getHeight() - title.getHeight() - 20);
		
		playBtn = ThiefVSPolice.createButton("out/play_btn");
		addChild(playBtn);
		playBtn.addListener(new ClickListener()
		{
			public void clicked(InputEvent event,float x,float y)
			{
				call(PLAY);
				ThiefVSPolice.media.playSound("button.ogg");
			}
		});
		
		
		
		muteBtn = new MuteBtn();
		addChild(muteBtn);
		
		// These fixed coordinates are replaced below: X by the centred row and Y by refresh().
		playBtn.setX(30);
		playBtn.setY(150);
		
		// Play and mute are centred as one row with a 25 px gap, e.g. stage 480, play 200, mute
		// 80: bw = 305, sx = 87.5.
		float bw = playBtn.getWidth() + 25 + muteBtn.getWidth();
		float sx = (getWidth() - bw)/2;
		
		playBtn.setX(sx);
		muteBtn.setY(playBtn.getY());
		muteBtn.setX(playBtn.getRight() + 25);
		
		
		int hiScore = ThiefVSPolice.data.getHiScore();
		hiScoreLabel = null;
		if(hiScore>0){
			hiScoreLabel = Util.createLabel("Hi Score : "+hiScore, ThiefVSPolice.font1b,new Color(0xa1fc53ff));
			addChild(hiScoreLabel);
			hiScoreLabel.setY(playBtn.getTop()+20);
			centerActorX(hiScoreLabel);
		}
		
		fbBtn = ThiefVSPolice.createButton("out/fb_btn");
		addChild(fbBtn);
		fbBtn.setY(30);
		centerActorX(fbBtn);
		
		fbBtn.addListener(new ClickListener()
		{	
			@Override
			public void clicked(InputEvent event, float x, float y) {
				call(FB_LOGIN);
			}
		});
		// The log-out button sits exactly on the log-in button; refresh() decides which of them is
		// visible.
		fbOutBtn = ThiefVSPolice.createButton("out/fb_out_btn");
		addChild(fbOutBtn);
		fbOutBtn.setPosition(fbBtn.getX(), fbBtn.getY());
		fbOutBtn.addListener(new ClickListener()
		{	
			@Override
			public void clicked(InputEvent event, float x, float y) {
				call(FB_LOGOUT);
			}
		});
		
		// With the leaderboard on, the Facebook button moves right of centre and the leaderboard
		// button sits left of it: on a 480 px stage, fb x = 210 and the leaderboard's right edge
		// is 180, a 30 px gap.
		if(ThiefVSPolice.enableLeaderboard){
			float shiftX = -20;
			fbBtn.setX(getWidth()/2 -10 + shiftX);
			fbOutBtn.setPosition(fbBtn.getX(), fbBtn.getY());
			
			
			ImageButton leaderboardBtn = ThiefVSPolice.createButton("out/leaderboard_btn");
			addChild(leaderboardBtn);
			leaderboardBtn.setY(fbBtn.getY());
			leaderboardBtn.setX(getWidth()/2 - leaderboardBtn.getWidth() - 40 + shiftX);
			leaderboardBtn.addListener(new ClickListener()
			{
				public void clicked(InputEvent event,float x,float y)
				{
					call(SHOW_LEADERBOARD);
				}
				
			});
		}
		
			
	
		// Must run after the buttons and hiScoreLabel exist, since refresh() sets their visibility
		// and Y.
		refresh();
		
		ThiefVSPolice.media.playMusic(ThiefVSPolice.MUSIC_INTRO);
		
		// setRewards must run before hasReward(), which only reads the flags it writes.
		setRewards();
		ThiefVSPolice.enableReward = ThiefVSPolice.data.enableReward();
		if(ThiefVSPolice.enableReward){
			if(hasReward()){
				ImageButton rewardBtn = ThiefVSPolice.createButton("out/reward_btn");
				addChild(rewardBtn);
				// The reward button goes 20 px above the top item of the stack: the hi-score label
				// if shown, else the play button.
				if(hiScoreLabel==null){
					rewardBtn.setY(playBtn.getTop()+20);
				}else{
					rewardBtn.setY(hiScoreLabel.getTop()+20);
				}
				centerActorX(rewardBtn);
				
				rewardBtn.addListener(new ClickListener()
				{
					public void clicked(InputEvent event,float x,float y)
					{
						call(CLAIM_REWARD);
					}
					
				});
			}
		}
		
		if(ThiefVSPolice.enablePickleReward){
			setPickleReward();
		}
		
	}
	
	/**
	 * Derives collected pickles from the hi score by integer division and asks for a sync when
	 * some are not yet consumed: hiScore 2500 with PICKLE_SCORE 1000 gives 2 collected; with 1
	 * consumed, num is 1 and AMAZON_SYNC is sent. The collected count is overwritten each time,
	 * never added to.
	 */
	private void setPickleReward(){
		int hiScore = ThiefVSPolice.data.getHiScore();
		int totalPickle = hiScore/ThiefVSPolice.PICKLE_SCORE;
		ThiefVSPolice.data.setCollectedPickles(totalPickle);
		
		int num = ThiefVSPolice.data.getCollectedPickles() - ThiefVSPolice.data.getConsumedPickles();
		if(num>0){
			Gdx.app.log(TAG, "amazon sync");
			call(AMAZON_SYNC);
		}
	}
	
	
	/**
	 * Overlay dialog whose OK asks for AMAZON_SYNC; either button closes it before the choice is
	 * acted on.
	 */
	private void showPickleDialog(){
		pickleDialog = new PickleDialog();
		addOverlayChild(pickleDialog);
		centerActorXY(pickleDialog);
		pickleDialog.addListener(new MessageListener()
		{
			@Override
			protected void receivedMessage(int id, Actor actor) {
				hidePickleDialog();
				switch (id) {
				case PickleDialog.OK:
					call(AMAZON_SYNC);
					break;
				case PickleDialog.CANCEL:
					
					break;
				}
			}
		});
	}
	
	/**
	 * Clearing the field lets a later showPickleDialog start with a new dialog.
	 */
	private void hidePickleDialog(){
		removeOverlayChild(pickleDialog);
		pickleDialog = null;
	}
	
	/**
	 * Public so code outside this screen can prompt for a Facebook sync; the dialog is removed
	 * before its choice is acted on, and OK sends FB_LOGIN_SYNC.
	 */
	public void showSyncInfo(){
		syncInfoDialog = new SyncInfoDialog();
		addOverlayChild(syncInfoDialog);
		centerActorXY(syncInfoDialog);
		syncInfoDialog.addListener(new MessageListener()
		{
			@Override
			protected void receivedMessage(int id, Actor actor) {
				removeOverlayChild(syncInfoDialog);
				syncInfoDialog = null;
				switch (id) {
				case SyncInfoDialog.OK:
					call(FB_LOGIN_SYNC);
					break;
				case SyncInfoDialog.CANCEL:
					
					break;
				}
			}
		});
	}
	
	/**
	 * Clears all three reward flags, then walks tiers 1 to 3; each reached, unclaimed tier resets
	 * the flags to mark only itself, so at most one flag ends true and the last qualifying tier
	 * wins. Example: a score past thresholds 1 and 2 with reward 2 already claimed leaves reward 1
	 * flagged.
	 */
	private void setRewards(){
		ThiefVSPolice.data.setHasReward(1, false);
		ThiefVSPolice.data.setHasReward(2, false);
		ThiefVSPolice.data.setHasReward(3, false);
		int totalScore = ThiefVSPolice.data.getHiScore();
		Gdx.app.log(TAG, "totalScore = "+totalScore);
		
		if(totalScore>=ThiefVSPolice.REWARD_SCORE_1){
			if(!ThiefVSPolice.data.isRewardHasClaimed(1)){
				Gdx.app.log(TAG, "has reward 1");
				ThiefVSPolice.data.setHasReward(1, true);
				ThiefVSPolice.data.setHasReward(2, false);
				ThiefVSPolice.data.setHasReward(3, false);
			}
		}
		
		if(totalScore>=ThiefVSPolice.REWARD_SCORE_2){
			if(!ThiefVSPolice.data.isRewardHasClaimed(2)){
				Gdx.app.log(TAG, "has reward 2");
				ThiefVSPolice.data.setHasReward(1, false);
				ThiefVSPolice.data.setHasReward(2, true);
				ThiefVSPolice.data.setHasReward(3, false);
			}
		}
		
		if(totalScore>=ThiefVSPolice.REWARD_SCORE_3){
			if(!ThiefVSPolice.data.isRewardHasClaimed(3)){
				Gdx.app.log(TAG, "has reward 3");
				ThiefVSPolice.data.setHasReward(1, false);
				ThiefVSPolice.data.setHasReward(2, false);
				ThiefVSPolice.data.setHasReward(3, true);
			}
		}
		Gdx.app.log(TAG, "end set reward");
	}
	
	private boolean hasReward(){
		return ThiefVSPolice.data.hasReward(1)||ThiefVSPolice.data.hasReward(2)||ThiefVSPolice.data.hasReward(3);
	}
	
	/**
	 * Unlike the reward button, which sends CLAIM_REWARD at once, this dialog sends it only after
	 * OK.
	 */
	private void showRewardDialog(){
		final RewardDialog dialog = new RewardDialog();
		addOverlayChild(dialog);
		centerActorXY(dialog);
		dialog.addListener(new MessageListener() {
			
			@Override
			protected void receivedMessage(int id, Actor actor) {
				// Any other id leaves the dialog open.
				if(id==RewardDialog.CANCEL){
					removeOverlayChild(dialog);
				}else if(id==RewardDialog.OK){
					removeOverlayChild(dialog);
					call(CLAIM_REWARD);
				}
			}
		});
	}
	
	/**
	 * Can run again after create() when the login flags change; it first hides both Facebook
	 * buttons so that none or one ends visible. Until the login state has been checked the play
	 * row sits at y 50, afterwards at y 120.
	 */
	public void refresh()
	{
		
		fbBtn.setVisible(false);
		fbOutBtn.setVisible(false);
		
		float py = 120;
		
		if(!ThiefVSPolice.fbHasChecked){
			py = 50;
			
		}else{
			if(ThiefVSPolice.fbIsLogin){
				fbOutBtn.setVisible(true);
				
				// Builds the name and picture group once per log-in and only with a known id; the
				// group's X is the stage centre, so its children use negative offsets to centre
				// themselves.
				if(fbData==null&&!ThiefVSPolice.fbId.isEmpty()){
					fbData = new Group();
					Label labelName = Util.createLabel(""+ThiefVSPolice.fbName, ThiefVSPolice.font1b,new Color(0x9fd201ff));
					fbData.addActor(labelName);
					labelName.setX(-labelName.getWidth()/2);
					addChild(fbData);
					fbData.setX(getWidth()/2);
					fbData.setY(getHeight()-230);
					
					// The picture is kept on ThiefVSPolice after its first download, so a later
					// log-in reuses it without a network call.
					if(ThiefVSPolice.fbProfilePic==null){
						String url = "https://graph.facebook.com/"+ThiefVSPolice.fbId+
								  "/picture?type=large&w\u200c\u200bidth=128&height=128";
						loadPic(url);
						
					}else{
						onPicLoaded();
					}
					
				}
			}else{
				fbBtn.setVisible(true);
				// Log-out removes the group so the next log-in builds a new one.
				if(fbData!=null){
					fbData.remove();
					fbData=null;
				}
			}
		}
		playBtn.setY(py);
		muteBtn.setY(py);
		// Keeps the hi-score label 20 px above the moved play button.
		if(hiScoreLabel!=null){
			hiScoreLabel.setY(playBtn.getTop()+20);
		}
	}
	
	/**
	 * Places the frame 10 px below the name label and the 85×85 picture inside it, 7 px up from
	 * the frame's bottom. Needs fbData and ThiefVSPolice.fbProfilePic to be set. Adding the shared
	 * Image to this group detaches it from any earlier group, as a scene2d actor has one parent.
	 */
	private void onPicLoaded(){
		Gdx.app.log(TAG, "onPicLoaded");
		Image frame = ThiefVSPolice.createImage("out/fb_pp_frame");
		fbData.addActor(frame);
		frame.setX(-frame.getWidth()/2);
		frame.setY(-10-frame.getHeight());
		
		
		Image pp = ThiefVSPolice.fbProfilePic;
		fbData.addActor(pp);
		pp.setSize(85, 85);
		pp.setX(-pp.getWidth()/2);
		pp.setY(frame.getY()+7);
	}
	
	/**
	 * Downloads and decodes on a new thread, then hands the pixels to the render thread, where the
	 * Texture is created because it needs the GL context. A download that returns 0 bytes leaves
	 * no picture and shows nothing.
	 */
	private void loadPic(String pictureURL){
		Gdx.app.log(TAG, "loadPic");
		
		final String url = pictureURL;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// 200 KB buffer (204800 bytes) that must hold the whole encoded image.
				byte[] bytes = new byte[1024*200];
				int numBytes = download(bytes, url);
				
				if (numBytes != 0) {
					Pixmap pixmap = new Pixmap(bytes, 0, numBytes);
					
					final int originalWidth = pixmap.getWidth();
					final int originalHeight = pixmap.getHeight();
					// Copies the image into a power-of-two pixmap, e.g. 200×150 into 256×256; the
					// TextureRegion below keeps only the original 200×150 corner.
					final int width = MathUtils.nextPowerOfTwo(pixmap.getWidth());
					final int height = MathUtils.nextPowerOfTwo(pixmap.getHeight());
					final Pixmap potPixmap = new Pixmap(width, height, pixmap.getFormat());
					potPixmap.drawPixmap(pixmap, 0, 0, 0, 0, pixmap.getWidth(), pixmap.getHeight());
					pixmap.dispose();

					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							Texture texture = new Texture(potPixmap);
							// The pixmap is only needed for the upload, so it is freed right
							// after.
							potPixmap.dispose();
							texture.setFilter(Texture.TextureFilter.Linear,
									Texture.TextureFilter.Linear);
							ThiefVSPolice.fbProfilePic = new Image(new TextureRegion(texture, 0,
									0, originalWidth, originalHeight));
							// A log-out before the download ended removed fbData; the next log-in
							// shows the kept picture.
							if (fbData != null)
								onPicLoaded();
						}
					});
				}
			}
			
			// Returns the number of bytes read, or 0 on any exception; in stays null if the
			// connection fails before the stream opens.
			private int download(byte[] out, String url) {
			InputStream in = null;

			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url)
						.openConnection();
				conn.setDoInput(true);
				conn.setDoOutput(false);
				conn.setUseCaches(true);
				conn.connect();
				in = conn.getInputStream();

				int offset = 0;
				while (true) {
					// Reads until end of stream; the whole image must fit in the 200 KB buffer, and a
					// full buffer (a read of 0) counts as a failed download.
					int length = in.read(out, offset, out.length - offset);
					if (length == -1)
						break;
					if (length == 0)
						return 0;
					offset += length;
				}
				return offset;
			} catch (Exception e) {
				return 0;
			} finally {
				StreamUtils.closeQuietly(in);
			}
			}
		}).start();
	}
	
	/**
	 * Fades the intro music out over half a second as the screen is torn down.
	 */
	@Override
	public void dispose()
	{
		super.dispose();
		
		ThiefVSPolice.media.stopMusicFadeout(ThiefVSPolice.MUSIC_INTRO, 0.5f);
	}
	
	/**
	 * Returning true stops the key here; every other key passes on to StageGame.
	 */
	public boolean keyDown(int keycode) {
		
		/* Handle back and escape keys */
		if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
			call(EXIT);
			return true;
		}
		
		return super.keyDown(keycode);
	}
	/**
	 * Two-choice overlay: an instruction image near the top and cancel and OK buttons 60 px in
	 * from the left and right edges; each button fires a MessageEvent with OK or CANCEL for the
	 * listener added in showSyncInfo.
	 */
	private static class SyncInfoDialog extends Dialog
	{
		public static final int OK = 1;
		public static final int CANCEL = 2;
		
		public SyncInfoDialog()
		{
			Image instruction = ThiefVSPolice.createImage("out/sync_instruction");
			addActor(instruction);
			instruction.setX((getWidth()-instruction.getWidth())/2);
			instruction.setY(getHeight()-instruction.getHeight()-60);
			
			ImageButton okBtn = ThiefVSPolice.createButton("out/ok_btn");
			addActor(okBtn);
			okBtn.setX(getWidth() - okBtn.getWidth() - 60);
			okBtn.setY(50);
			okBtn.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y) {
					SyncInfoDialog.this.fire(new MessageEvent(OK));
					ThiefVSPolice.media.playSound("button.ogg");
				}
			});
			
			ImageButton cancelBtn = ThiefVSPolice.createButton("out/cancel_btn");
			addActor(cancelBtn);
			cancelBtn.setX(60);
			cancelBtn.setY(50);
			cancelBtn.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y) {
					SyncInfoDialog.this.fire(new MessageEvent(CANCEL));
					ThiefVSPolice.media.playSound("button.ogg");
				}		
			});
		}
	}
	
	
	/**
	 * Same button layout as SyncInfoDialog without the instruction image; its OK and CANCEL go to
	 * the listener in showPickleDialog.
	 */
	private static class PickleDialog extends Dialog
	{
		public static final int OK = 1;
		public static final int CANCEL = 2;
		
		public PickleDialog()
		{
			
			ImageButton okBtn = ThiefVSPolice.createButton("out/ok_btn");
			addActor(okBtn);
			okBtn.setX(getWidth() - okBtn.getWidth() - 60);
			okBtn.setY(50);
			okBtn.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y) {
					PickleDialog.this.fire(new MessageEvent(OK));
					ThiefVSPolice.media.playSound("button.ogg");
				}
			});
			
			ImageButton cancelBtn = ThiefVSPolice.createButton("out/cancel_btn");
			addActor(cancelBtn);
			cancelBtn.setX(60);
			cancelBtn.setY(50);
			cancelBtn.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y) {
					PickleDialog.this.fire(new MessageEvent(CANCEL));
					ThiefVSPolice.media.playSound("button.ogg");
				}		
			});
		}
	}
}
