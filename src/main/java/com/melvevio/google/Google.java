/*
 * Wraps a Google Play Games client for one Activity to handle sign-in, leaderboard scores and
 * saved-game snapshots. The constructor builds the client, and connect() ends in either
 * connectionCallback.onConnected or onConnectionFailed; a resolvable failure launches a system
 * activity whose result comes back only if the host activity forwards it to onActivityResult.
 * Requests made while disconnected are remembered in afterConnect and replayed once onConnected
 * fires. Saved games flow from showSavedGamesUI through the picker result in onActivityResult,
 * then either loadFromSnapshot, which fills mSaveGameData, or createNewSnapshot, which writes
 * mSaveGameData under mCurrentSaveName.
 */
package com.melvevio.google;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Highscore and saved game support from google (Client manual version)
 */

public class Google {

    /**
     * Callback methods are called from the connection listeners, from onActivityResult, and from
     * the load task's onPostExecute, so each runs on the UI thread.
     */
    public interface Callback {
        void onSignIn();
        void onSignInCanceled();
        void onSignOut();
        void onLoadGame();
    }

    /**
     * Built once in the constructor and never replaced, so every connect and disconnect reuses
     * this instance and its registered listeners.
     */
    private GoogleApiClient client;
    private Callback callback;
    private String leaderboardId;
    private Activity activity;

    /**
     * Builds the client but does not connect; nothing reaches Games until connect() or a method
     * that connects on demand is called.
     */
    public Google(Activity activity,String leaderboardId,Callback callback) {
        this.activity = activity;
        this.callback = callback;
        this.leaderboardId = leaderboardId;
        createClient();
    }

    /**
     * Unlike disconnect(), this does not call onSignOut, so it suits teardown where the host no
     * longer wants callbacks.
     */
    public void destroy() {
        if (client != null)
            client.disconnect();
    }
    public void connect(){
        client.connect();
    }

    /**
     * onSignOut fires even if the client was not connected.
     */
    public void disconnect() {
        client.disconnect();
        callback.onSignOut();
    }

    /**
     * The host activity must pass every result here. For example, after a sign-in resolution
     * returns RESULT_OK the client reconnects, and onConnected then replays any pending
     * afterConnect action.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

        boolean handled = false;

        // Only REQUEST_CODE and RC_LEADERBOARD results report handled = true. A saved-games result
        // is acted on but still returns false.
        if (requestCode == REQUEST_CODE || requestCode == RC_LEADERBOARD) {
            handled = true;
            if (resultCode == Activity.RESULT_OK) {
                Gdx.app.log(TAG, "result ok, reconnect");
                client.connect();// just reconnect if sign in success
            }
            else if (resultCode == Activity.RESULT_CANCELED && requestCode == REQUEST_CODE) {
                Gdx.app.log(TAG, "canceled, user deny to login");
                callback.onSignInCanceled();
            }
            else if (resultCode == com.google.android.gms.games.GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
                // The Games UI reported that the client must reconnect; the code disconnects and
                // reports sign-out instead of reconnecting.
                client.disconnect();
                callback.onSignOut();
            }
            else {
                Gdx.app.log(TAG, "result not ok ="+resultCode);
            }
        }
        else if (requestCode == RC_SAVED_GAMES) {

            // A null intent, as when the picker is dismissed, leaves mCurrentSaveName and the
            // saved data untouched.
            if (data != null) {
                if (data.hasExtra(Snapshots.EXTRA_SNAPSHOT_METADATA)) {
                    // Load a snapshot.
                    SnapshotMetadata snapshotMetadata =
                            data.getParcelableExtra(Snapshots.EXTRA_SNAPSHOT_METADATA);
                    // Storing the picked name makes loadFromSnapshot, and any later saveGame, use
                    // this same snapshot.
                    mCurrentSaveName = snapshotMetadata.getUniqueName();
                    Gdx.app.log(TAG, "Saved game, load from snapshot");
                    loadFromSnapshot();

                } else if (data.hasExtra(Snapshots.EXTRA_SNAPSHOT_NEW)) {

                    // Create a new snapshot named with a unique string
                    String unique = new BigInteger(281, new Random()).toString(13);
                    // The name is a random non-negative number below 2^281 written in base 13. The
                    // new snapshot is written with the current mSaveGameData, or an empty array if
                    // nothing has been loaded.
                    mCurrentSaveName = "snapshotTemp-" + unique;
                    createNewSnapshot(mCurrentSaveName);
                }
            }
        }
        return handled;

    }

    /**
     * lastScoreToUpload is recorded before the connection check, so a score dropped here while
     * offline is still submitted if showLeaderboard later connects and replays.
     */
    public void uploadScore(int score) {
        if (score == 0)
            Gdx.app.log(TAG, "score 0, no need to upload");
        else {
            lastScoreToUpload = score;
            Gdx.app.log(TAG, "uploadScore = " + score);
            if (client.isConnected() == false)
                Gdx.app.log(TAG, "not connected, cancel upload");
            else {
                Games.Leaderboards.submitScore(client, leaderboardId, score);
            }
        }
    }

