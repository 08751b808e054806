/*
 * Obstacle that shows an animated hole built from the "hole" atlas regions. setMain attaches the
 * clip. play runs the frame sequence once and ignores further calls until the clip's completion
 * callback clears playing.
 */
package com.bravivik.thiefvspolice.levels;

import com.melvevio.games.Clip;
import com.bravivik.thiefvspolice.ThiefVSPolice;

public class Hole extends Obstacle{

    private Clip clip;
    private boolean playing;
    /**
     * Runs frames 0 to 5, holds frame 5 for five steps, then runs back down to 0.
     */
    private static final int frames[] = {0,1,2,3,4,5,5,5,5,5,4,3,2,1,0};

    public Hole() {
        clip = new Clip(ThiefVSPolice.getAtlas().findRegions("hole"));
        contentOffsetY = -12;
        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onComplete() {
                playing = false;
            }

            @Override
            public void onFrame(int i) {

            }
        });
    }

    @Override
    public void setMain() {
        setClip(clip);
    }

    public void play(){
        if (!playing) {
            playing = true;
            clip.playFrames(frames,false);
        }
    }

    @Override
    public void reset() {
        setClip(null);
        // Detaches the clip and shrinks the obstacle to 16 by 16 for pooled reuse; setMain
        // attaches the clip again.
        setSize(16,16);
    }
}
