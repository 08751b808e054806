// Stand-in for com.google.android.gms.common.api.GoogleApiClient (Google Play services): connect
// succeeds once the local test account is signed in on this device (kept in the app's
// preferences); before that it fails with the sign-in screen as resolution. Results are heard on
// the main looper.
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The API, scope and gravity given to this builder are ignored in this stub. The real
         * builder records them for the client it builds.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public Builder setGravityForPopups(int gravity) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context);
        }
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ConnectionCallbacks connectionCallbacks;
    private OnConnectionFailedListener connectionFailedListener;
    private boolean connected;

    private GoogleApiClient(Context context) {
        this.context = context;
    }

    /**
     * Registering here replaces the one earlier listener, while the real client keeps every
     * registered listener.
     */
    public void registerConnectionCallbacks(ConnectionCallbacks callbacks) {
        connectionCallbacks = callbacks;
    }

    public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
        connectionFailedListener = listener;
    }

    public void connect() {
        if (connected)
            return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (context.getSharedPreferences("play-games-account", 0).getBoolean("signedIn", false)) {
                    connected = true;
                    connectionCallbacks.onConnected(null);
                } else {
                    connectionFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
                            new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")));
                }
            }
        });
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
