package com.dralatro.vidosy.ui.help;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.mvc.fragment.BaseInitialFragment;
import com.dralatro.vidosy.view.turntableview.ITurntableListener;
import com.dralatro.vidosy.view.turntableview.TurntableView;

import java.util.ArrayList;

/**
 * turntable
 */
public class TurntableFragment extends BaseInitialFragment {
    @BindView(R.id.dCwv)
    ImageView iv_node;
    @BindView(R.id.djXb)
    ImageView iv_bg_image;
    @BindView(R.id.dgRD)
    TurntableView turntable;
    @BindView(R.id.dbNC)
    LinearLayout ll_search2;

    Unbinder unBind;
    private Context context;

    private void changeColors() {
        ArrayList<Integer> backColors = new ArrayList<>();
        backColors.add(getResources().getColor(R.color.aAL));
        backColors.add(getResources().getColor(R.color.aDQ));
        turntable.setBackColor(backColors);
    }

    private void changeDatas() {
        ArrayList<String> texts = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            texts.add("");
            if (i % 2 == 0) {
                labels.add("YES");
            } else {
                labels.add("NO");
            }
        }
        turntable.setDatas2(6, texts, labels);
    }

    private void initview() {
        changeColors();
        changeDatas();
        iv_node.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_bg_image.setVisibility(View.GONE);
                turntable.startRotate(new ITurntableListener() {
                    @Override
                    public void onEnd(int position, String label) {

                    }

                    @Override
                    public void onStart() {

                    }
                });
            }
        });
        ll_search2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.startMyActivity(context);
            }
        });
    }

    public static TurntableFragment newInstance() {
        Bundle args = new Bundle();
        TurntableFragment fragment = new TurntableFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initview();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.e13navi_background, container, false);
        unBind = ButterKnife.bind(this, view);
        context = getActivity();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unBind.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void setViewText() {

    }
}
