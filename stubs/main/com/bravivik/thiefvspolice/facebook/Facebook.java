// Stand-in for Facebook sign-in and sharing, which can't be had here: sign-in signs in a local
// test account, and a share answers done and is kept in lastShared.
package com.bravivik.thiefvspolice.facebook;

public class Facebook {
    private boolean signedIn;
    public String lastShared;

    public boolean signIn() {
        signedIn = true;
        return true;
    }

    public void signOut() {
        signedIn = false;
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public String getId() {
        return signedIn ? "100000000000001" : "";
    }

    public String getName() {
        return signedIn ? "Test Player" : "";
    }

    public String getEmail() {
        return signedIn ? "test.player@example.com" : "";
    }

    public boolean share(String text) {
        lastShared = text;
        return true;
    }
}
