/*
 * Binds video list entries to rows: title, a subtitle built from the view count and an optional
 * rating, the length, the cover image, a favourite icon and an item click. When the IS_LOGIN
 * preference is true, every bind fetches the user's full favourite list to choose the icon. A tap
 * on the icon fetches that list again, sends an add or remove request, and flips the icon only
 * after that request returns status 200. All requests go through addSubscription, which runs them
 * on the IO scheduler and delivers callbacks on the main thread, where they can set views.
 */
package com.dralatro.vidosy.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.base.App;
import com.dralatro.vidosy.data.bean.FavListResponse;
import com.dralatro.vidosy.data.bean.VideoListResponse;
import com.dralatro.vidosy.data.bean.FavOperationResponse;
import com.dralatro.vidosy.data.newnet.ApiCallback2;
import com.dralatro.vidosy.data.newnet.RequestSources;
import com.dralatro.vidosy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.dralatro.vidosy.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.dralatro.vidosy.util.FileSizeFormatter;
import com.dralatro.vidosy.util.FormatUtil;
import com.dralatro.vidosy.util.ImageLoader;
import com.dralatro.vidosy.util.ShareUtils;
import com.dralatro.vidosy.util.StringResources;

import org.reactivestreams.Subscriber;

import io.reactivex.Flowable;

import java.util.List;

public class FavoriteListAdapter extends BaseAdapter<VideoListResponse.DataBean> {


    /**
     * Receives the position, bean and clicked view when the dEPr area of a row is tapped; it may
     * stay null, in which case taps do nothing.
     */
    private ResultItemClickListener<VideoListResponse.DataBean> listener;

    public FavoriteListAdapter(Context context, List<VideoListResponse.DataBean> data) {
        super(context, R.layout.v24language_magnify, data);
    }


    /**
     * Shows the favourite icon if any entry in the fetched list has the same id; a null response
     * or null list falls through to the not-favourite icon. A failure leaves the icon unchanged,
     * and when the user is not logged in no request is made.
     */
    private void initStatus(int videoId, ImageView ivFavorite) {
        if (App.preferences.getBoolean("IS_LOGIN", false)) {
            addSubscription(RequestSources.videoFavList(), new ApiCallback2<FavListResponse>() {
                @Override
                public void onSuccess(final FavListResponse favListResponse) {
                    boolean isFav = false;
                    if (favListResponse != null) {
                        List<FavListResponse.DataBean> list = favListResponse.getData();
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getId() == videoId) {
                                    isFav = true;
                                    break;
                                }
                            }
                        }
                    }
                    ivFavorite.setImageResource(isFav ? R.drawable.w15name_exempt : R.drawable.z0collection_durations);
                }

                @Override
                public void onFailure(String error) {

                }

                @Override
                public void onFinish() {

                }
            });

        }
    }


    /**
     * The current state is read from the server on each tap, not from the icon, so the operation
     * code follows the server: a video already in the list is sent 0, and any other is sent 1.
     * Here the first response must also carry status 200, otherwise the video counts as not
     * favourite.
     */
    private void toggleFavorite(final int videoId, final ImageView ivFavorite) {
        if (App.preferences.getBoolean("IS_LOGIN", false)) {
            addSubscription(RequestSources.videoFavList(), new ApiCallback2<FavListResponse>() {
                @Override
                public void onSuccess(final FavListResponse favListResponse) {
                    boolean isFav = false;
                    if (favListResponse != null && favListResponse.getStatus() == 200) {
                        List<FavListResponse.DataBean> list = favListResponse.getData();
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getId() == videoId) {
                                    isFav = true;
                                    break;
                                }
                            }
                        }
                    }
                    final boolean finalIsFav = isFav;
                    // The operation request is nested in the list request's success callback, so
                    // it only runs after the list has arrived. finalIsFav copies isFav because the
                    // anonymous class needs an effectively final value.
                    addSubscription(RequestSources.videoFavOperation(videoId, isFav ? 0 : 1), new ApiCallback2<FavOperationResponse>() {
                        @Override
                        public void onSuccess(FavOperationResponse operationResponse) {
                            if (operationResponse != null && operationResponse.getStatus() == 200) {
                                // 这个请求成功了在切换
                                ivFavorite.setImageResource(finalIsFav ? R.drawable.z0collection_durations : R.drawable.w15name_exempt);


                                // Only an add, not a removal, sets the column_fav_video flag
                                // through ShareUtils.
                                if (!finalIsFav) {
                                    ShareUtils.setColumnFlag("", "column_fav_video", true, true);
                                }

                            }
                        }

                        @Override
                        public void onFailure(String error) {

                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                }

                @Override
                public void onFailure(String error) {

                }

                @Override
                public void onFinish() {

                }
            });


        }
    }

    /**
     * subscribeOn moves the request to the IO pool and observeOn hands every callback to the
     * Android main thread; the subscription starts at once and no handle is returned to the
     * caller.
     */
    public <T> void addSubscription(Flowable<T> observable, Subscriber<T> subscriber) {
        observable
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    public void setListener(ResultItemClickListener<VideoListResponse.DataBean> listener) {
        this.listener = listener;
    }


    @Override
    public void convert(ViewHolder holder, final VideoListResponse.DataBean bean, final int position) {
        if (bean != null) {
            // String concatenation turns a null name into the text "null".
            holder.setText(R.id.daJK, "" + bean.getName());

            // Template 338 is filled with the view count formatted by
            // FileSizeFormatter.formatCount; template 351, filled with the rate, is appended only
            // when the rate is non-empty.
            String subtitle = "" + FormatUtil.format(StringResources.getInstance().getString(338), FileSizeFormatter.formatCount(bean.getBrowser_count()));
            if (!TextUtils.isEmpty(bean.getRate())) {
                subtitle += FormatUtil.format(StringResources.getInstance().getString(351), bean.getRate());
            }
            holder.setText(R.id.dExC, subtitle);
            holder.setText(R.id.djDY, bean.getLength());

            ImageView ivCover = (ImageView) holder.getView(R.id.dabu);
            ImageLoader.loadImage(context, ivCover, bean.getCover() + "", R.drawable.k6cruise_maggot);
            final ImageView ivFavorite = (ImageView) holder.getView(R.id.iv_favorite);
            // Runs on every bind, so while logged in each row that scrolls into view sends its own
            // favourite list request.
            initStatus(bean.getId(), ivFavorite);
            ivFavorite.setOnClickListener(v -> toggleFavorite(bean.getId(), ivFavorite));

            holder.setOnclickListener(R.id.dEPr, new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    if (listener != null) {
                        listener.onItemClick(position, bean, view);
                    }
                }

            });

        }
    }

    /**
     * Payload binds ignore the payload and run the full bind, including a new favourite status
     * request.
     */
    @Override
    protected void convert(ViewHolder holder, final VideoListResponse.DataBean bean, final int position, List<Object> payload) {
        convert(holder, bean, position);
    }
}
