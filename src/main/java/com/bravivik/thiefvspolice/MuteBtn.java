/*
 * Toggle button whose checked state means muted: it starts from the saved mute flag and, on each
 * click, writes the new state to both the saved data and the media player.
 */
package com.bravivik.thiefvspolice;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class MuteBtn extends ImageButton
{
	public MuteBtn()
	{
		super
		(
			new TextureRegionDrawable(ThiefVSPolice.getRegion("out/mute_btn")),
			new TextureRegionDrawable(ThiefVSPolice.getRegion("out/mute_btn_down")),
			new TextureRegionDrawable(ThiefVSPolice.getRegion("out/mute_btn_checked"))
		);
		
		this.setChecked(ThiefVSPolice.data.isMuted());
		
		addListener(new ClickListener()
		{
			public void clicked(InputEvent event,float x,float y)
			{
				// One sound plays before and one after the mute state changes.
				ThiefVSPolice.media.playSound("button.ogg");
				
				ThiefVSPolice.data.setMute(isChecked());
				ThiefVSPolice.media.setMute(isChecked());
				
				ThiefVSPolice.media.playSound("button.ogg");
			}
		});
		
	}
}
