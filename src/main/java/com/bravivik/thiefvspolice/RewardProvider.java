/*
 * Serves one PNG file from the app's external files folder, through a content URI, to apps that
 * cannot read that folder. Any URI opens the same file, read-only. The database-style methods do
 * nothing.
 */
package com.bravivik.thiefvspolice;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lends the captured reward card to the e-mail app, which can't read the game's own folder. The
 * game writes it with Gdx.files.external, the app's external files folder.
 */
public class RewardProvider extends ContentProvider {
    /**
     * The authority part must match the one this provider is registered under. The path is the
     * same file name the game writes.
     */
    public static final Uri URI = Uri.parse("content://com.bravivik.thiefvspolice.reward/" + ThiefVSPolice.REWARD_PATH);

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The requested URI and mode are ignored. If the file doesn't exist, open throws
        // FileNotFoundException.
        File file = new File(getContext().getExternalFilesDir(null), ThiefVSPolice.REWARD_PATH);
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only file access is offered, so there is no cursor to return.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
