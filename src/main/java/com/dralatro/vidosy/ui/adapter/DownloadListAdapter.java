/*
 * Binds each download record to a list row with two layouts: a compact one for finished, renamed
 * files and a progress layout for everything else. convert picks the layout from the record's
 * DownloadManager status and renamed flag, reads size and time from the file on disk, and loads a
 * cover named hqdefault.jpg from the file's folder. Clicks go to the ItemClickListener set through
 * setItemViewClickListener. For running, pending and other unlisted statuses it calls
 * updateProgress, which queries AppRepository off the main thread and hands the result to
 * ProgressSubscriber. That subscriber may post a RetryProgressTask that calls updateProgress
 * again, so polling repeats while the bound record reads as running.
 */
package com.dralatro.vidosy.ui.adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.base.App;
import com.dralatro.vidosy.data.AppRepository;
import com.dralatro.vidosy.data.bean.DownloadItem2;
import com.dralatro.vidosy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.dralatro.vidosy.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.dralatro.vidosy.util.FileSizeFormatter;
import com.dralatro.vidosy.util.FormatUtil;
import com.dralatro.vidosy.util.ImageLoader;
import com.dralatro.vidosy.util.StringResources;
import com.dralatro.vidosy.util.TimeFormatter2;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 下载列表的界面数据适配器
 */

public class DownloadListAdapter extends BaseAdapter<DownloadItem2> {

    public static final String TAG= "cfkbh";

    /**
     * Used for image loading and size formatting; convert falls back to App.getApp() when it is
     * null.
     */
    private Context mContext;
    /**
     * May be null; every click handler checks it at click time, so setting it later also affects
     * rows already bound.
     */
    private ItemClickListener listener;




    /**
     * Each row is inflated from R.layout.h5allow_devilry, and mDatas is handed to BaseAdapter as
     * the row data.
     */
    public DownloadListAdapter(Context context, List<DownloadItem2> mDatas) {
        super(context, R.layout.h5allow_devilry, mDatas);
        mContext=context;
    }


    public void setItemViewClickListener(ItemClickListener itemViewClickListener) {
        listener=itemViewClickListener;
    }





    /**
     * 加载当前下载进度的任务
     */
    public void updateProgress(Context context, ViewHolder holder, DownloadItem2 item){

        // The query runs on the io scheduler and the result is delivered on the main thread, so
        // ProgressSubscriber can touch views. If no value arrives within 2 seconds the chain ends
        // with a timeout error in the subscriber's onError. Each call makes a new subscription.
        AppRepository.getInstance().getCurrentProgress(context, item)
                .timeout(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(this,context,holder,item));

    }



