/*
 * Lets the user pick one category from a list fetched over the network and hands the pick back to
 * the calling screen as its result. onCreate reads the current choice from the launch intent,
 * builds the adapter over the datas list, and then starts getDatas. The callback either refills
 * datas and shows the list, or goes through onFailed to the error view. Tapping the error view
 * runs getDatas again, and tapping an item finishes with RESULT_OK and the item as a Serializable
 * extra.
 */
package com.dralatro.vidosy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.base.BaseActivity;
import com.dralatro.vidosy.data.DataSource;
import com.dralatro.vidosy.data.bean.CategoryResponse;
import com.dralatro.vidosy.data.event.ICallback;
import com.dralatro.vidosy.ui.adapter.ChooseItemAdapter;
import com.dralatro.vidosy.util.StringResources;
import com.dralatro.vidosy.util.AppContext;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class CategoryActivity extends BaseActivity {

    /**
     * Backing list for the adapter; onSuccess clears and refills this same object instead of
     * assigning a new one, so the reference handed over in initLayoutManager stays the one being
     * filled.
     */
    ArrayList<CategoryResponse.DataBean> datas = new ArrayList<>();
    /**
     * Id of the category already chosen, read from the launch intent; it is -1 when the caller
     * sent none.
     */
    int chosedId;
    @BindView(R.id.dbkq)
    Toolbar mToolBar;
    @BindView(R.id.dkcr)
    RecyclerView mListView;
    LinearLayoutManager mManager;
    ChooseItemAdapter mAdapter;
    @BindView(R.id.dcYu)
    ImageView mIvBack;
    @BindView(R.id.deYV)
    TextView mTitle;
    @BindView(R.id.dDoC)
    TextView tv_error;
    @BindView(R.id.dkbG)
    View loading;
    @BindView(R.id.dBSE)
    View error;

    @Override
    protected int getLayoutId() {
        return R.layout.j24popularly_keywords;
    }

    @Override
    protected String pageName() {
        return null;
    }

    /**
     * Shows the loading view first. A failed call, or a response that fails the first check or
     * has no body, ends in the error view.
     */
    private void getDatas() {
        showLoadingView();
        DataSource.getCategory(new ICallback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                super.onResponse(call, response);
                // A non-2xx status goes straight to onFailed without looking at the body.
                if (response.isSuccessful()) {
                    if (response != null && response.body() != null) {
                        onSuccess(response.body());
                    } else {
                        onFailed("empty");
                    }
                } else {
                    onFailed("empty");
                }
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                // Concatenating with "" turns a null exception message into the text "null", so
                // onFailed never receives null.
                onFailed(t.getMessage() + "");
            }
        });
    }

    /**
     * The message is accepted but only the error view is shown; tapping that view retries through
     * onViewClick.
     */
    private void onFailed(String failableMessage) {
        showErrorView();
    }

    private void onSuccess(CategoryResponse data) {
        // Only a null list counts as failure; a non-null empty list still takes this path and
        // shows an empty list view.
        if (data.getData() != null) {
            datas.clear();
            datas.addAll(data.getData());
            mAdapter.notifyDataSetChanged();
            showDataView();
        } else {
            onFailed("empty");
        }
    }

    private void initLayoutManager() {
        mManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(mManager);
        mAdapter = new ChooseItemAdapter(this, datas, chosedId);
        mListView.setAdapter(mAdapter);
        mAdapter.setListener(new ChooseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, CategoryResponse.DataBean data, int position) {
                // A null item is ignored and the activity stays open.
                if (data != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The key is DataBean's simple class name, the same key onCreate reads the
                    // incoming id under.
                    bundle.putSerializable(CategoryResponse.DataBean.class.getSimpleName(), data);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * dcYu closes the screen without setting a result; dBSE, the error view, fetches again.
     */
    @OnClick({R.id.dcYu, R.id.dBSE})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.dcYu:
                finish();
                break;
            case R.id.dBSE:
                getDatas();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chosedId = getIntent().getIntExtra(CategoryResponse.DataBean.class.getSimpleName(), -1);
        mToolBar.setTitle(StringResources.getInstance().getString(117));
        setSupportActionBar(mToolBar);
        // The adapter must exist before getDatas, because onSuccess calls
        // mAdapter.notifyDataSetChanged.
        initLayoutManager();
        getDatas();
    }

    @Override
    protected void setViewText() {
        mTitle.setText(StringResources.getInstance().getString(117));
        tv_error.setText(AppContext.getString(R.string.click_to_retry));
    }

    /**
     * Each of the three show methods leaves exactly one of loading, list and error visible. The
     * null checks cover fields that CategoryActivity_ViewBinding.unbind has set to null, so a late
     * network callback skips the visibility changes instead of failing.
     */
    protected void showLoadingView() {
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }

        if (mListView != null) {
            mListView.setVisibility(View.GONE);
        }

        if (error != null) {
            error.setVisibility(View.GONE);
        }

    }

    protected void showErrorView() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }

        if (mListView != null) {
            mListView.setVisibility(View.GONE);
        }

        if (error != null) {
            error.setVisibility(View.VISIBLE);
        }
    }

    protected void showDataView() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }

        if (mListView != null) {
            mListView.setVisibility(View.VISIBLE);
        }

        if (error != null) {
            error.setVisibility(View.GONE);
        }
    }
}
