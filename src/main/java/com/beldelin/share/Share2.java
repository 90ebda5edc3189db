/*
 * Builds an ACTION_SEND intent from the values gathered by the Builder and starts it inside a
 * system chooser under the given title. Plain text goes in EXTRA_TEXT. Every other content type
 * also needs a file uri, attached as EXTRA_STREAM with a read grant. Without that uri nothing is
 * started and an error is logged.
 */
package com.beldelin.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * Shares text or a file through the system share sheet (ACTION_SEND in a chooser).
 */
public class Share2 {

    private static final String TAG = "Share2";

    private final Activity activity;
    private final String contentType;
    private final String title;
    private final Uri shareFileUri;
    private final String contentText;

    private Share2(Builder builder) {
        this.activity = builder.activity;
        this.contentType = builder.contentType;
        this.title = builder.title;
        this.shareFileUri = builder.shareFileUri;
        this.contentText = builder.textContent;
    }

    public void shareBySystem() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(contentType);
        if (!TextUtils.isEmpty(contentText)) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, contentText);
        }
        // Every type other than ShareContentType.TEXT counts as a file share, the Builder's
        // default FILE included.
        if (!ShareContentType.TEXT.equals(contentType)) {
            if (shareFileUri == null) {
                Log.e(TAG, "shareBySystem: no file to share");
                return;
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareFileUri);
            // The read grant lets the receiving app open a content uri, such as the one
            // FileUtil.getFileUri returns from API 24.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivity(Intent.createChooser(shareIntent, title));
    }

    public static class Builder {
        private final Activity activity;
        /**
         * Defaults to a file share, so a text-only share must call
         * setContentType(ShareContentType.TEXT).
         */
        private String contentType = ShareContentType.FILE;
        private String title;
        private Uri shareFileUri;
        private String textContent;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setShareFileUri(Uri shareFileUri) {
            this.shareFileUri = shareFileUri;
            return this;
        }

        public Builder setTextContent(String textContent) {
            this.textContent = textContent;
            return this;
        }

        public Share2 build() {
            return new Share2(this);
        }
    }
}
