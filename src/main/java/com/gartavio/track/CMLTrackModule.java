/*
 * Bridges the script-side methods startGather, stopGather and stopTrack to the TrackUtils
 * singleton and reports each outcome through the caller's CmlCallback. Starting is a chain of
 * asynchronous steps: resolve a terminal id, then use the given track id or create one, then start
 * the track service, and only then start gathering. An error at any step stops the chain and goes
 * to the callback's error path. The two stop methods each make one call and pass its message back.
 */
package com.gartavio.track;

import com.mirotro.cmllibrary.utils.StringUtils;
import com.didi.chameleon.sdk.ICmlInstance;
import com.didi.chameleon.sdk.module.CmlCallback;
import com.didi.chameleon.sdk.module.CmlMethod;
import com.didi.chameleon.sdk.module.CmlModule;
import com.didi.chameleon.sdk.module.CmlParam;
import com.gartavio.track.inter.OnActionListener;

import java.util.HashMap;
import java.util.Map;

@CmlModule(alias = "trackMethod")
public class CMLTrackModule {

    public static CmlCallback CML_CALLBACK = null;

    private void onSuccessAction(CmlCallback callback, Object msg) {
        if (callback != null) {
            callback.onCallback(msg);
        }
    }

    /**
     * Every failure is reported with the same code, 101, and only the message tells failures
     * apart.
     */
    private void onErrorAction(CmlCallback callback, String msg) {
        if (callback != null) {
            callback.onError(101, msg);
        }
    }

    // Uses the given track id if present, otherwise creates a new track first
    @CmlMethod(alias = "startGather")
    public void startGather(final ICmlInstance instance, @CmlParam(name = "sid") final String sid, @CmlParam(name = "terminalName") final String terminalName, @CmlParam(name = "trid") final String trid, final CmlCallback cmlCallback) {
        // Long.parseLong throws NumberFormatException on a null or non-numeric sid, before any
        // callback is called. The service id and terminal name are set before the terminal id is
        // requested.
        TrackUtils.Instance().setServiceId(Long.parseLong(sid));
        TrackUtils.Instance().setTerminalName(terminalName);
        TrackUtils.Instance().initTerminalId(new TrackUtils.OnTerminalIdListener() {
            @Override
            public void onTerminalId(final long terminalId) {
                // An empty or null trid means a new track is created first; a non-empty trid must
                // parse as a long or the parse throws inside this listener.
                if (!StringUtils.isEmpty(trid)) {
                    startTrack(instance, Long.parseLong(sid), terminalId, Long.parseLong(trid), cmlCallback);
                } else {
                    TrackUtils.Instance().addTrack(new TrackUtils.OnTrackIdListener() {
                        @Override
                        public void onTrackId(long trackId) {
                            startTrack(instance, Long.parseLong(sid), terminalId, trackId, cmlCallback);
                        }

                        @Override
                        public void onError(String error) {
                            onErrorAction(cmlCallback, error);
                        }
                    });
                }
            }

            @Override
            public void onError(String error) {
                onErrorAction(cmlCallback, error);
            }
        });
    }

    /**
     * Gathering starts only after the track service reports success, so a service failure never
     * reaches startGather.
     */
    private void startTrack(final ICmlInstance instance, final long sid, final long tid, final long trid, final CmlCallback cmlCallback) {
        TrackUtils.Instance().startTrack(instance.getContext(), new OnActionListener() {
            @Override
            public void onSuccess(String msg) {
                TrackUtils.Instance().startGather(trid, new OnActionListener() {

                    @Override
                    public void onSuccess(String msg) {
                        // Reports the ids as longs: sid "123", terminal 7 and trid 9 give
                        // {sid=123, tid=7, trid=9}.
                        Map<String, Object> map = new HashMap<>();
                        map.put("sid", sid);
                        map.put("tid", tid);
                        map.put("trid", trid);
                        onSuccessAction(cmlCallback, map);
                    }

                    @Override
                    public void onError(String msg) {
                        onErrorAction(cmlCallback, msg);
                    }
                });
            }

            @Override
            public void onError(String msg) {
                onErrorAction(cmlCallback, msg);
            }
        });
    }

    @CmlMethod(alias = "stopGather")
    public void stopGather(ICmlInstance instance, final CmlCallback cmlCallback) {
        // Forwards the stop message unchanged on success.
        TrackUtils.Instance().stopGather(new OnActionListener() {
            @Override
            public void onSuccess(String msg) {
                onSuccessAction(cmlCallback, msg);
            }

            @Override
            public void onError(String msg) {
                onErrorAction(cmlCallback, msg);
            }
        });
    }

    @CmlMethod(alias = "stopTrack")
    public void stopTrack(ICmlInstance instance, final CmlCallback cmlCallback) {
        // Forwards the stop message unchanged, as stopGather does.
        TrackUtils.Instance().stopTrack(new OnActionListener() {
            @Override
            public void onSuccess(String msg) {
                onSuccessAction(cmlCallback, msg);
            }

            @Override
            public void onError(String msg) {
                onErrorAction(cmlCallback, msg);
            }
        });
    }
}
