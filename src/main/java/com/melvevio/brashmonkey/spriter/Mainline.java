package com.melvevio.brashmonkey.spriter;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

/**
 * The mainline of an animation: keys telling, from their time on, which timeline keys are drawn
 * and in which order.
 */
public class Mainline {
	public final Array<Key> keys = new Array<Key>();

	/** The last key starting at or before time (ms); the first key before any. */
	public Key getKey(float time){
		Key found = keys.first();
		for(int i = 1; i < keys.size; i++){
			if(keys.get(i).time <= time)found = keys.get(i);
		}
		return found;
	}

	public static class Key {
		public final float time;
		/** For each object drawn, back to front: its timeline index and that timeline's key index. */
		public final IntArray timelines = new IntArray();
		public final IntArray timelineKeys = new IntArray();

		public Key(float time) {
			this.time = time;
		}
	}
}