    public void showLeaderboard() {
        showLeaderboard(0);
    }
    /**
     * Example: showLeaderboard(120) while offline records 120, skips the upload, sets afterConnect
     * and connects; onConnected then calls showLeaderboard(120), which submits 120 and opens the
     * leaderboard.
     */
    public void showLeaderboard(int score) {
        if(score != 0) {
            lastScoreToUpload = score;
            uploadScore(score);
        }

        Gdx.app.log(TAG, "showLeaderBoard");
        if (client.isConnected()) {
            activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(client, leaderboardId),
                    RC_LEADERBOARD);
        } else {
            Gdx.app.log(TAG, "open login dialog");
            afterConnect = "leaderboard";

            connect();
        }
    }

///////////////////////////////////////////////////////////////////////////////////////////
    // internal logic
    //
    private static final String TAG = "Google";
    /**
     * The codes are arbitrary but must differ from each other and from any other request code the
     * activity uses, since onActivityResult dispatches on them.
     */
    private static final int REQUEST_CODE = 1154;//any
    private static final int RC_LEADERBOARD = 9004;// any
    private static final int RC_SAVED_GAMES = 9009;// any

    /**
     * Stays 0 until a non-zero score arrives, and a 0 passed to showLeaderboard uploads nothing.
     */
    private int lastScoreToUpload;

    /**
     * Holds a single pending action, so a second request made before connecting replaces the
     * first; the empty string means none is pending.
     */
    private String afterConnect = "";
    /**
     * Lets checkFirstConnect run only on the first successful connection of this instance, not on
     * reconnects.
     */
    private boolean firstConnect = true;

    /**
     * A resolvable failure starts the sign-in resolution under REQUEST_CODE, and its outcome
     * arrives in onActivityResult. If sending the intent fails, nothing is retried and no callback
     * fires.
     */
    private GoogleApiClient.OnConnectionFailedListener onConnectionFailed = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult cr) {
            Gdx.app.log(TAG, "onConnectionFailed "+cr);
            if (cr.hasResolution()) {
                Gdx.app.log(TAG, "onConnectionFailed hasResolution");
                try {
                    cr.startResolutionForResult(activity, REQUEST_CODE);
                }
                catch (IntentSender.SendIntentException e) {
                    // The intent was canceled before it was sent.
                }

            }
            else {
                Gdx.app.log(TAG,"onConnectionFailed has no idea");
            }
        }
    };

    private GoogleApiClient.ConnectionCallbacks connectionCallback = new GoogleApiClient.ConnectionCallbacks() {

        @Override
        public void onConnectionSuspended(int cause) {
            Gdx.app.log(TAG, "onConnectionSuspended "+cause);
        }

        @Override
        public void onConnected(Bundle connectionHint) {
            Gdx.app.log(TAG,"onConnected "+connectionHint);
           Gdx.app.log(TAG,"google play logged in!!");
           callback.onSignIn();
            // The first-connect check runs before any pending action is replayed.
            if (firstConnect) {
                firstConnect = false;
                checkFirstConnect();
            }
            if(afterConnect.equals("leaderboard")) {
                // Clearing before replaying keeps the action from running again on a later
                // reconnect.
                afterConnect = "";
                showLeaderboard(lastScoreToUpload);
            }
            else if(afterConnect.equals("savedgame")) {
                afterConnect = "";
                showSavedGamesUI();
            }
        }

    };

    private void createClient() {
        // The Games API and its scope are required for the leaderboard and snapshot calls, and
        // popups are placed at the top centre of the screen.
        client = new GoogleApiClient.Builder(activity).
                addApi(Games.API).addScope(Games.SCOPE_GAMES).
                setGravityForPopups(Gravity.TOP | Gravity.CENTER_HORIZONTAL).build();
        client.registerConnectionCallbacks(connectionCallback);
        client.registerConnectionFailedListener(onConnectionFailed);
    }


    //////////////////////
    // SAVED GAME API
    ////////////////////////////////////////////////////////////////////////////////////////

    private void checkFirstConnect() {
        // Opens whatever name mCurrentSaveName holds at first connection, which only saveGame or
        // the saved-games picker set.
        Gdx.app.log(TAG,"Check first connect");
        savedFirstGamesLoad(mCurrentSaveName);
    }

    /**
     * Opens the snapshot without creating it, copies its bytes, discards it unchanged, then
     * deserializes a map and logs the "prgq" entry. The value is parsed as an int and divided by
     * 17 with integer division, so "340" logs 20 and "35" logs 2; the result is only logged.
     */
    private void savedFirstGamesLoad(final String snapshotName) {

        PendingResult<Snapshots.OpenSnapshotResult> pr =
                Games.Snapshots.open(client, snapshotName, false);

        ResultCallback<Snapshots.OpenSnapshotResult> rc = new ResultCallback<Snapshots.OpenSnapshotResult>() {
           @Override
           public void onResult(Snapshots.OpenSnapshotResult openSnapshotResult) {

               if (openSnapshotResult.getStatus().isSuccess()) {
                   // Starting from an empty array means a failed read still reaches
                   // discardAndClose; an empty stream then fails in the ObjectInputStream
                   // constructor with an IOException that the catch below logs.
                   byte[] b = new byte[0];
                   try {
                       b = openSnapshotResult.getSnapshot().getSnapshotContents().readFully();
                   } catch (IOException e) {
                   }
                   // The bytes are already copied, so the snapshot is closed without committing
                   // before parsing starts.
                   Games.Snapshots.discardAndClose(client, openSnapshotResult.getSnapshot());
                   try {
                       ObjectInputStream ois = openSnapshotDataStream(new ByteArrayInputStream(b));
                       Map<String, ?> data = (Map<String, ?>) ois.readObject();
                       for (Map.Entry<String, ?> entry : data.entrySet()) {
                           if(entry.getKey().equals("prgq")) {
                               int progress = Integer.parseInt(entry.getValue().toString())/17;
                               Gdx.app.log(TAG,"Progress = "+progress);
                           }
                       }

                   } catch (IOException e) {
                       e.printStackTrace();
                   } catch (ClassNotFoundException e) {
                       e.printStackTrace();
                   }
               }

           }
       };
       pr.setResultCallback(rc);
    }

    /**
     * Class names the snapshot stream may resolve. Any other class, including a superclass not
     * listed, is rejected before loading, which is why Number appears beside the boxed types.
     */
    private static final Set<String> SNAPSHOT_DATA_CLASSES = new HashSet<String>(Arrays.asList(
            "java.util.HashMap", "java.util.LinkedHashMap", "java.util.TreeMap",
            "java.util.HashSet", "java.util.LinkedHashSet",
            "java.lang.String", "java.lang.Number", "java.lang.Integer", "java.lang.Long",
            "java.lang.Float", "java.lang.Double", "java.lang.Short", "java.lang.Byte",
            "java.lang.Boolean"));

    /**
     * Every class descriptor passes through resolveClass, so a rejected name raises
     * InvalidClassException, which savedFirstGamesLoad catches as an IOException.
     */
    private static ObjectInputStream openSnapshotDataStream(InputStream in) throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!SNAPSHOT_DATA_CLASSES.contains(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in snapshot data");
                }
                return super.resolveClass(desc);
            }
        };
    }

    public static final int MAX_SNAPSHOT_RESOLVE_RETRIES = 3;
    /**
     * Reused across saves, so repeated saveGame calls overwrite the same snapshot rather than
     * creating new ones.
     */
    private String mCurrentSaveName = ""; // once snapshot created, use this to load

    /**
     * Show the saved games UI. If not logged in, opens the login dialog first and shows the UI
     * once connected.
     */
    public void showSavedGamesUI() {
        Gdx.app.log(TAG,"showSavedGamesUI");
        if (client.isConnected()) {

            // The picker titled "Saves" allows adding and deleting and lists at most 3 snapshots;
            // choosing "new" returns EXTRA_SNAPSHOT_NEW, which onActivityResult handles.
            int maxNumberOfSavedGamesToShow = 3;

            Intent savedGamesIntent = Games.Snapshots.getSelectSnapshotIntent(client,
                    "Saves", true, true, maxNumberOfSavedGamesToShow);

            activity.startActivityForResult(savedGamesIntent,RC_SAVED_GAMES);
        }
        else {
            Gdx.app.log(TAG,"open login dialog");
            afterConnect = "savedgame";
            connect();

        }
    }

    private void createNewSnapshot(String displayName) {
        Gdx.app.log(TAG, "Saved game, create new snapshot");
        // writeSnapshot blocks on await(), so it runs inside an AsyncTask to keep that wait off
        // the UI thread.
        WriteTask task = new WriteTask();
        task.execute(displayName);
    }


    /**
     * Background task for saving a snapshot: writes mSaveGameData (empty when nothing was loaded)
     * under the given name through writeSnapshot.
     */
    private class WriteTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... names) {
            // The snapshot name also serves as the description, and no cover image path is passed.
            writeSnapshot(names[0], mSaveGameData != null ? mSaveGameData : new byte[0], null, names[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            Gdx.app.log(TAG,"Saved game, onPostExecute");
        }

    }

    /**
     * Opens a snapshot using the given unique filename. The snapshot will be created if none
     * exists.
     * @param newSnapshotFilename A unique filename for the save.
     * @param data             The save data in a byte array. Create your own format.
     * @param coverImageLoc       The cover photo location to use with your saved game.
     *
     * @return A PendingResult for the call to Games.Snapshots.commitAndClose(), or null if the
     * snapshot could not be opened.
     */
    private PendingResult<Snapshots.CommitSnapshotResult> writeSnapshot(
            String newSnapshotFilename, byte[] data, String coverImageLoc, String desc) {
        // Open the snapshot, creating if necessary
        PendingResult<Snapshots.CommitSnapshotResult> rr = null;
        // await() blocks this background thread until the open finishes; passing true creates the
        // snapshot if it does not exist.
        Snapshots.OpenSnapshotResult open =
                Games.Snapshots.open(
                        client, newSnapshotFilename, true).await();
        Snapshot snapshot = null;
        if (open.getStatus().isSuccess()) {
            snapshot = open.getSnapshot();

            // Write the new data to the snapshot
            snapshot.getSnapshotContents().writeBytes(data);
            // Set the metadata change instance.
            SnapshotMetadataChange.Builder builder = new SnapshotMetadataChange.Builder();
            if (coverImageLoc != null) {
                Bitmap b = BitmapFactory.decodeFile(coverImageLoc);
                if (b != null) {
                    builder.setDescription(desc)
                            .setCoverImage(b);
                } else {

                    builder.setDescription(desc);// fine without c image
                }
            } else {
                builder.setDescription(desc); // fine without c image

            }
            // If the open failed, rr stays null and nothing is written; WriteTask ignores the
            // returned result either way.
            rr = Games.Snapshots.commitAndClose(client,
                    snapshot, builder.build());
        }

        return rr;
    }
    public void saveGame(){
        // While disconnected this does nothing and does not connect or queue the save.
        if (client.isConnected()) {
            if (mCurrentSaveName.isEmpty()) {
                // create a new name if none
                String unique = new BigInteger(281, new Random()).toString(13);
                mCurrentSaveName = "snapshotTemp-" + unique;
            }
            createNewSnapshot(mCurrentSaveName);
        }
    }


    /**
     * Null until loadFromSnapshot reads a snapshot, and only that load assigns it in this class;
     * the load task sets it on a background thread and WriteTask reads it on another.
     */
    private byte[] mSaveGameData;

    private ProgressDialog loadProgress;

    /**
     * Shows a non-cancelable dialog, opens mCurrentSaveName in the background (creating it if
     * missing), copies its bytes into mSaveGameData and discards the snapshot. onLoadGame fires
     * even when the open or read fails, leaving mSaveGameData as it was before.
     */
    private void loadFromSnapshot() {

        // Display a progress dialog
        loadProgress = new ProgressDialog(activity);
        loadProgress.setTitle("Loading");
        loadProgress.setMessage("Wait while loading...");
        loadProgress.setCancelable(false);
        loadProgress.show();

        // Open the saved game using its name.
        AsyncTask<Void, Void, Integer> loadTask = new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {

                Snapshots.OpenSnapshotResult snapshotOpenResult = Games.Snapshots.open(
                        client, mCurrentSaveName, true).await();
                int status = snapshotOpenResult.getStatus().getStatusCode();
                if (snapshotOpenResult.getStatus().isSuccess()) {
                    Snapshot snapshot = snapshotOpenResult.getSnapshot();
                    try {
                        mSaveGameData = snapshot.getSnapshotContents().readFully();
                    } catch (IOException e) {
                        Gdx.app.log(TAG,"Error while reading Snapshot." +  e);
                    }
                    // The load only reads, so the snapshot is closed without committing.
                    Games.Snapshots.discardAndClose(client, snapshot);
                } else {
                    Gdx.app.log(TAG,"Error while loading: " + snapshotOpenResult.getStatus().getStatusCode());
                }

                return status;
            }

            @Override
            protected void onPostExecute(Integer status) {
                // The returned status is not checked here; the dialog is dismissed and the host is
                // told the load finished regardless of outcome.
                loadProgress.dismiss();
                Gdx.app.log(TAG,"after load");
                callback.onLoadGame();
            }

        };

        loadTask.execute();
    }



}
