/*
 * Reports download progress: total size, current size and a completion flag.
 */
package com.mirotro.cmllibrary.cml.adapter.http.progress.listener;

/**
 * 下载进度
 */
public interface ResponseListener {

    void onResponse(long totalSize, long size, boolean done);

}
