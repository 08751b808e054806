package com.melvevio.brashmonkey.spriter;

import com.badlogic.gdx.utils.Array;

/**
 * Plays one animation at a time out of an entity's animations, in ms of animation time, and tells
 * its listeners what happens.
 */
public class Player {

	public interface PlayerListener {
		void preProcess(Player player);
		void postProcess(Player player);
		void mainlineKeyChanged(Mainline.Key prevKey, Mainline.Key newKey);
		void animationChanged(Animation oldAnim, Animation newAnim);
		void animationFinished(Animation animation);
	}

	private final Array<Animation> animations;
	private final Array<PlayerListener> listeners = new Array<PlayerListener>();
	private Animation animation;
	private Mainline.Key key;
	private float time;
	private float speed = 1;
	private boolean finished;

	/** Starts on the first animation. */
	public Player(Array<Animation> animations) {
		this.animations = animations;
		animation = animations.first();
		key = animation.mainline.getKey(0);
	}

	public void addListener(PlayerListener listener){
		listeners.add(listener);
	}

	/**
	 * Switches to the named animation from its start. The animation already playing goes on
	 * unless it has finished.
	 */
	public void setAnimation(String name){
		Animation anim = null;
		for(int i = 0; i < animations.size; i++){
			if(animations.get(i).name.equals(name))anim = animations.get(i);
		}
		if(anim == animation && !finished)return;

		Animation old = animation;
		Mainline.Key prevKey = key;
		animation = anim;
		time = 0;
		finished = false;
		key = anim.mainline.getKey(0);
		for(int i = 0; i < listeners.size; i++)listeners.get(i).animationChanged(old, anim);
		if(key != prevKey){
			for(int i = 0; i < listeners.size; i++)listeners.get(i).mainlineKeyChanged(prevKey, key);
		}
	}

	/** Animation time per real time: 1 as made, 0 holds the pose. */
	public void setSpeed(float speed){
		this.speed = speed;
	}

	/** Advances by delta seconds. A looping animation wraps, another stops at its end. */
	public void update(float delta){
		for(int i = 0; i < listeners.size; i++)listeners.get(i).preProcess(this);

		time += delta * 1000 * speed;
		if(time >= animation.length){
			if(animation.looping && animation.length > 0)time %= animation.length;
			else time = animation.length;
		}

		Mainline.Key newKey = animation.mainline.getKey(time);
		if(newKey != key){
			Mainline.Key prevKey = key;
			key = newKey;
			for(int i = 0; i < listeners.size; i++)listeners.get(i).mainlineKeyChanged(prevKey, newKey);
		}

		if(!animation.looping && time >= animation.length && !finished){
			finished = true;
			Animation ended = animation;
			for(int i = 0; i < listeners.size; i++)listeners.get(i).animationFinished(ended);
		}

		for(int i = 0; i < listeners.size; i++)listeners.get(i).postProcess(this);
	}

	public Animation getAnimation(){
		return animation;
	}

	public Mainline.Key getKey(){
		return key;
	}

	/** Time in ms into the current animation. */
	public float getTime(){
		return time;
	}
}
