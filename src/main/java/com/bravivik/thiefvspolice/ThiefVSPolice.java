/*
 * Top-level game object that moves the player through a fixed chain of screens and passes player
 * actions to the host as integer messages through Callback. create() shows Preload, and when
 * Preload calls back, loadAssets() queues the atlas, music and sounds and sets loading. render()
 * then polls the AssetManager each frame until loading finishes, publishes the atlas, builds Media
 * and the fonts, and opens LoginMessage or Intro depending on fbIsLogin. Screens are swapped by
 * show/hide pairs that create a screen, register its callback and dispose it on leaving. The host
 * reports back through the public on…, gotReward, emailSent and introShowSyncInfo methods, which
 * act only while the matching screen is live.
 */
package com.bravivik.thiefvspolice;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.melvevio.games.GdxGame;
import com.melvevio.games.Media;
import com.melvevio.games.StageGame;
import com.bravivik.thiefvspolice.levels.Level;

public class ThiefVSPolice extends GdxGame {

    private static final String TAG = "ThiefVSPolice";

    /**
     * Message codes handed to callback.sendMessage from the screen callbacks below; the receiver
     * tells each action apart only by this number.
     */
    public static final int SHOW_ADS = 1;
    public static final int SHOW_BANNER = 2;
    public static final int HIDE_BANNER = 3;
    public static final int FB_LOGIN = 4;
    public static final int FB_LOGOUT = 5;
    public static final int FB_SHARE = 6;
    public static final int CLAIM_REWARD = 7;
    public static final int SEND_DATA = 8;
    public static final int CHECK_PERMISSION = 9;
    public static final int REWARDED_ADS = 10;
    public static final int READY = 11;
    public static final int LEADERBOARD_SEND_SCORE = 12;
    public static final int LEADERBOARD_SHOW = 13;
    public static final int AMAZON_SYNC = 14;
    public static final int FB_LOGIN_SYNC = 15;

    /**
     * Bare file names: loadAssets() prepends the musics/ folder, the same folder later given to
     * Media.
     */
    public static final String MUSIC_INTRO = "music1.ogg";
    public static final String MUSIC_SUCCESS = "music2.ogg";
    public static final String MUSIC_FAILED = "music3.ogg";
    public static final String MUSIC_PLAY = "music4.ogg";

    public static final int REWARD_SEND_MODE = 0;

    public static final int REWARD_SCORE_1 = 3000;
    public static final int REWARD_SCORE_2 = 6000;
    public static final int REWARD_SCORE_3 = 9000;
    public static final int PICKLE_SCORE = 500;

    public static boolean enableReward = false;
    public static boolean enableLeaderboard = true;
    public static boolean enablePickleReward = true;

    public static final String REWARD_PATH = "pickle_reward.png";

    public static String androidId;

    public static boolean videoLoaded = false;

    /**
     * FB session state: onFBLogin sets fbHasChecked and fbIsLogin, and onAssetsLoaded reads
     * fbIsLogin to choose between LoginMessage and Intro.
     */
    public static boolean fbHasChecked = false;
    public static boolean fbIsLogin = false;
    public static String fbId = "";
    public static String fbName = "";
    public static String fbEmail = "";
    public static String userCountry = "Country Name";

    /**
     * Generated together in createFonts() once loading completes, null before that, and released
     * in dispose().
     */
    public static BitmapFont font1, font1b, font2, font3;
    /**
     * Created in create(), then flushed on pause and each time a level is left.
     */
    public static Data data;
    /**
     * Built in render() only when loading finishes, so it stays null during preload and render()
     * guards its update.
     */
    public static Media media;
    private ClaimScreen claimScreen;
    private Preload preload;
    private Intro intro;
    private Level level;
    private LoginMessage loginMessage;
    private Callback callback;
    /**
     * Set from the AssetManager when loading completes, so getRegion, createImage and createButton
     * may only be used after that point.
     */
    private static TextureAtlas atlas;
    private AssetManager assetManager;
    /**
     * True from loadAssets() until assetManager.update() reports completion in render().
     */
    private boolean loading;

    public static Image qrCode;
    public static Image fbProfilePic;

    public static TextureAtlas getAtlas() {
        return atlas;
    }

    public static TextureRegion getRegion(String name){
        return atlas.findRegion(name);
    }

    public static Image createImage(String regionName){
        return new Image(getRegion(regionName));
    }

    /**
     * Looks for a region named with a "_down" suffix for the pressed state, e.g. "play" looks up
     * "play_down". When it is missing, down stays null and the button gets no separate pressed
     * image.
     */
    public static ImageButton createButton(String regionName){
        TextureRegionDrawable down = null;

        if (getRegion(regionName+"_down") != null)
            down = new TextureRegionDrawable(getRegion(regionName+"_down"));

        return new ImageButton(new TextureRegionDrawable(getRegion(regionName)),down);
    }

    public ThiefVSPolice(Callback callback){
        // Virtual size handed to GdxGame: 480 wide by 800 tall.
        super(480,800);
        this.callback = callback;
    }

