/*
 * Stand-in for Casty's remote player (not served by the registry): it loads media only on a
 * connected device, and no device ever connects here.
 */
package pl.droidsonroids.casty;

public class CastyPlayer {

    /** Loads the media on the device and plays it; false when no device is connected. */
    public boolean i(MediaData mediaData) {
        return false;
    }
}
