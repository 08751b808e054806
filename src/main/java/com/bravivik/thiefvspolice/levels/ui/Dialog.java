/*
 * Base dialog group: a nine-patch background stretched to the given size (450×524 by default),
 * with a helper that centres a title image 50 px below the top.
 */
package com.bravivik.thiefvspolice.levels.ui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.bravivik.thiefvspolice.ThiefVSPolice;

public class Dialog extends Group{
	
	
	public Dialog(){
		this(450,524);
	}
	
	
	public Dialog(int w,int h){

		setTransform(false);
		
		NinePatch patch = new NinePatch(ThiefVSPolice.getRegion("out/dialog_bg"),  50, 50, 40, 40);		
		
		Image bg = new Image(patch);	
		bg.setSize(w,h);
		addActor(bg);	
		
		// The group takes the background's size, so subclasses can place children relative to
		// getWidth and getHeight.
		setSize(bg.getWidth(),bg.getHeight());
		
	}
	
	protected void setTitle(Image title){
		addActor(title);
		title.setX((getWidth()-title.getWidth())/2);
		title.setY(getHeight()-title.getHeight()-50);
	}
	
	

	
}
