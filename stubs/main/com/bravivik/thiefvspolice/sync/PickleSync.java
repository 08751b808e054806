// Stand-in for the pickle sync service, which can't be had here: a sync answers done and adds the
// pickles to the user's count kept in memory.
package com.bravivik.thiefvspolice.sync;

public class PickleSync {
    public int synced;

    public boolean sync(String userId, int pickles) {
        synced += pickles;
        return true;
    }
}
