/*
 * Shows a reward card with the player's name, country, high score and optional QR image, saves the
 * card as a PNG on external storage, and then asks for it to be emailed. The Email button issues
 * CHECK_PERMISSION. permissionOK then sets a flag, so the next render reads the card's pixels from
 * the frame buffer after the stage is drawn, flips the rows, makes them opaque, writes the file
 * and issues SEND. emailSent sets a second flag that the next update turns into EMAIL_SENT
 * followed by BACK. Cancel and the back or escape key issue BACK directly, and every code goes out
 * through call.
 */
package com.bravivik.thiefvspolice;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.StreamUtils;
import com.melvevio.games.StageGame;
import com.melvevio.games.Util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;

public class ClaimScreen extends StageGame{
    private static final String TAG = "ClaimScreen";
    /**
     * These are the codes passed to call; SEND is issued only after the capture file is written,
     * and EMAIL_SENT always comes directly before BACK.
     */
    public static final int BACK = 1;
    public static final int SEND = 2;
    public static final int CHECK_PERMISSION = 3;
    public static final int EMAIL_SENT = 4;

    private Card card;
    private Image fbPP;

    /**
     * Set by permissionOK through sendEmail and cleared by render, so each request produces one
     * capture, taken after a full frame is drawn.
     */
    private boolean captureNextFrame = false;
    /**
     * Set by emailSent and cleared by update, which then issues EMAIL_SENT and BACK once.
     */
    private boolean backOnNextFrame = false;

    @Override
    protected void create() {
        Image bg = ThiefVSPolice.createImage("bgs/intro_bg");
        addBackground(bg,false,true);

        // Card contents come from shared static fields; qr may be null, in which case the card
        // leaves it out.
        String name = ThiefVSPolice.fbName;
        String email = ThiefVSPolice.fbEmail;
        Image photo = ThiefVSPolice.fbProfilePic;
        Image qr = ThiefVSPolice.qrCode;
        int score = ThiefVSPolice.data.getHiScore();

        card = new Card(name,email,photo,qr,score);
        addChild(card);

        centerActorX(card);
        // The card's top sits 50 units below the stage top, and the two buttons stack downward
        // from it with 20-unit gaps.
        card.setY(getHeight()- card.getHeight()-50);

        ImageButton emailBtn = ThiefVSPolice.createButton("out/email_btn");
        addChild(emailBtn);
        centerActorX(emailBtn);
        emailBtn.setY(card.getY()-emailBtn.getHeight()-20);
        emailBtn.addListener(new ClickListener(){
            public void clicked (InputEvent event, float x, float y) {
                // Capture does not start here; it waits until permissionOK is called.
                call(CHECK_PERMISSION);
            }
        });

        ImageButton cancelBtn = ThiefVSPolice.createButton("out/cancel_btn");
        addChild(cancelBtn);
        centerActorX(cancelBtn);
        cancelBtn.setY(emailBtn.getY()-cancelBtn.getHeight()-20);
        cancelBtn.addListener(new ClickListener(){
            public void clicked (InputEvent event, float x, float y) {
                call(BACK);
            }
        });
    }

    @Override
    public boolean keyDown(int keycode) {
        // Both the Android back key and escape act like Cancel, and returning true stops the key
        // from being handled further.
        if (keycode == Input.Keys.BACK  || keycode == Input.Keys.ESCAPE) {
            call(BACK);
            return true;
        }

        return super.keyDown(keycode);
    }

    @Override
    public void render(float delta) {
        // Drawing first means the frame buffer holds this frame's card when captureAndSend reads
        // it; the flag is cleared before capturing so the capture runs once per request.
        super.render(delta);
        if (captureNextFrame) {
            captureNextFrame = false;
            captureAndSend();
        }
    }

    public void permissionOK() {
        sendEmail();
    }

    private void sendEmail() {
        captureNextFrame = true;
    }

    private void captureAndSend() {
        float factor;
        // Picks the smaller of the two screen-to-stage ratios, matching a fit-to-screen scale; for
        // example, a 1080x1920 screen with a 480x800 stage has aspect 0.5625 against 0.6, so the
        // factor is 1080/480 = 2.25.
        if (getScreenWidth()/(float)getScreenHeight() > getWidth()/getHeight())
            factor = getScreenHeight() / getHeight();
        else
            factor = getScreenWidth() / getWidth();

        // Trims 8 units from every side of the card, so a 379x526 card gives a 363x510-unit
        // region.
        int captureStartX = 8;
        int captureStartY = 8;

        int width =  (int)card.getWidth() - 2 * captureStartX;
        int height = (int)card.getHeight()- 2 * captureStartY;

        int startX = (int) card.getX()+captureStartX;
        int startY = (int) card.getY()+captureStartY;

        startX = (int) getStageToOverlayX(startX);
        startY = (int) getStageToOverlayY(startY);

        // Continuing the 2.25 example, 363x510 units become 816x1147 pixels, since the int casts
        // truncate 816.75 and 1147.5.
        width = (int)(width * factor);
        height =(int)(height * factor);

        startX = (int)(startX * factor);
        startY = (int)(startY * factor);

        // Clamped at zero so that a card lying partly off the left or bottom edge does not pass a
        // negative origin to the frame buffer read.
        if (startX < 0) {
            startX = 0;
        }

        if (startY < 0) {
            startY = 0;
        }

        // Passing yDown as true flips the rows so that row 0 is the top of the card in the saved
        // image.
        Pixmap capturedPixmap = getScreenshot(startX, startY, width, height, true);

        writeCapturedToFile(capturedPixmap);

        Gdx.app.log(TAG, "Image ready");

        // SEND is issued only after the PNG has been written at REWARD_PATH.
        call(SEND);
    }

