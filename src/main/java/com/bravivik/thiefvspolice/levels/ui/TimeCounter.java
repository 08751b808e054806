/*
 * HUD counter that shows a number of seconds as mm:ss next to a clock icon.
 */
package com.bravivik.thiefvspolice.levels.ui;

import com.bravivik.thiefvspolice.ThiefVSPolice;

public class TimeCounter extends Counter{
	

	@Override
	public void setValue(int value) {
		// The width is fixed at 140 before the label is right-aligned against it.
		setWidth(140);
		// Example: 75 gives 1 and 15, shown as "01:15".
		int min = value / 60;
		int sec = value % 60;
		String minStr = min+"";
		if(min < 10)minStr = "0"+min;
		String secStr = sec+"";
		if(sec < 10)secStr = "0"+sec;
		
		label.setText(minStr+":"+secStr);
		
		label.pack();
		label.setX(getWidth()-label.getWidth()-5);
		label.setY(3);
		
		setIcon( ThiefVSPolice.createImage("clock_icon"));
		
	}


}
