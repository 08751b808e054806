/*
 * Score counter that relays out the label only when the value actually changes.
 */
package com.bravivik.thiefvspolice.levels.ui;

public class ScoreCounter extends Counter{
	
	/**
	 * The starting value of -1 makes the first call update for any other value; a first value of
	 * -1 would be skipped.
	 */
	private int lastScore = -1;

	@Override
	public void setValue(int value) {
		if(lastScore != value){
			super.setValue(value);
			lastScore = value;
		}
		
	}




}