    /**
     * Card size is fixed at 379x526 by its background, and the capture insets in captureAndSend
     * depend on that size.
     */
    private class Card extends Group {

        /**
         * Stays null unless the profile picture block runs; the name placement below checks it.
         */
        private Image frame;

        public Card(final String name,final String email, Image photo,Image qr,final int score) {

            //add bg
            NinePatch patch = new NinePatch(ThiefVSPolice.getRegion("out/card_bg"),12,12,12,12);
            Image bg = new Image(patch);
            bg.setSize(379,526);
            setSize(bg.getWidth(),bg.getHeight());
            addActor(bg);

            //title
            String title = "Congratulations \n"+name+"\n"+"Your score is "+score;
            // The title wraps at 326 units, leaving about 26 units of margin on each side of the
            // 379-wide card, and sits 10 units below the top.
            Label ta = createLabel(title,ThiefVSPolice.font1b, new Color(0xa1fc53ff),326);
            addActor(ta);
            ta.setX((getWidth()-ta.getWidth())/2);
            ta.setY(getHeight() - ta.getHeight() - 10);

            //separator
            Image sep = ThiefVSPolice.createImage("out/separator");
            addActor(sep);
            sep.setX((getWidth()-sep.getWidth())/2);
            // The separator's bottom edge sits 5 units under the title's bottom edge, and the name
            // row hangs from it.
            sep.setY(ta.getY()-5);

            //profile picture
            boolean noPic = true;
            if (noPic == false) {
                frame = ThiefVSPolice.createImage("out/fb_pp_frame");
                addActor(frame);
                frame.setX(20);
                frame.setY(sep.getY()-113);

                if (photo == null) {
                    String url = "https://graph.facebook.com/"+ThiefVSPolice.fbId+"/picture?type=large&w\u200c\u200bidth=128&height=128";
                    loadPic(url);
                }
                else {
                    addActor(photo);
                    photo.setX(frame.getX()+7);
                    photo.setY(frame.getY()+7);
                }
            }

            //name and country
            Label nameLabel = Util.createLabel(name, ThiefVSPolice.font1,new Color(0x1e3453ff));
            addActor(nameLabel);

            // Without a frame, the name starts 30 units in, directly under the separator; in both
            // cases the country line follows 40 units lower.
            if (frame != null) {
                nameLabel.setX(frame.getRight()+10);
                nameLabel.setY(frame.getTop() - nameLabel.getHeight());
            }
            else {
                nameLabel.setX(30);
                nameLabel.setY(sep.getY()-nameLabel.getHeight());
            }

            Label countryLabel = Util.createLabel(ThiefVSPolice.userCountry,ThiefVSPolice.font1,new Color(0x1e3453ff));
            addActor(countryLabel);
            countryLabel.setX(nameLabel.getX());
            countryLabel.setY(nameLabel.getY()-40);

            //qr code
            if (qr != null) {
                addActor(qr);
                qr.setX((getWidth()- qr.getWidth())/2);
                // A fixed y of 70 keeps the QR image above the description, which sits at y 5.
                qr.setY(70);
            }

            //desc
            String desc = "Please click the Email button to process the reward";
            Label descLabel = createLabel(desc,ThiefVSPolice.font2,new Color(0x434343ff),326);
            addActor(descLabel);
            descLabel.setX((getWidth()-descLabel.getWidth())/2);
            descLabel.setY(5);
        }

        /**
         * Runs from the runnable that loadPic posts, after fbPP is assigned; it sizes the photo to
         * 85x85 and places it 7 units inside the frame's corner.
         */
        public void onPicLoaded() {
            Image pp = fbPP;
            addActor(pp);

            pp.setSize(85,85);
            pp.setX(frame.getX()+7);
            pp.setY(frame.getY() + 7);
        }

        /**
         * A positive width turns on wrapping and sets the height to the wrapped preferred height,
         * so callers can center and stack labels by getWidth and getHeight; a width of zero or
         * less leaves the label at its natural size.
         */
        private Label createLabel(String text, BitmapFont font, Color color,float width) {
            Label.LabelStyle style = new Label.LabelStyle();
            style.font = font;
            style.fontColor = color;
            Label label = new Label(text, style);
            label.setTouchable(Touchable.disabled);

            if (width > 0) {
                label.setWrap(true);
                label.setWidth(width);
                label.setHeight(label.getPrefHeight());
            }

            return label;
        }
    }

