/*
 * Receives one refreshed download record per updateProgress query and writes it into the row's
 * views on the main thread. It keeps the adapter, context, holder and bound item so
 * RetryProgressTask can start the next query with the same arguments. The byte text comes from the
 * fresh record, while the status label comes from the bound item. The progress bar updates only
 * when its tag still equals the fresh record's download id, and that is the only path that
 * schedules another poll.
 */
package com.dralatro.vidosy.ui.adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.core.thread.ThreadHelper;
import com.dralatro.vidosy.data.bean.DownloadItem2;
import com.dralatro.vidosy.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.dralatro.vidosy.util.FileSizeFormatter;
import com.dralatro.vidosy.util.FormatUtil;
import com.dralatro.vidosy.util.StringResources;

import rx.Subscriber;

/**
 * 下载进度Subscriber
 */

class ProgressSubscriber extends Subscriber<DownloadItem2> {

    /**
     * Read by RetryProgressTask to repeat the query for the same row.
     */
    final DownloadListAdapter adapter;
    final Context context;
    final ViewHolder holder;
    final DownloadItem2 item;

    ProgressSubscriber(DownloadListAdapter adapter, Context context, ViewHolder holder, DownloadItem2 item) {
        this.adapter = adapter;
        this.context = context;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onCompleted() {

    }

    /**
     * With an empty body an error or the 2-second timeout changes no view and posts no retry, so
     * polling for that row stops until convert calls updateProgress again.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(DownloadItem2 dItem) {
        long downloaded = dItem.getByte_downed();
        long total = dItem.getBytes_total();

        String downloadedText=FileSizeFormatter.formatSize(context,downloaded);
        String totalText=FileSizeFormatter.formatSize(context,total);

        holder.setText(R.id.davB,FormatUtil.format(StringResources.getInstance().getString(277),downloadedText,totalText));


        // Successful uses string 155 and hides the byte text, unlike convert's 245; any status
        // other than running, successful or pending falls to string 39.
        if(item.getDownStatus()==DownloadManager.STATUS_RUNNING){
            holder.setText(R.id.dBdc,StringResources.getInstance().getString(263));
            holder.getView(R.id.davB).setVisibility(View.VISIBLE);

        }else if(item.getDownStatus()==DownloadManager.STATUS_SUCCESSFUL){
            holder.setText(R.id.dBdc,StringResources.getInstance().getString(155));
            holder.getView(R.id.davB).setVisibility(View.GONE);

        }else if(item.getDownStatus()==DownloadManager.STATUS_PENDING){
            holder.setText(R.id.dBdc,StringResources.getInstance().getString(481));
            holder.getView(R.id.davB).setVisibility(View.GONE);

        }else {
            holder.setText(R.id.dBdc,StringResources.getInstance().getString(39));
            holder.getView(R.id.davB).setVisibility(View.GONE);


        }

        // The tag was set to the download id in convert.
        ProgressBar progressBar = (ProgressBar) holder.getView(R.id.dgFc);

        //如果ID与缓存中的ID匹配，则可进行数据更新
        if(Integer.parseInt(progressBar.getTag().toString())==dItem.getDownTagId()){
            progressBar.setProgress(dItem.getProgress());
            if(item.getDownStatus()==DownloadManager.STATUS_RUNNING){

                final RetryProgressTask retryTask = new RetryProgressTask(ProgressSubscriber.this);

                // While the bound item is STATUS_RUNNING, the query repeats 4000 ms after each
                // result.
                ThreadHelper.postDelayed(retryTask, 4000);
            }
        }

    }
}
