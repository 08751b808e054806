// Stand-in for com.google.android.gms.games.snapshot.Snapshots (Google Play Games services):
// keeps snapshots in memory (shared by every client). open finds a snapshot by its unique name,
// creates an empty one when asked to, and otherwise fails (not found); commitAndClose stores the
// snapshot's contents. A found snapshot stays open until commitAndClose or discardAndClose.
package com.google.android.gms.games.snapshot;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Snapshots {
    public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";
    public static final String EXTRA_SNAPSHOT_NEW = "com.google.android.gms.games.SNAPSHOT_NEW";
    /** GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND */
    private static final int STATUS_SNAPSHOT_NOT_FOUND = 4000;

    private static final Map<String, byte[]> saved = new ConcurrentHashMap<String, byte[]>();
    private static final Set<String> opened = ConcurrentHashMap.newKeySet();

    public interface OpenSnapshotResult extends Result {
        Snapshot getSnapshot();
    }

    public interface CommitSnapshotResult extends Result {
    }

    public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, final String fileName, boolean createIfNotFound) {
        if (createIfNotFound && !saved.containsKey(fileName))
            saved.put(fileName, new byte[0]);
        final byte[] contents = saved.get(fileName);
        if (contents != null)
            opened.add(fileName);
        return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult() {
            @Override
            public Status getStatus() {
                return new Status(contents != null ? 0 : STATUS_SNAPSHOT_NOT_FOUND);
            }

            @Override
            public Snapshot getSnapshot() {
                return contents != null ? new Snapshot(fileName, new SnapshotContents(contents)) : null;
            }
        });
    }

    /**
     * The metadata change is ignored and the status is always success (0) in this stub, unlike
     * Play Games services, which applies the metadata change and can report a failure.
     */
    public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange metadataChange) {
        saved.put(snapshot.getUniqueName(), snapshot.getSnapshotContents().getBytes());
        opened.remove(snapshot.getUniqueName());
        return new PendingResult<CommitSnapshotResult>(new CommitSnapshotResult() {
            @Override
            public Status getStatus() {
                return new Status(0);
            }
        });
    }

    public void discardAndClose(GoogleApiClient client, Snapshot snapshot) {
        opened.remove(snapshot.getUniqueName());
    }

    /**
     * The title, button flags and snapshot limit are ignored in this stub, while Play Games
     * services uses them to set up its selection screen.
     */
    public Intent getSelectSnapshotIntent(GoogleApiClient client, String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        return new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT");
    }
}
