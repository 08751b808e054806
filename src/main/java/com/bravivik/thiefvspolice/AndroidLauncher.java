/*
 * Starts the game on Android inside a RelativeLayout and adds a top banner, an interstitial, a
 * rewarded video and a Google leaderboard helper. It also answers the int message codes the game
 * sends through sendMessage. Codes for Facebook, pickle sync, rewards, the permission check and
 * sharing are handled on the calling thread and return early. The other codes go on to a UI-thread
 * switch for ads, banner and leaderboard. Results reach the game only through
 * Gdx.app.postRunnable, and the Facebook id, name and e-mail are kept in ThiefVSPolice's static
 * fields.
 */
package com.bravivik.thiefvspolice;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.bravivik.thiefvspolice.ads.AdmobAds;
import com.bravivik.thiefvspolice.ads.AdmobRewardedAds;
import com.bravivik.thiefvspolice.ads.RewardedAds;
import com.bravivik.thiefvspolice.banner.AdmobBanner;
import com.bravivik.thiefvspolice.banner.Banner;
import com.bravivik.thiefvspolice.facebook.Facebook;
import com.bravivik.thiefvspolice.sync.PickleSync;
import com.google.android.gms.ads.AdRequest;
import com.melvevio.google.Google;

/**
 * The Android start: the game view with a banner over it, and the host side of every message code
 * the game sends. Calls into the game go through Gdx.app.postRunnable, view work through
 * runOnUiThread.
 */
public class AndroidLauncher extends AndroidApplication implements Callback {
    /**
     * The game is built with this activity as its Callback, so sendMessage is its only way to
     * reach the host.
     */
    private ThiefVSPolice game;
    private RelativeLayout layout;
    AdmobBanner banner;
    AdmobAds ads;
    AdmobRewardedAds rewardedAds;
    Google google;
    Facebook facebook = new Facebook();
    PickleSync pickleSync = new PickleSync();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        game = new ThiefVSPolice(this);
        layout = new RelativeLayout(this);
        layout.addView(initializeForView(game, new AndroidApplicationConfiguration()));
        setContentView(layout);

        // Built after the layout holds the game view, and given that layout.
        banner = new AdmobBanner(this, layout, Banner.POSITION_TOP_CENTER, getString(R.string.admob_app_id),
                getString(R.string.admob_banner_id), null);
        banner.setListener(new Banner.Listener() {
            // Example: a banner 100 px high over a 1600 px layout gives 100 * 800 / 1600 = 50
            // units of padding.
            @Override
            public void onShow(float width, float height) {
                // The level's padding is in the game's 800 high virtual screen.
                setLevelTopPadding((int) (height * 800 / layout.getHeight()));
            }

            @Override
            public void onHide() {
                // With no banner showing, the level starts at the top of the screen.
                setLevelTopPadding(0);
            }
        });

        ads = new AdmobAds(this, getString(R.string.admob_app_id), getString(R.string.admob_interstitial_id), null);
        // Setting autoLoad also starts the first load at once.
        ads.setAutoLoad(true);

