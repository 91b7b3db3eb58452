package com.dralatro.vidosy.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import rx.Subscription;

/**
 * A page whose view is its getLayoutId(): once the view is made its texts are set and it listens
 * to its events (until the view goes); lazyLoad() runs the first time the page shows.
 */
public abstract class BaseFragment2 extends Fragment {
    private Subscription eventSubscription;
    private boolean loaded;

    protected abstract int getLayoutId();

    protected abstract void setViewText();

    protected abstract void lazyLoad();

    protected abstract Subscription subscribeEvents();

    /** Shows (View.VISIBLE) or hides the page's ad space while results show. */
    public abstract void setAdtimeType(int type);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setViewText();
        eventSubscription = subscribeEvents();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        if (eventSubscription != null) {
            eventSubscription.unsubscribe();
        }
        super.onDestroyView();
    }
}
