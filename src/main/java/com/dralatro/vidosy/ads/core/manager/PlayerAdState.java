package com.dralatro.vidosy.ads.core.manager;

/**
 * Whether a player screen is open, for ads that must not show over it.
 */
public class PlayerAdState {
    public static boolean playerOpen;
}
