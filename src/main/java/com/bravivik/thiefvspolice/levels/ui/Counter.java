/*
 * Base HUD counter: a group sized to a nine-patch background with a label right-aligned inside it.
 * Subclasses override setValue to format the text and may add an icon with setIcon.
 */
package com.bravivik.thiefvspolice.levels.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.melvevio.games.Util;
import com.bravivik.thiefvspolice.ThiefVSPolice;

public abstract class Counter extends Group{

	private final Image bg;
	protected Label label;
	
	public Counter(){
		
		setTransform(false);
		
		// The 12-pixel borders keep their size when the background is stretched.
		NinePatch patch = new NinePatch(ThiefVSPolice.getRegion("counter_bg"),  12,12, 12, 12);		
		bg = new Image(patch);		
		addActor(bg);	
		
		setSize(bg.getWidth(),bg.getHeight());
		
		label = Util.createLabel("", ThiefVSPolice.font1, new Color(0x4677BCFF));
		addActor(label);
		
	}
	
	@Override
	public void setWidth(float width) {
		// The background follows the group's width. setValue positions the label from that width,
		// so the width must be set first.
		super.setWidth(width);
		bg.setWidth(width);
	}
	
	protected void setIcon(Image icon){
		addActor(icon);
		// The icon is centred vertically and placed 6 px from the left edge.
		icon.setY((getHeight()-icon.getHeight())/2);
		icon.setX(6);
	}
	
	public void setValue(int value){
		label.setText(""+value);
		label.pack();
		label.setX(getWidth()-label.getWidth()-5);
		label.setY(3);
	}
	
}
