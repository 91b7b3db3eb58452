package com.dralatro.vidosy.view.turntableview;

/**
 * Callbacks for a {@link TurntableView} spin.
 */
public interface ITurntableListener {

    /**
     * Called when a spin starts.
     */
    void onStart();

    /**
     * Called when a spin ends.
     *
     * @param position index of the slice under the pointer
     * @param label    label of that slice
     */
    void onEnd(int position, String label);
}
