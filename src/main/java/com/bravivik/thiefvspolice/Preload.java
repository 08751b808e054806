/*
 * Splash screen: a white full-screen background and the logo at 80% size, shown for three seconds
 * with the logo fading out over the last second, after which call(0) marks it finished.
 */
package com.bravivik.thiefvspolice;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.StageGame;

public class Preload extends StageGame
{
	/**
	 * Both textures are created in create() and freed in dispose().
	 */
	private Texture tex,bgTex;
	private Image img;
	
	private float time = 3;
	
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
		
		tex = new Texture(Gdx.files.internal("logo.png"));
		tex.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		img = new Image(tex);
		
		
		img.setSize(img.getWidth()*0.8f, img.getHeight()*0.8f);
		addChild(img);
		centerActorX(img);
		centerActorXY(img);
	}
	
	public void dispose() {
		tex.dispose();
		bgTex.dispose();
		super.dispose();
	}
	
	@Override
	protected void update(float delta) {
		super.update(delta);
		time-=delta;
		// One fade starts once time drops below 1, e.g. at 0.99, and the empty-actions check keeps
		// it to one; call(0) follows once time goes below 0.
		if(time>0&&time<1){
			if(img.getActions().size==0){
				img.addAction(Actions.fadeOut(1));
			}
		}
		if(time<0){
			call(0);
		}
	}
}
