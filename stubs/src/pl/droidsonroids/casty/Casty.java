/*
 * Stand-in for Casty (pl.droidsonroids.casty, a cast-device helper not served by the registry),
 * with the names its callers use. It stands for a cast session: no device is ever found here, so
 * it never connects and its listener is never told of a connection.
 */
package pl.droidsonroids.casty;

import android.app.Activity;

public class Casty {
    private final CastyPlayer player = new CastyPlayer();

    public interface OnConnectChangeListener {
        void onConnected();

        void onDisconnected();
    }

    private Casty() {
    }

    public static Casty create(Activity activity) {
        return new Casty();
    }

    /** Asks for the mini controller while a session is on (builder style); none ever is here. */
    public Casty F() {
        return this;
    }

    public void setOnConnectChangeListener(OnConnectChangeListener listener) {
        listener.onDisconnected(); // a new listener hears the state now: no session
    }

    public CastyPlayer getPlayer() {
        return player;
    }
}