    @Override
    public void create() {
        Level.topPadding = 0;

        // Catching the menu and back keys stops the platform from acting on them itself, so the
        // screens receive them instead.
        Gdx.input.setCatchMenuKey(true);
        Gdx.input.setCatchBackKey(true);

        data = new Data();

        assetManager = new AssetManager();

        setLevelTopPadding(0);

        // Assets are queued only after Preload calls back, so the preload screen is up before any
        // loading starts.
        showPreload();

        // READY is sent last, once data, the asset manager and the preload screen are in place.
        callback.sendMessage(READY);
    }

    private void showPreload(){
        preload = new Preload();

        setScreen(preload);

        preload.setCallback(new StageGame.Callback() {
            @Override
            public void call(int action, int state) {
                // Any action from Preload ends it: the screen is disposed and the real asset load
                // is queued, after which render() drives progress.
                preload.dispose();
                loadAssets();
            }
        });
    }

    @Override
    public void pause() {
        // data is null only before create() has run.
        if (data!=null)
            data.flush();

        super.pause();
    }

    /**
     * Releases the loaded assets and the generated fonts when the app ends.
     */
    @Override
    public void dispose() {
        super.dispose();
        assetManager.dispose();
        // All four fonts are created together in createFonts(), so checking font1 covers the rest;
        // if loading never finished, none of them exist.
        if (font1 != null) {
            font1.dispose();
            font1b.dispose();
            font2.dispose();
            font3.dispose();
        }
    }

    /**
     * Switches from the intro to the claim screen only while the intro is showing; calls at any
     * other time are ignored.
     */
    public void onClaimReward(){
        Gdx.app.log(TAG,"onClaimReward");
        if (intro != null){
            hideIntro();
            showClaimScreen();
        }
    }


    /**
     * Records that a login check happened and its result, then redraws the intro if it is open.
     */
    public void onFBLogin(boolean status){
        fbHasChecked = true;
        fbIsLogin = status;
        if (intro != null)
            intro.refresh();
    }

    /**
     * Only queues the loads; render() does the loading through assetManager.update() while loading
     * is true.
     */
    private void loadAssets(){
        assetManager.load("images/pack.atlas", TextureAtlas.class);
        assetManager.load("musics/"+MUSIC_INTRO, Music.class);
        assetManager.load("musics/"+MUSIC_SUCCESS, Music.class);
        assetManager.load("musics/"+MUSIC_FAILED, Music.class);
        assetManager.load("musics/"+MUSIC_PLAY, Music.class);

        assetManager.load("sounds/button.ogg", Sound.class);
        assetManager.load("sounds/catch.ogg", Sound.class);
        assetManager.load("sounds/fail.ogg", Sound.class);
        assetManager.load("sounds/jump.ogg", Sound.class);
        assetManager.load("sounds/thief_laugh1.ogg", Sound.class);
        assetManager.load("sounds/thief_laugh2.ogg", Sound.class);

        loading = true;
    }

    private void onAssetsLoaded(){
        // Without an FB login the player sees LoginMessage first, which then leads on to the
        // intro.
        if (fbIsLogin == false){
            showLoginMessage();
        } else {
            showIntro();
        }
    }

    private void showClaimScreen(){
        claimScreen = new ClaimScreen();
        setScreen(claimScreen);

        // BACK disposes this screen and opens a fresh intro, while SEND and CHECK_PERMISSION are
        // only forwarded. onPermissionOK() and emailSent() pass host results to this screen while
        // it is open.
        claimScreen.setCallback(new StageGame.Callback() {
            @Override
            public void call(int action, int state) {
                if (action == ClaimScreen.BACK){
                    hideClaimScreen();
                    showIntro();
                } else if (action == ClaimScreen.SEND){
                    callback.sendMessage(SEND_DATA);
                } else if (action == ClaimScreen.CHECK_PERMISSION){
                    callback.sendMessage(CHECK_PERMISSION);
                }
            }
        });
    }

    private void hideClaimScreen(){
        claimScreen.dispose();
        claimScreen = null;
    }

    private void showLoginMessage(){
        loginMessage = new LoginMessage();
        setScreen(loginMessage);

        loginMessage.setCallback(new StageGame.Callback() {
            @Override
            public void call(int action, int state) {
                // Action 0 is the only one handled: it disposes the message and opens the intro.
                if (action == 0){
                    hideLoginMessage();
                    showIntro();
                }
            }
        });
    }

    private void hideLoginMessage(){
        loginMessage.dispose();
        loginMessage = null;
    }

