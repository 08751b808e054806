// Stand-in for com.google.android.gms.games.snapshot.Snapshot (Google Play Games services): an
// opened snapshot and its contents.
package com.google.android.gms.games.snapshot;

public class Snapshot {
    private final String uniqueName;
    private final SnapshotContents contents;

    Snapshot(String uniqueName, SnapshotContents contents) {
        this.uniqueName = uniqueName;
        this.contents = contents;
    }

    String getUniqueName() {
        return uniqueName;
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }
}
