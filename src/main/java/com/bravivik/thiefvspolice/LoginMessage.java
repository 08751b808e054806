/*
 * Shows a white full-screen page with a centred log-in prompt for four seconds, fading the text
 * out over the last second, then signals the end through call(0).
 */
package com.bravivik.thiefvspolice;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.melvevio.games.StageGame;
import com.melvevio.games.Util;

public class LoginMessage extends StageGame
{
	/**
	 * Owned by this screen: built from a temporary pixmap in create() and freed in dispose().
	 */
	private Texture bgTex;
	
	Label label;
	private float time = 4;
	
	@Override
	protected void create()
	{
		Pixmap pixmap = new Pixmap( (int)getWidth(), (int)getHeight(), Pixmap.Format.RGBA8888);
		pixmap.setColor(new Color(0xffffffff));
		pixmap.fillRectangle(0, 0, (int)getWidth(), (int)getHeight());

		
		bgTex = new Texture(pixmap);
		pixmap.dispose();
		Image bg = new Image(bgTex);
		addChild(bg);
		
		centerActorXY(bg);
		
		String text = "login with Facebook to sync \nthe scores and win Pickles";
		label = Util.createLabel(text, ThiefVSPolice.font1, new Color(0x1e3453ff));
		
		addChild(label);
		
		centerActorXY(label);
	}
	
	@Override
	protected void update(float delta) {
		super.update(delta);
		time-=delta;
		// In the last second, e.g. at time 0.98, one fade is started; the empty-actions check
		// stops a new fade from stacking every frame.
		if(time>0&&time<1){
			if(label.getActions().size==0){
				label.addAction(Actions.fadeOut(1));
			}
		}
		if(time<0){
			call(0);
		}
	}
	
	public void dispose() {

		bgTex.dispose();
		super.dispose();
		
	}
}
