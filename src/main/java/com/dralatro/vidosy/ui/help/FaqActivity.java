package com.dralatro.vidosy.ui.help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.base.BaseActivity;
import com.dralatro.vidosy.util.AppContext;

/**
 * Faq
 */
public class FaqActivity extends BaseActivity {
    @BindView(R.id.dKGQ)
    View ly_all;
    @BindView(R.id.dcYu)
    View iv_back;
    @BindView(R.id.dfDy)
    TextView toolbar_title;
    @BindView(R.id.dFwk)
    TextView tv_context;

    private String title;
    private Context context = this;

    private void initview() {
        ly_all.setVisibility(View.GONE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar_title.setText(title);
        String f1 = AppContext.getString(R.string.FAQ1);
        String f2 = AppContext.getString(R.string.FAQ2);
        String f3 = AppContext.getString(R.string.FAQ3);
        String f4 = AppContext.getString(R.string.FAQ4);
        String f5 = AppContext.getString(R.string.FAQ5);
        String f6 = AppContext.getString(R.string.FAQ6);
        String f7 = AppContext.getString(R.string.FAQ7);
        String f8 = AppContext.getString(R.string.FAQ8);
        // the last matching title wins
        String answer = "";
        if (TextUtils.equals(title, f1)) {
            answer = AppContext.getString(R.string.FAQ1_context);
        }
        if (TextUtils.equals(title, f2)) {
            answer = AppContext.getString(R.string.FAQ2_context);
        }
        if (TextUtils.equals(title, f3)) {
            answer = AppContext.getString(R.string.FAQ3_context);
        }
        if (TextUtils.equals(title, f4)) {
            answer = AppContext.getString(R.string.FAQ4_context);
        }
        if (TextUtils.equals(title, f5)) {
            answer = AppContext.getString(R.string.FAQ5_context);
        }
        if (TextUtils.equals(title, f6)) {
            answer = AppContext.getString(R.string.FAQ6_context);
        }
        if (TextUtils.equals(title, f7)) {
            answer = AppContext.getString(R.string.FAQ7_context);
        }
        if (TextUtils.equals(title, f8)) {
            answer = AppContext.getString(R.string.FAQ8_context);
        }
        tv_context.setText(answer);
    }

    public static void startMyActivity(Context context, String title) {
        Intent intent = new Intent(context, FaqActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("title");
        initview();
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void setViewText() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.w22figures_fancy;
    }
}
