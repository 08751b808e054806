package com.melvevio.brashmonkey.spriter;

import com.badlogic.gdx.utils.Array;

/**
 * One animation of an entity: its length in ms, whether it loops, its mainline and its timelines
 * of object keys.
 */
public class Animation {
	public final String name;
	public final float length;
	public final boolean looping;
	public final Mainline mainline = new Mainline();
	public final Array<Array<ObjectKey>> timelines = new Array<Array<ObjectKey>>();

	public Animation(String name, float length, boolean looping) {
		this.name = name;
		this.length = length;
		this.looping = looping;
	}

	/**
	 * An object's image (folder, file), place and angle at a time of its timeline. spin 1 turns
	 * counterclockwise to the next key's angle, -1 clockwise.
	 */
	public static class ObjectKey {
		public final float time;
		public final int spin;
		public final int folder, file;
		public final float x, y, angle;

		public ObjectKey(float time, int spin, int folder, int file, float x, float y, float angle) {
			this.time = time;
			this.spin = spin;
			this.folder = folder;
			this.file = file;
			this.x = x;
			this.y = y;
			this.angle = angle;
		}
	}
}
