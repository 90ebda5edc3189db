/*
 * Holds MIME type patterns for sharing. SOURCE retention keeps uses of the annotation out of class
 * files.
 */
package com.beldelin.share;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ShareContentType {
    String VIDEO = "video/*";
    String IMAGE = "image/*";
    String TEXT  = "text/plain";
    String AUDIO = "audio/*";
    String FILE  = "*/*";
}
