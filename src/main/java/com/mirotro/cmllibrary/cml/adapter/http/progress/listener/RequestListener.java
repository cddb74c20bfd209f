/*
 * Reports upload progress: total size, current size and a completion flag.
 */
package com.mirotro.cmllibrary.cml.adapter.http.progress.listener;

/**
 * 上传进度
 */
public interface RequestListener {

    void onRequest(long totalSize, long size, boolean done);
}
