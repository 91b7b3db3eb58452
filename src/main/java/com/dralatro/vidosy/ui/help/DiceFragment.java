package com.dralatro.vidosy.ui.help;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.mvc.fragment.BaseInitialFragment;
import com.dralatro.vidosy.util.AppContext;
import com.dralatro.vidosy.util.ExternalPlayerUtil;

import java.util.Random;

/**
 * dice
 */
public class DiceFragment extends BaseInitialFragment {
    @BindView(R.id.depm)
    ImageView diceImage1;
    @BindView(R.id.demD)
    ImageView diceImage2;
    @BindView(R.id.djGz)
    TextView rollDice;
    @BindView(R.id.dHnP)
    LinearLayout ly_dice_view;
    @BindView(R.id.dcwj)
    ImageView iv_image_bg;
    @BindView(R.id.dbAy)
    ImageView iv_setting;
    @BindView(R.id.dbNC)
    LinearLayout ll_search2;
    Unbinder unBind;
    private Context context;
    public static final Random RANDOM = new Random();

    private void roll() {
        Drawable drawable = null;
        Drawable drawable2 = null;
        int randomDiceValue = DiceFragment.randomDiceValue();
        int randomDiceValue2 = DiceFragment.randomDiceValue();
        switch (randomDiceValue) {
            case 1:
                drawable = AppContext.getContext().getDrawable(R.drawable.l10tempers_counter);
                break;
            case 2:
                drawable = AppContext.getContext().getDrawable(R.drawable.w21open_action);
                break;
            case 3:
                drawable = AppContext.getContext().getDrawable(R.drawable.v25type_overcoats);
                break;
            case 4:
                drawable = AppContext.getContext().getDrawable(R.drawable.g22items_enrage);
                break;
            case 5:
                drawable = AppContext.getContext().getDrawable(R.drawable.q15inviolate_infinite);
                break;
            case 6:
                drawable = AppContext.getContext().getDrawable(R.drawable.l14topic_command);
                break;
        }
        switch (randomDiceValue2) {
            case 1:
                drawable2 = AppContext.getContext().getDrawable(R.drawable.l10tempers_counter);
                break;
            case 2:
                drawable2 = AppContext.getContext().getDrawable(R.drawable.w21open_action);
                break;
            case 3:
                drawable2 = AppContext.getContext().getDrawable(R.drawable.v25type_overcoats);
                break;
            case 4:
                drawable2 = AppContext.getContext().getDrawable(R.drawable.g22items_enrage);
                break;
            case 5:
                drawable2 = AppContext.getContext().getDrawable(R.drawable.q15inviolate_infinite);
                break;
            case 6:
                drawable2 = AppContext.getContext().getDrawable(R.drawable.l14topic_command);
                break;
        }
        diceAnim(drawable, drawable2);
    }

    private void diceAnim(final Drawable dr1, final Drawable dr2) {
        Animation anim1 = AnimationUtils.loadAnimation(context, R.anim.k20ding_flags);
        Animation anim2 = AnimationUtils.loadAnimation(context, R.anim.k20ding_flags);
        anim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @RequiresApi(api = 21)
            @Override
            public void onAnimationEnd(Animation animation) {
                diceImage1.setImageDrawable(dr1);
                diceImage2.setImageDrawable(dr2);
            }
        });
        anim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @RequiresApi(api = 21)
            @Override
            public void onAnimationEnd(Animation animation) {
                diceImage1.setImageDrawable(dr1);
                diceImage2.setImageDrawable(dr2);
            }
        });
        diceImage1.startAnimation(anim1);
        diceImage2.startAnimation(anim2);
    }

    private void initview() {
        rollDice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_image_bg.setVisibility(View.GONE);
                ly_dice_view.setVisibility(View.VISIBLE);
                DiceFragment.this.roll();
            }
        });
        ll_search2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.startMyActivity(context);
            }
        });
        iv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExternalPlayerUtil.openSettings(context);
            }
        });
    }

    public static DiceFragment newInstance() {
        Bundle args = new Bundle();
        DiceFragment fragment = new DiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static int randomDiceValue() {
        return RANDOM.nextInt(6) + 1;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initview();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.d2onerous_colour, container, false);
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