    /**
     * Called once per row binding; the position and item are captured by the click handlers
     * created here.
     */
    @Override
    public void convert(ViewHolder viewHolder, DownloadItem2 item, int position) {
        if(mContext == null){
            mContext = App.getApp();
        }


        //状态为8且已重命名的界面布局
        if(item.getDownStatus()==DownloadManager.STATUS_SUCCESSFUL&&item.isHasRenamed()){
            // The renamed-and-finished branch shows dDKZ and hides deQS, and the other branch does
            // the reverse, so every binding sets both.
            viewHolder.getView(R.id.dDKZ).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.deQS).setVisibility(View.GONE);

            File file = new File(item.getAddress());
            // When the file is missing nothing below runs, so the name, cover, info text and click
            // handlers keep whatever an earlier binding set.
            if(file.exists()){
                //下载视频文件的大小及更新时间
                long size = file.length();
                long time = file.lastModified();

                //获取当前视频的封面图片路径地址
                File fileImage = new File(file.getParent()+"/hqdefault.jpg");

                viewHolder.setViewVisiable(R.id.dixQ, View.GONE);
                ImageView imageView = viewHolder.getView(R.id.dhKK);
                ImageLoader.loadFile(mContext, imageView, fileImage,R.mipmap.s15close_mask);
                imageView.setVisibility(View.VISIBLE);

                String name = file.getName();
                // Strips the last extension for the title: "clip.mp4" shows as "clip", and a name
                // with no dot is shown whole.
                int dot = name.lastIndexOf(".");
                //视频名称
                viewHolder.setText(R.id.diMi,""+(dot < 0 ? name : name.substring(0,dot)));
                viewHolder.setViewVisiable(R.id.daxU, View.GONE);
                viewHolder.setViewVisiable(R.id.dCCH, View.VISIBLE);


                // The checkbox is hidden just above but still tagged with the file.
                CheckBox mCheckBox = viewHolder.getView(R.id.daxU);
                mCheckBox.setTag(file);
                // Tapping dCCH reports the record and its row position through onCheckClick.
                viewHolder.setOnclickListener(R.id.dCCH, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener!=null){
                            listener .onCheckClick(item,position,view);

                        }
                    }
                });

                String sizeText = FileSizeFormatter.formatSize(mContext,size);
                //得到扩展名
                int index = file.getName().lastIndexOf(".");

                // Upper-cased text after the last dot: "clip.mp4" gives "MP4"; with no dot, index
                // is -1 and substring(0) returns the whole name upper-cased.
                String extension = file.getName().substring(index+1,file.getName().length()).toUpperCase();

                String timeText = TimeFormatter2.formatTime(time);

                // String 320 is filled with size, extension and modified time, in that order.
                viewHolder.setText(R.id.daIQ, FormatUtil.format(StringResources.getInstance().getString(320), sizeText, extension, timeText));

                viewHolder.setOnclickListener(R.id.dDKZ, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener != null){
                            listener.onMoreClick(position,item,view);
                        }
                    }
                });
            }

        }else{//在下载中或者已完成视频下载的界面布局控制
            // This branch also covers finished records that have not been renamed.
            viewHolder.getView(R.id.dDKZ).setVisibility(View.GONE);
            viewHolder.getView(R.id.deQS).setVisibility(View.VISIBLE);

            viewHolder.setText(R.id.dftX, item.getFileName());

            //点击整项
            viewHolder.getView(R.id.diPq).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
                        listener.onItemClick(item,position,view);
                    }
                }
            });

            //获取文件对象
            File file = new File(item.getAddress());
            File fileImage = new File(file.getParent()+"/hqdefault.jpg");

            viewHolder.setViewVisiable(R.id.dBMJ, View.GONE);

            ImageView imageView = viewHolder.getView(R.id.dazj);
            ImageLoader.loadFile(mContext, imageView, fileImage, R.mipmap.s15close_mask);

            imageView.setVisibility(View.VISIBLE);

            ProgressBar progressBar = viewHolder.getView(R.id.dgFc);

            // The bar is tagged with the download id; ProgressSubscriber compares this tag with
            // the id in each result to decide whether the bar still belongs to that record.
            progressBar.setTag(item.getDownTagId());

            //进度条标签与下载ID一致时才更新进度
            if(Integer.parseInt(progressBar.getTag().toString())==item.getDownTagId()){
                progressBar.setProgress(item.getProgress());

            }

            // Both counts are formatted and filled into string 277 as downloaded text then total
            // text.
            long downloadedBytes = item.getByte_downed();
            long totalBytes = item.getBytes_total();


            String downloadedText = FileSizeFormatter.formatSize(context,downloadedBytes);
            String totalText = FileSizeFormatter.formatSize(context,totalBytes);
            viewHolder.setText(R.id.davB,FormatUtil.format(StringResources.getInstance().getString(277),downloadedText,totalText));

            // Running and pending set a label and start polling; successful and failed set a label
            // only; any other status, such as STATUS_PAUSED, starts polling without setting the
            // label.
            if(item.getDownStatus()== DownloadManager.STATUS_RUNNING){
                viewHolder.setText(R.id.dBdc,StringResources.getInstance().getString(263));
                viewHolder.getView(R.id.davB).setVisibility(View.VISIBLE);
                updateProgress(context,viewHolder,item);

            }else if(item.getDownStatus()==DownloadManager.STATUS_SUCCESSFUL){
                viewHolder.setText(R.id.dBdc,StringResources.getInstance().getString(245));
                viewHolder.getView(R.id.davB).setVisibility(View.VISIBLE);

            }else if(item.getDownStatus()==DownloadManager.STATUS_PENDING){
                viewHolder.setText(R.id.dBdc,StringResources.getInstance().getString(481));
                viewHolder.getView(R.id.davB).setVisibility(View.GONE);
                updateProgress(context,viewHolder,item);

            }else if(item.getDownStatus()==DownloadManager.STATUS_FAILED){
                viewHolder.setText(R.id.dBdc,StringResources.getInstance().getString(39));
                viewHolder.getView(R.id.davB).setVisibility(View.GONE);

            }else {
                updateProgress(context,viewHolder,item);
            }

        }




    }


    /**
     * 更多界面点击事件监听器接口方法
     */
    public interface ItemClickListener {

        /**
         * onItemClick comes from diPq in the progress layout, while onMoreClick (dDKZ) and
         * onCheckClick (dCCH) come from the renamed layout; note the differing argument order.
         */
        void onItemClick(DownloadItem2 downloadItem2, int position, View view);

        void onMoreClick(int position, DownloadItem2 downloadItem2, View view);

        void onCheckClick(DownloadItem2 item, int position, View viewcheck);

    }



}