    private void showIntro(){
        intro = new Intro();
        // PLAY disposes the intro before the level starts. The FB, reward, leaderboard and sync
        // actions only forward a message and leave the intro open.
        intro.setCallback(new StageGame.Callback() {
            @Override
            public void call(int action, int state) {
                if (action == Intro.EXIT){
                    // EXIT ends the application directly without disposing the intro first.
                    Gdx.app.exit();
                } else if (action == Intro.PLAY){
                    hideIntro();
                    showLevel();
                } else if (action == Intro.FB_LOGIN){
                    callback.sendMessage(FB_LOGIN);
                } else if (action == Intro.FB_LOGOUT){
                    callback.sendMessage(FB_LOGOUT);
                } else if (action == Intro.FB_SHARE){
                    callback.sendMessage(FB_SHARE);
                } else if (action == Intro.CLAIM_REWARD){
                    callback.sendMessage(CLAIM_REWARD);
                } else if (action == Intro.SHOW_LEADERBOARD){
                    callback.sendMessage(LEADERBOARD_SHOW);
                } else if (action == Intro.AMAZON_SYNC){
                    callback.sendMessage(AMAZON_SYNC);
                } else if (action == Intro.FB_LOGIN_SYNC){
                    callback.sendMessage(FB_LOGIN_SYNC);
                }
            }
        });

        setScreen(intro);
    }

    private void hideIntro(){
        intro.dispose();
        intro = null;
    }

    /**
     * Does nothing unless the intro is open.
     */
    public void introShowSyncInfo(){
        if (intro!= null){
            intro.showSyncInfo();
        }
    }

    /**
     * Rebuilds the intro from scratch instead of refreshing it; ignored when another screen is
     * showing.
     */
    public void onSyncUpdated(){
        if (intro!= null){
            hideIntro();
            showIntro();
        }
    }

    /**
     * Every play builds a new Level, so a retry disposes the old one and creates another rather
     * than resetting it.
     */
    private void showLevel(){
        level = new Level();
        setScreen(level);

        level.setCallback(new StageGame.Callback() {
            @Override
            public void call(int action, int state) {
                // RETRY and QUIT both request an interstitial before leaving the level, and QUIT
                // also sends the score message once the intro is back. CONTINUE asks for a
                // rewarded ad, and gotReward() resumes the level.
                if (action == Level.RETRY){
                    callback.sendMessage(SHOW_ADS);
                    hideLevel();
                    showLevel();
                } else if (action == Level.QUIT){
                    callback.sendMessage(SHOW_ADS);
                    hideLevel();
                    showIntro();
                    callback.sendMessage(LEADERBOARD_SEND_SCORE);
                } else if (action == Level.SHARE){
                    callback.sendMessage(FB_SHARE);
                } else if (action == Level.CONTINUE){
                    callback.sendMessage(REWARDED_ADS);
                }
            }
        });
        // The banner is requested for every level and is hidden again in hideLevel().
        callback.sendMessage(SHOW_BANNER);
    }

    private void hideLevel(){
        level.dispose();
        level = null;
        // Flushing here writes data each time a level ends, not only on pause.
        data.flush();
        callback.sendMessage(HIDE_BANNER);
    }

    /**
     * Resumes play after a rewarded ad; ignored if no level is open.
     */
    public void gotReward(){
        if (level != null){
            level.continuePlay();
        }
    }

    @Override
    public void render() {
        // update() returns true only when every queued asset is loaded. loading is cleared first,
        // so the setup below runs exactly once.
        if (loading){
            if (assetManager.update()){
                loading = false;

                atlas = assetManager.get("images/pack.atlas", TextureAtlas.class);

                media = new Media(assetManager,"sounds","musics");
                // The saved mute state is applied before any screen can play sound.
                media.setMute(data.isMuted());

                createFonts();

                // The first real screen is created only after the atlas, media and fonts all
                // exist.
                onAssetsLoaded();
            }
        }

        if (media != null)
            media.update(Gdx.graphics.getDeltaTime());

        super.render();
    }

    private void createFonts(){
        // One generator produces every size of the same typeface and is disposed at the end; the
        // fonts it made live on until dispose().
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Candy Shop Black.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.genMipMaps = true;
        parameter.minFilter = Texture.TextureFilter.MipMapLinearNearest;
        parameter.magFilter = Texture.TextureFilter.Linear;

        parameter.size = 12;
        font2 = generator.generateFont(parameter);

        parameter.size = 16;
        font1 = generator.generateFont(parameter);

        // The parameter object is reused, so the border also applies to font1b and font3, while
        // font2 and font1 were generated before it was set.
        parameter.borderColor = new Color(255);
        parameter.borderWidth = 1.5f;

        font1b = generator.generateFont(parameter);

        parameter.size = 20;
        font3 = generator.generateFont(parameter);
        generator.dispose();
    }

    /**
     * Storing the padding statically lets a Level created later pick it up, and a level already on
     * screen gets it applied at once.
     */
    public void setLevelTopPadding(int padding){
        Level.topPadding = padding;
        if (level != null) {
            Gdx.app.log(TAG,"Apply top padding");
            level.applyTopPadding();
        }
    }

    /**
     * Passes the host's permission result to the claim screen only while that screen is open.
     */
    public void onPermissionOK() {
        if (claimScreen != null)
            claimScreen.permissionOK();
    }

    public void emailSent() {
        if (claimScreen != null)
            claimScreen.emailSent();
    }
}
