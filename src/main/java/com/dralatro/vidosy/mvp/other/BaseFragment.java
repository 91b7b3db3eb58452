/*
 * Builds the frame of a page with a presenter: onAttach keeps the host activity, onCreate makes
 * the presenter, and onCreateView puts the subclass layout and a hidden empty text in one
 * FrameLayout and binds fields to it, until onDestroyView releases them.
 */
package com.dralatro.vidosy.mvp.other;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dralatro.vidosy.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A page with a presenter: shows its layout (with an empty view in front when mStateView says so),
 * binds its views, sets its texts; its presenter is made when it is created.
 */
public abstract class BaseFragment<P> extends Fragment {
    protected Activity mActivity;
    protected P mPresenter;
    protected StateView mStateView;
    private Unbinder unbinder;

    protected abstract int provideContentViewId();

    protected abstract P createPresenter();

    protected abstract void loadData();

    protected abstract void setViewText();

    /** Shows either the page's content or its empty view. */
    public static class StateView {
        private final View content;
        private final View empty;

        StateView(View content, View empty) {
            this.content = content;
            this.empty = empty;
        }

        public void showContent() {
            content.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        }

        public void showEmpty() {
            content.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is made in onCreate, not onCreateView, so a page whose view is rebuilt
        // keeps the same presenter.
        mPresenter = createPresenter();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // attachToRoot is false, so the inflated layout itself comes back and can be kept as the
        // content half of mStateView.
        View content = inflater.inflate(provideContentViewId(), root, false);
        TextView empty = new TextView(inflater.getContext());
        empty.setText(R.string.state_empty);
        empty.setVisibility(View.GONE);
        root.addView(content);
        // Added after the content, the empty text draws on top of it in the FrameLayout; it starts
        // GONE, so the content shows first.
        root.addView(empty);
        mStateView = new StateView(content, empty);
        // Binding searches the wrapper, which holds the inflated layout; setViewText comes after
        // it so it can use bound fields.
        unbinder = ButterKnife.bind(this, root);
        setViewText();
        return root;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }
}
