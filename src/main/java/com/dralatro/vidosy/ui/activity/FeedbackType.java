package com.dralatro.vidosy.ui.activity;

/**
 * The pages that ContainerActivity shows, by the value of its BUNDLE_KEY_PAGE extra.
 */
public enum FeedbackType {
    FEEDBACK(1);

    private final int value;

    FeedbackType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
