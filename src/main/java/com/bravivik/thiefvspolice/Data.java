/*
 * Wraps a DataManager store named "thief-police" that holds the high score, a mute flag, per-level
 * reward and claim markers, a reward switch, pickle counts and a play count. Each getter falls
 * back to 0 or false when its key is absent.
 */
package com.bravivik.thiefvspolice;

import com.melvevio.DataManager;

public class Data {

    private DataManager manager;

    public Data() {
        manager = new DataManager("thief-police",false);
    }

    public void flush() {
        manager.flush();
    }

    public int getHiScore() {
        return manager.getInt("hsc",0);
    }

    /**
     * Writes only when the value is higher: with 50 stored, saving 40 does nothing and saving 60
     * stores 60.
     */
    public void saveHiScore(int value) {
        if (value > getHiScore())
            manager.saveInt("hsc",value);
    }

    public boolean isMuted() {
        return manager.getBoolean("mute",false);
    }

    public void setMute(boolean value) {
        manager.setBoolean("mute", value);
    }

    /**
     * The key embeds the level, so each level has its own entry; returns true only when the stored
     * value equals what setHasReward(level, true) writes.
     */
    public boolean hasReward(int level) {
        String s = "sdsdcff"+level+"11123";
        return manager.getInt(s,0) == 12344;
    }

    public void setHasReward(int level,boolean value) {
        String s = "sdsdcff"+level+"11123";
        if (value)
            manager.saveInt(s,12344);
        else
            manager.saveInt(s,0);
    }

    public void claimReward(int level) {
        String s = "ccla"+level+"ee44";
        manager.saveInt(s,12);
    }

    /**
     * Returns true only after claimReward has stored its value for the same level.
     */
    public boolean isRewardHasClaimed(int level) {
        String s = "ccla"+level+"ee44";
        return manager.getInt(s,0) == 12;
    }

    /**
     * Returns true only when setEnableReward(true) was the last save; 0 and any other value read
     * as false.
     */
    public boolean enableReward() {
        return manager.getInt("eennrrwwww",0) == 3;
    }

    public void setEnableReward(boolean value){
        if (value)
            manager.saveInt("eennrrwwww",3);
        else
            manager.saveInt("eennrrwwww",0);
    }

    public int getCollectedPickles() {
        return manager.getInt("cplkk",0);
    }

    public void setCollectedPickles(int count) {
        manager.saveInt("cplkk",count);
    }

    public int getConsumedPickles() {
        return manager.getInt("cplkks",0);
    }

    /**
     * Reads then writes, so each call adds exactly one.
     */
    public void addConsumedPickles() {
        int count = getConsumedPickles();
        manager.saveInt("cplkks",count + 1);
    }

    public int getNumPlays() {
        return manager.getInt("nmssssp",0);
    }

    /**
     * Uses the same read-then-write increment as addConsumedPickles.
     */
    public void incNumPlays() {
        int count = getNumPlays();
        manager.saveInt("nmssssp",count + 1);
    }
}
