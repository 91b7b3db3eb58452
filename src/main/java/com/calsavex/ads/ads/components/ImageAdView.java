/*
 * An ad component that downloads one image and shows it inside an AdContainerView. load starts a
 * single FileDownloader and reports the result to the ready or fail listener. buildView creates
 * the image view and either sets the image at once or installs a new downloader listener that sets
 * it when the download finishes, sending failures to the error listener. The call order is setUrl,
 * then load, then buildView, because buildView reads loader without a null check. createAdView
 * must run before any method that uses adView.
 */
package com.calsavex.ads.ads.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.calsavex.ads.AdImageView;
import com.calsavex.ads.Controller;
import com.calsavex.ads.ads.download.FileDownloader;
import com.calsavex.ads.exceptions.AdViewException;

public class ImageAdView extends AdComponent {

    // Available options
    public static final String ROUND_FRAME = "roundFrame";


    AdImageView imageView;
    FrameLayout container;
    AdContainerView adView;
    String url;

    FileDownloader loader;

    ImageAdView.ReadyListener readyListener;
    ImageAdView.FailListener failListener;
    ImageAdView.ClickListener clickListener;
    ImageAdView.ErrorListener errorListener;

    private void setImage(Uri uri) throws AdViewException {
        // On newer OS versions the image view loads the URI itself; older versions decode the file
        // by its path here.
        if (Controller.getInstance().getOsVersion() > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.imageView.setImageURI(uri);

        } else {
            // The cast to int truncates the density, so 1.5 becomes 1 and 2.75 becomes 2.
            // inDensity and inTargetDensity are equal, so decoding applies no scaling.
            int density = (int) container.getContext().getResources().getDisplayMetrics().density;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDensity = density;
            options.inTargetDensity = density;
            // decodeFile returns null for a file it cannot decode, which leaves the image view
            // empty.
            Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath(), options);
            this.imageView.setImageBitmap(bitmap);
        }

        // Full width, height taken from the content, anchored at the top; setAdjustViewBounds
        // keeps the image's aspect ratio.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP;
        this.imageView.setLayoutParams(lp);
        this.imageView.setAdjustViewBounds(true);

        // The image goes into the container, the container becomes the ad view's content, and only
        // then is the content rendered.
        this.container.addView(this.imageView);
        this.adView.setContent(this.container);
        this.adView.renderContent();
    }

    /**
     * Drops only the views; loader, url and adView are kept, so isLoaded and getImageUri still
     * work.
     */
    public void release() {

        this.imageView = null;
        this.container = null;

    }

    public AdContainerView getAdView() {
        return this.adView;
    }

    public Uri getImageUri() {
        // Returns the local file URI once downloaded, the remote URL before that, and null when
        // neither is available.
        if (this.isLoaded()) {
            return this.loader.getFileUri();
        } else if (this.url != null) {
            return Uri.parse(this.url);
        }
        return null;
    }

    public void showAdView() {
        this.adView.show();
    }

    public void createAdView(Context context) {
        this.adView = new AdContainerView(context);
    }

    public boolean isLoaded() {
        if (this.loader != null) {
            return this.loader.isDownloaded();
        }

        return false;
    }

    public void load() {
        // Only the first call creates and starts a download. Later calls do nothing, even after a
        // failed download.
        if (this.loader == null) {
            this.loader = new FileDownloader(this.url);
            this.loader.setListener(new FileDownloader.Listener() {
                @Override
                public void onFailed() {
                    if (ImageAdView.this.failListener != null) {
                        ImageAdView.this.failListener.onFail();
                    }
                }

                @Override
                public void onDownloaded() {
                    if (ImageAdView.this.readyListener != null) {
                        ImageAdView.this.readyListener.onReady();
                    }
                }
            });
            // The listener is set before the download starts, so its callbacks go to the ready and
            // fail listeners.
            this.loader.download();

        }
    }

    public void buildView(Context context) throws AdViewException {
        // Both the container and the image view use the application context.
        this.container = new FrameLayout(context.getApplicationContext());

        this.imageView = new AdImageView(context.getApplicationContext());

        if (this.isOptionEnabled(ROUND_FRAME)) {
            this.imageView.applyRoundFrame();
        }

        this.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ImageAdView.this.clickListener != null) {
                    ImageAdView.this.clickListener.onClick();
                }
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.container.setLayoutParams(params);

        // If the file is already downloaded, the image is set now. Otherwise the new listener
        // sends later download events to setImage and errorListener instead of readyListener and
        // failListener.
        if (this.loader.isDownloaded()) {
            this.setImage(this.loader.getFileUri());
        } else {
            this.loader.setListener(new FileDownloader.Listener() {
                @Override
                public void onFailed() {
                    if (ImageAdView.this.errorListener != null) {
                        ImageAdView.this.errorListener.onError();
                    }
                }

                @Override
                public void onDownloaded() {
                    try {
                        ImageAdView.this.setImage(ImageAdView.this.loader.getFileUri());
                    } catch (Exception e) {
                        // Any error while setting the image is reported the same way as a failed
                        // download.
                        this.onFailed();
                    }
                }
            });
        }

    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setReadyListener(ReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    public void setFailListener(FailListener failListener) {
        this.failListener = failListener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void resetAdView() {
        this.adView.reset();
    }

    abstract public static class ClickListener {
        public abstract void onClick();
    }

    abstract public static class ErrorListener {
        public abstract void onError();
    }


    public interface ReadyListener {
        void onReady();
    }

    public interface FailListener {
        void onFail();
    }
}
