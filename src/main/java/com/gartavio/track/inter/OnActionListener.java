/*
 * Result callback for a track action, with one method for success and one for failure.
 */
package com.gartavio.track.inter;

/**
 * class introduce: 轨迹操作结果回调（成功/失败，附带说明文字）
 */
public interface OnActionListener {
    void onSuccess(String msg);

    void onError(String msg);
}