    /**
     * Downloads and decodes the image on a new thread, then hands texture creation to the render
     * thread through postRunnable, because GL objects must be created on that thread.
     */
    private void loadPic(final String pictureURL) {
        new Thread(new Runnable(){
            // Fills bytes from the URL and returns the byte count; any exception returns 0, which
            // run treats as no picture.
            private int download(byte []bytes,String url) {
                InputStream input = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
                    connection.setDoInput(true);
                    connection.setDoOutput(false);
                    connection.setUseCaches(true);
                    connection.connect();
                    input = connection.getInputStream();

                    int total = 0;
                    while (true) {
                        int left = bytes.length - total;
                        int read = input.read(bytes,total,left);
                        if (read == -1) {
                            break;
                        }
                        // A full buffer reads 0: the picture is too large, as a failed download.
                        if (read == 0) {
                            return 0;
                        }

                        total += read;
                    }
                    return total;
                }

                catch (Exception ex) {
                    return 0;
                }

                finally {
                    StreamUtils.closeQuietly(input);
                }
            }

            @Override
            public void run() {
                // The fixed 204800-byte buffer caps the picture size, and anything larger ends as
                // a 0 result.
                byte[] bytes  = new byte[200*1024];
                int numBytes = download(bytes,pictureURL);
                if (numBytes != 0) {

                    Pixmap pixmap = new Pixmap(bytes,0,numBytes);

                    final int originalWidth = pixmap.getWidth();
                    final int originalHeight = pixmap.getHeight();

                    // Pads to power-of-two dimensions, so 100x100 becomes 128x128, and the
                    // TextureRegion below crops back to the original 100x100.
                    int potWidth = MathUtils.nextPowerOfTwo(pixmap.getWidth());
                    int potHeight = MathUtils.nextPowerOfTwo(pixmap.getHeight());

                    final Pixmap potPixmap = new Pixmap(potWidth, potHeight, pixmap.getFormat());
                    potPixmap.drawPixmap(pixmap, 0, 0, 0, 0, pixmap.getWidth(),pixmap.getHeight());

                    // The source pixmap is disposed here, and the padded copy only after the
                    // texture has been made from it.
                    pixmap.dispose();

                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            Texture texture = new Texture(potPixmap);
                            potPixmap.dispose();
                            texture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
                            fbPP = new Image(new TextureRegion(texture,0,0,originalWidth,originalHeight));
                            card.onPicLoaded();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * getPixel returns RGBA8888, so OR with 0xff sets the alpha byte to 255 and keeps RGB; the
     * written PNG is fully opaque even where the frame buffer alpha was lower.
     */
    private void removeTransparency(Pixmap pixmap) {
        int col = pixmap.getWidth();
        int row = pixmap.getHeight();
        int i,j;
        int color;
        for(i=0;i<col;i++) {
            for(j=0;j<row;j++) {
                color = pixmap.getPixel(i,j);
                pixmap.drawPixel(i,j,color | 0xff);
            }
        }
    }

    private Pixmap getScreenshot(int x, int y, int w, int h, boolean yDown) {
        Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(x, y, w, h);

        if (yDown) {
            // Flip the pixmap upside down
            ByteBuffer pixels = pixmap.getPixels();
            // Assumes 4 bytes per pixel. Row i of the copy takes source row h-1-i, so with h=3,
            // source rows 2, 1 and 0 become rows 0, 1 and 2.
            int numBytes = w * h * 4;
            byte[] lines = new byte[numBytes];
            int numBytesPerLine = w * 4;
            for (int i = 0; i < h; i++) {
                pixels.position((h - i - 1) * numBytesPerLine);
                pixels.get(lines, i * numBytesPerLine, numBytesPerLine);
            }
            // clear resets the position to 0, so put overwrites from the start rather than after
            // the last read.
            pixels.clear();
            pixels.put(lines);
        }
        removeTransparency(pixmap);
        return pixmap;
    }

    /**
     * Writes the PNG to external storage at REWARD_PATH, reloads it as a texture, and disposes the
     * pixmap only after writing; null input writes nothing and returns null.
     */
    Image writeCapturedToFile(Pixmap capturedPixmap) {
        if (capturedPixmap == null) {
            return null;
        }

        FileHandle fh = Gdx.files.external(ThiefVSPolice.REWARD_PATH);
        PixmapIO.writePNG(fh, capturedPixmap);
        Texture tex = new Texture(fh);
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Image img = new Image(tex);
        capturedPixmap.dispose();
        return img;
    }

    @Override
    protected void update(float delta) {
        super.update(delta);
        // Deferred to the game loop so both codes go out within one update, in the order
        // EMAIL_SENT then BACK.
        if (backOnNextFrame) {
            backOnNextFrame = false;
            call(EMAIL_SENT);
            call(BACK);
        }
    }

    /**
     * Only sets a flag; the codes are issued on the next update.
     */
    public void emailSent() {
        backOnNextFrame = true;
    }
}