        rewardedAds = new AdmobRewardedAds(this, getString(R.string.admob_app_id), getString(R.string.admob_rewarded_id), new AdRequest.Builder().build());
        // ThiefVSPolice.videoLoaded is true only between a successful load and the next failure,
        // cancel or reward.
        rewardedAds.setCallback(new RewardedAds.Callback() {
            @Override
            public void onLoaded() {
                ThiefVSPolice.videoLoaded = true;
            }

            @Override
            public void onFailed() {
                ThiefVSPolice.videoLoaded = false;
            }

            @Override
            public void onCanceled() {
                ThiefVSPolice.videoLoaded = false;
            }

            @Override
            public void onRewarded() {
                ThiefVSPolice.videoLoaded = false;
                // The reward is handed over on the game's thread, like every other call into the
                // game.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        game.gotReward();
                    }
                });
            }
        });
        rewardedAds.setAutoLoad(true);

        // Each of the four sign-in callbacks is left empty, so nothing is sent back to the game
        // from here.
        google = new Google(this, getString(R.string.leaderboard_id), new Google.Callback() {
            @Override
            public void onSignIn() {
            }

            @Override
            public void onSignInCanceled() {
            }

            @Override
            public void onSignOut() {
            }

            @Override
            public void onLoadGame() {
            }
        });
    }

    @Override
    public void sendMessage(final int what) {
        // Sent from the game's thread, where its data may be read.
        final int hiScore = ThiefVSPolice.data.getHiScore();
        // Each case in this switch ends in return, so its code never reaches the UI-thread switch
        // below.
        switch (what) {
            case ThiefVSPolice.FB_LOGIN_SYNC:
                signIn();
                // then syncs as AMAZON_SYNC does
            case ThiefVSPolice.AMAZON_SYNC:
                if (!facebook.isSignedIn()) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            game.introShowSyncInfo();
                        }
                    });
                } else {
                    // Only pickles not yet consumed are sent. Example: 12 collected and 5 consumed
                    // sends 7.
                    final int pickles = ThiefVSPolice.data.getCollectedPickles() - ThiefVSPolice.data.getConsumedPickles();
                    // Only a successful sync marks the sent pickles as consumed. With the example
                    // above, consumed goes from 5 to 12 and none are left to send again.
                    if (pickleSync.sync(ThiefVSPolice.fbId, pickles)) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // Consumed pickles go up one at a time, one call per synced
                                // pickle.
                                for (int i = 0; i < pickles; i++)
                                    ThiefVSPolice.data.addConsumedPickles();
                                game.onSyncUpdated();
                            }
                        });
                    }
                }
                return;
            case ThiefVSPolice.READY:
                // READY is answered with whatever sign-in state Facebook reports right now.
                onFBLogin();
                return;
            case ThiefVSPolice.FB_LOGIN:
                signIn();
                return;
            case ThiefVSPolice.FB_LOGOUT:
                // onFBLogin then copies the state after sign-out into the game's fields and
                // reports it.
                facebook.signOut();
                onFBLogin();
                return;
            case ThiefVSPolice.FB_SHARE:
                // hiScore was read on the game's thread before the switch.
                facebook.share("My hi score in Thief VS Police: " + hiScore);
                return;
            case ThiefVSPolice.CLAIM_REWARD:
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        game.onClaimReward();
                    }
                });
                return;
            case ThiefVSPolice.CHECK_PERMISSION:
                // The card goes to the app's own external folder, which needs no permission.
                onPermissionOK();
                return;
            case ThiefVSPolice.SEND_DATA:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/png");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // The stream points at RewardProvider, which serves the card file from the app's
                // external folder.
                intent.putExtra(Intent.EXTRA_STREAM, RewardProvider.URI);
                // Without this flag the chosen app could not open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, null));
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // This is posted as soon as the chooser opens, whether or not anything is
                        // actually sent.
                        game.emailSent();
                    }
                });
                return;
        }

        // hiScore is final so this UI-thread runnable uses the value read on the game's thread.
        // Any code matched by neither switch does nothing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (what) {
                    case ThiefVSPolice.SHOW_ADS:
                        ads.show();
                        break;
                    case ThiefVSPolice.SHOW_BANNER:
                        banner.show();
                        break;
                    case ThiefVSPolice.HIDE_BANNER:
                        banner.hide();
                        break;
                    case ThiefVSPolice.REWARDED_ADS:
                        rewardedAds.show();
                        break;
                    case ThiefVSPolice.LEADERBOARD_SEND_SCORE:
                        google.uploadScore(hiScore);
                        break;
                    case ThiefVSPolice.LEADERBOARD_SHOW:
                        google.showLeaderboard(hiScore);
                        break;
                }
            }
        });
    }

    /**
     * Reports the state read right after the sign-in call, whatever its outcome.
     */
    private void signIn() {
        facebook.signIn();
        onFBLogin();
    }

    /**
     * The static fields are written on the calling thread. signedIn is read before posting, so the
     * game gets the state of this moment.
     */
    private void onFBLogin() {
        ThiefVSPolice.fbId = facebook.getId();
        ThiefVSPolice.fbName = facebook.getName();
        ThiefVSPolice.fbEmail = facebook.getEmail();
        final boolean signedIn = facebook.isSignedIn();
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                game.onFBLogin(signedIn);
            }
        });
    }

    /**
     * The value is in virtual units and is applied on the game's thread.
     */
    private void setLevelTopPadding(final int padding) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                game.setLevelTopPadding(padding);
            }
        });
    }

    private void onPermissionOK() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                game.onPermissionOK();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to the Google helper.
        google.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The banner, the interstitial and the Google helper are released before the activity
        // itself.
        banner.destroy();
        ads.onDestroy();
        google.destroy();
        super.onDestroy();
    }
}
