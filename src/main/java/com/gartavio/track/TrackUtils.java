/*
 * Wraps one AMapTrackClient in a singleton that registers a terminal, creates track ids, starts
 * and stops the tracking service and location gathering, queries stored track data, and draws
 * results on an AMap view. Every SDK request is asynchronous: its callback checks isSuccess() and
 * passes either the response or an error string to a small listener interface. All service and
 * gather start/stop calls share one lifecycle listener, which sets serviceRunning and
 * gatherRunning from the returned status codes and reports to whichever OnActionListener was
 * installed last. The terminal id must be known first, through initTerminalId or setTerminalId,
 * because most requests send it; the static map helpers use no instance state.
 */
package com.gartavio.track;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.track.AMapTrackClient;
import com.amap.api.track.TrackParam;
import com.amap.api.track.query.entity.HistoryTrack;
import com.amap.api.track.query.entity.Point;
import com.amap.api.track.query.entity.Track;
import com.amap.api.track.query.entity.TrackPoint;
import com.amap.api.track.query.model.AddTerminalRequest;
import com.amap.api.track.query.model.AddTerminalResponse;
import com.amap.api.track.query.model.AddTrackRequest;
import com.amap.api.track.query.model.AddTrackResponse;
import com.amap.api.track.query.model.DistanceRequest;
import com.amap.api.track.query.model.DistanceResponse;
import com.amap.api.track.query.model.HistoryTrackRequest;
import com.amap.api.track.query.model.HistoryTrackResponse;
import com.amap.api.track.query.model.LatestPointRequest;
import com.amap.api.track.query.model.LatestPointResponse;
import com.amap.api.track.query.model.QueryTerminalRequest;
import com.amap.api.track.query.model.QueryTerminalResponse;
import com.amap.api.track.query.model.QueryTrackRequest;
import com.amap.api.track.query.model.QueryTrackResponse;
import com.mirotro.cmllibrary.base.BaseApplication;
import com.mirotro.cmllibrary.utils.AppUtils;
import com.mirotro.cmllibrary.utils.StringUtils;
import com.mirotro.cmllibrary.utils.TimeUtils;
import com.gartavio.track.inter.OnActionListener;
import com.gartavio.track.listenerClass.SimpleOnTrackLifecycleListener;
import com.gartavio.track.listenerClass.SimpleOnTrackListener;
import com.socks.library.KLog;

import java.util.LinkedList;
import java.util.List;

public class TrackUtils {
    private final static String TAG = "TrackUtils";
    /**
     * The single instance is built eagerly, but the SDK client it uses is built in Instance(), so
     * callers must get the object through Instance() for aMapTrackClient to exist.
     */
    private static TrackUtils instance = new TrackUtils();
    /**
     * Read each time a request is built, so setServiceId only affects requests made afterwards,
     * not ones already sent.
     */
    private long mServiceId = 256058L; //用户创建的猎鹰服务 id
    /**
     * Name that initTerminalId looks up on the server and, if it is not found, registers as a new
     * terminal.
     */
    private String mTerminalName = "test_terminal_name"; //用户级别的唯一标识
    /**
     * Stays 0 until initTerminalId's callback or setTerminalId assigns it; requests built before
     * that send 0.
     */
    private long mTerminalId;  //终端id
    /**
     * Set only by the lifecycle callbacks below, so it changes after the SDK replies, not when
     * startTrack or stopTrack is called.
     */
    private boolean serviceRunning;
    /**
     * Set true by a successful start-gather callback and cleared by either a stop-gather or a
     * stop-service callback.
     */
    private boolean gatherRunning;
    /**
     * Channel id reused for both creating the notification channel and building the notification,
     * so the two must match.
     */
    private final static String CHANNEL_ID_SERVICE_RUNNING = "CHANNEL_ID_SERVICE_RUNNING";

    private TrackUtils() {
    }

    /**
     * Static so it is created once per process and shared by every method of the singleton.
     */
    private static AMapTrackClient aMapTrackClient;

    /**
     * Creates the client on first call with the application context from AppUtils, so it does not
     * hold on to any Activity.
     */
    public static TrackUtils Instance() {
        if (aMapTrackClient == null) {
            aMapTrackClient = new AMapTrackClient(AppUtils.getApp());
            aMapTrackClient.setInterval(60, 480); //采集周期和打包周期分别为 60 秒和 480 秒
        }
        return instance;
    }

    public long getServiceId() {
        return mServiceId;
    }

    public void setServiceId(long serviceId) {
        this.mServiceId = serviceId;
    }

    public String getTerminalName() {
        return mTerminalName;
    }

    public void setTerminalName(String terminalName) {
        this.mTerminalName = terminalName;
    }

    public long getTerminalId() {
        return mTerminalId;
    }

    public void setTerminalId(long terminalId) {
        this.mTerminalId = terminalId;
    }

    public boolean isServiceRunning() {
        return serviceRunning;
    }

    public boolean isGatherRunning() {
        return gatherRunning;
    }

    /**
     * 初始化terminalId
     */
    public void initTerminalId(OnTerminalIdListener listener) {
        // First asks the server whether a terminal with this name exists under the service; only
        // on a "not found" answer does it issue a second request to create one, so the listener
        // fires once, after one or two round trips.
        aMapTrackClient.queryTerminal(new QueryTerminalRequest(mServiceId, mTerminalName), new SimpleOnTrackListener() {
            @Override
            public void onQueryTerminalCallback(QueryTerminalResponse queryTerminalResponse) {
                if (queryTerminalResponse.isSuccess()) {
                    if (queryTerminalResponse.isTerminalExist()) {
                        // 当前终端已经创建过，直接使用查询到的 terminal id
                        mTerminalId = queryTerminalResponse.getTid();
                        if (listener != null) {
                            listener.onTerminalId(mTerminalId);
                        }
                    } else {
                        // 当前终端是新终端，还未创建过，创建该终端并使用新生成的terminal id
                        aMapTrackClient.addTerminal(new AddTerminalRequest(mTerminalName, mServiceId), new SimpleOnTrackListener() {
                            @Override
                            public void onCreateTerminalCallback(AddTerminalResponse addTerminalResponse) {
                                // On success the new id is stored in mTerminalId before notifying,
                                // so later calls on this singleton already use it.
                                if (addTerminalResponse.isSuccess()) {
                                    mTerminalId = addTerminalResponse.getTid();
                                    if (listener != null) {
                                        listener.onTerminalId(mTerminalId);
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onError("网络请求失败，status: " + addTerminalResponse.getErrorCode() + ", msg: " + addTerminalResponse.getErrorMsg());
                                    }
                                }
                            }
                        });
                    }
                } else {
                    if (listener != null) {
                        listener.onError("网络请求失败，status: " + queryTerminalResponse.getErrorCode() + ", msg: " + queryTerminalResponse.getErrorMsg());
                    }
                }
            }
        });
    }

    /**
     * 生成轨迹id
     */
    public void addTrack(OnTrackIdListener listener) {
        // Needs a valid mTerminalId, so call it after initTerminalId has reported an id.
        aMapTrackClient.addTrack(new AddTrackRequest(mServiceId, mTerminalId), new SimpleOnTrackListener() {
            @Override
            public void onAddTrackCallback(AddTrackResponse addTrackResponse) {
                if (addTrackResponse.isSuccess()) {
                    if (listener != null) {
                        // The new track id is not kept in any field; the caller must hold it and
                        // pass it to startGather and to the track queries.
                        listener.onTrackId(addTrackResponse.getTrid());
                    }
                } else {
                    // 请求失败
                    if (listener != null) {
                        listener.onError("网络请求失败，status: " + addTrackResponse.getErrorCode() + ", msg: " + addTrackResponse.getErrorMsg());
                    }
                }
            }
        });
    }

    /**
     * 轨迹服务生命周期回调
     */
    private SimpleOnTrackLifecycleListener trackLifecycleListener = new SimpleOnTrackLifecycleListener() {
        // Only logs the bind result; no flag or listener is touched here.
        @Override
        public void onBindServiceCallback(int status, String msg) {
            KLog.w(TAG, "服务绑定, status: " + status + ", msg: " + msg);
        }

        @Override
        public void onStartTrackCallback(int status, String msg) {
            // Status 2005 and 2006 are both treated as a fresh successful start and 2007 as
            // already running; in all three cases serviceRunning becomes true, and any other
            // status leaves the flag unchanged and reports an error.
            if (status == 2005 || status == 2006) {
                serviceRunning = true;
                if (getOnActionListener() != null) {
                    getOnActionListener().onSuccess("启动服务成功");
                }
                KLog.v(TAG, "启动服务成功");
            } else if (status == 2007) {
                serviceRunning = true;
                if (getOnActionListener() != null) {
                    getOnActionListener().onSuccess("服务已经启动");
                }
                KLog.v(TAG, "服务已经启动");
            } else {
                if (getOnActionListener() != null) {
                    getOnActionListener().onError("服务启动错误, status: " + status + ", msg: " + msg);
                }
                KLog.w(TAG, "error onStartTrackCallback, status: " + status + ", msg: " + msg);
            }
        }

        @Override
        public void onStopTrackCallback(int status, String msg) {
            // Only status 2014 counts as stopped; it clears gatherRunning too, because gathering
            // does not continue once the service stops.
            if (status == 2014) {
                serviceRunning = false;
                gatherRunning = false;
                if (getOnActionListener() != null) {
                    getOnActionListener().onSuccess("停止服务成功");
                }
                KLog.v(TAG, "停止服务成功");
            } else {
                if (getOnActionListener() != null) {
                    getOnActionListener().onError("服务停止错误, status: " + status + ", msg: " + msg);
                }
                KLog.w(TAG, "服务停止错误, status: " + status + ", msg: " + msg);
            }
        }

        @Override
        public void onStartGatherCallback(int status, String msg) {
            // Both 2010 and 2009 mark gathering as running, the second reported as already
            // started; other codes leave gatherRunning unchanged.
            if (status == 2010) {
                gatherRunning = true;
                if (getOnActionListener() != null) {
                    getOnActionListener().onSuccess("定位采集开启成功");
                }
                KLog.v(TAG, "定位采集开启成功");
            } else if (status == 2009) {
                gatherRunning = true;
                if (getOnActionListener() != null) {
                    getOnActionListener().onSuccess("定位采集已经开启");
                }
                KLog.v(TAG, "定位采集已经开启");
            } else {
                if (getOnActionListener() != null) {
                    getOnActionListener().onError("定位采集开启错误, status: " + status + ", msg: " + msg);
                }
                KLog.w(TAG, "定位采集开启错误, status: " + status + ", msg: " + msg);
            }
        }

        @Override
        public void onStopGatherCallback(int status, String msg) {
            // Only 2013 clears gatherRunning; any other status keeps the flag as it was and
            // reports an error.
            if (status == 2013) {
                gatherRunning = false;
                if (getOnActionListener() != null) {
                    getOnActionListener().onSuccess("定位采集停止成功");
                }
                KLog.v(TAG, "定位采集停止成功");
            } else {
                if (getOnActionListener() != null) {
                    getOnActionListener().onError("定位采集停止错误, status: " + status + ", msg: " + msg);
                }
                KLog.w(TAG, "定位采集停止错误, status: " + status + ", msg: " + msg);
            }
        }
    };

    /**
     * 启动轨迹服务
     */
    public void startTrack(Context context, OnActionListener listener) {
        // The guard reads a flag set by an async callback, so two calls made before the first
        // reply both reach the SDK.
        if (!serviceRunning) {
            // Replaces the listener on the shared lifecycle object, so a later start or stop call
            // redirects all further lifecycle reports to its own listener.
            trackLifecycleListener.setOnActionListener(listener);
            TrackParam trackParam = new TrackParam(mServiceId, mTerminalId);
            // On Android 8.0 and newer the SDK is given a notification to show while it runs;
            // older versions get no notification at all.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                trackParam.setNotification(createNotification(context));
            }
            aMapTrackClient.startTrack(trackParam, trackLifecycleListener);
        } else {
            if (listener != null) {
                listener.onSuccess("服务已启动");
            }
        }
    }

    public Notification createNotification(Context context) {
        // Notification channels exist only from Android 8.0, so the channel is created just there;
        // repeated calls register the same id again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 用户可以看到的通知渠道的名字.
            CharSequence name = "app service";
            //通知的重要程度
            int importance = NotificationManager.IMPORTANCE_LOW;
            //构建通知渠道
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID_SERVICE_RUNNING, name, importance);
            // Channel importance is low, so the running notification appears without sound.
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(context, CHANNEL_ID_SERVICE_RUNNING);
        } else {
            // Pre-8.0 builders take no channel id; this branch builds from the application context
            // instead of the passed context.
            builder = new Notification.Builder(AppUtils.getApp());
        }
        // Tapping the notification opens the app's main activity class; CLEAR_TOP with SINGLE_TOP
        // brings back an existing instance instead of stacking a new one.
        Intent nfIntent = new Intent(context, BaseApplication.getMainActivityClass());
        nfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_IMMUTABLE is set because recent Android versions reject a PendingIntent that
        // declares no mutability flag.
        builder.setContentIntent(PendingIntent.getActivity(context, 0, nfIntent, PendingIntent.FLAG_IMMUTABLE))
                .setSmallIcon(BaseApplication.getAppLogo())
                .setContentTitle("猎鹰sdk运行中")
                .setContentText("猎鹰sdk运行中");
        //获取构建好的Notification
        return builder.build();
    }

    /**
     * 停止轨迹服务
     */
    public void stopTrack(OnActionListener listener) {
        // Stopping needs both a terminal id and a service this class believes is running;
        // otherwise the listener gets an error straight away and no SDK call is made.
        if (!StringUtils.isEmpty(mTerminalId) && serviceRunning) {
            trackLifecycleListener.setOnActionListener(listener);
            aMapTrackClient.stopTrack(new TrackParam(mServiceId, mTerminalId), trackLifecycleListener);
        } else {
            if (listener != null) {
                listener.onError("terminalId不存在或服务未启动");
            }
        }
    }

    /**
     * 开始采集上报
     */
    public void startGather(long tid, OnActionListener listener) {
        // Does not check serviceRunning; the track id passed here is set on the client before
        // gathering starts, so gathered points go to that track.
        if (!gatherRunning) {
            trackLifecycleListener.setOnActionListener(listener);
            aMapTrackClient.setTrackId(tid);
            aMapTrackClient.startGather(trackLifecycleListener);
        } else {
            if (listener != null) {
                listener.onSuccess("已启动上报");
            }
        }
    }

    /**
     * 停止上报
     */
    public void stopGather(OnActionListener listener) {
        // Refuses with an error when no gather is known to be running, unlike startGather, which
        // reports success when already running.
        if (gatherRunning) {
            trackLifecycleListener.setOnActionListener(listener);
            aMapTrackClient.stopGather(trackLifecycleListener);
        } else {
            if (listener != null) {
                listener.onError("未启动上报");
            }
        }
    }

    /**
     * 通过轨迹号获取历史轨迹
     */
    public void getTerminalTrack(long trackId, boolean isFilter, boolean isRecovery, OnTerminalTrackListener listener) {
        // Window runs from 12 hours before now to now, taken from the device clock at call time.
        long endTime = System.currentTimeMillis();
        // The query covers the 12 hours before now.
        long startTime = endTime - 12 * TimeUtils.ONE_HOUR_MILLISECONDS;
        // Fills the positional request from the current service and terminal ids plus the given
        // track id; the two booleans become 1 or 0 for the marked flags and the other numbers are
        // fixed.
        getTerminalTrack(new QueryTrackRequest(mServiceId,
                mTerminalId,
                trackId,
                startTime,
                endTime,
                0,
                isFilter ? 1 : 0,  // 纠偏
                0,
                0,
                isRecovery ? 1 : 0, // 绑路
                5000,
                1,
                1,
                999
        ), listener);
    }

    /**
     * 通过轨迹号获取历史轨迹
     */
    public void getTerminalTrack(QueryTrackRequest queryTrackRequest, OnTerminalTrackListener listener) {
        // A successful reply with no tracks is reported through onError, so onTrackResponse always
        // receives at least one track.
        aMapTrackClient.queryTerminalTrack(queryTrackRequest, new SimpleOnTrackListener() {
            @Override
            public void onQueryTrackCallback(QueryTrackResponse queryTrackResponse) {
                if (queryTrackResponse.isSuccess()) {
                    List<Track> tracks = queryTrackResponse.getTracks();
                    // A null or empty track list is handled the same way, as "no track found".
                    if (tracks != null && !tracks.isEmpty()) {
                        if (listener != null)
                            listener.onTrackResponse(queryTrackResponse);
                    } else {
                        if (listener != null)
                            listener.onError("未获取到轨迹");
                    }
                } else {
                    // 请求失败
                    if (listener != null)
                        listener.onError("查询历史轨迹失败，" + queryTrackResponse.getErrorMsg());
                }
            }
        });
    }

    /**
     * 获取历史轨迹点
     *
     * @param isFilter   是否纠偏
     * @param isRecovery 启动绑路
     */
    public void getHistoryTrack(boolean isFilter, boolean isRecovery, OnHistoryTrackListener listener) {
        long endTime = System.currentTimeMillis();
        long startTime = endTime - 12 * TimeUtils.ONE_HOUR_MILLISECONDS; //查询最近12小时之内的数据
        // The two booleans map to 1 or 0 in the marked positions; the remaining numbers and the
        // empty string are fixed for every call.
        HistoryTrackRequest historyTrackRequest = new HistoryTrackRequest(mServiceId,
                mTerminalId,
                startTime,
                endTime,
                isFilter ? 1 : 0, // 纠偏
                isRecovery ? 1 : 0, // 绑路
                5000,
                0,
                1,
                999,
                ""
        );
        getHistoryTrack(historyTrackRequest, listener);
    }

    /**
     * 获取历史轨迹点
     */
    public void getHistoryTrack(HistoryTrackRequest historyTrackRequest, OnHistoryTrackListener listener) {
        aMapTrackClient.queryHistoryTrack(historyTrackRequest, new SimpleOnTrackListener() {
            @Override
            public void onHistoryTrackCallback(HistoryTrackResponse historyTrackResponse) {
                if (historyTrackResponse.isSuccess()) {
                    HistoryTrack historyTrack = historyTrackResponse.getHistoryTrack();
                    // A null history or a count of 0 goes to onError, so onHistoryTrackResponse is
                    // only called with at least one point.
                    if (historyTrack != null && historyTrack.getCount() != 0) {
                        if (listener != null)
                            listener.onHistoryTrackResponse(historyTrackResponse);
                    } else {
                        if (listener != null)
                            listener.onError("未获取到轨迹点");
                    }
                } else {
                    // 请求失败
                    if (listener != null)
                        listener.onError("查询历史轨迹点失败，" + historyTrackResponse.getErrorMsg());
                }
            }
        });
    }

    /**
     * 获取实时位置
     */
    public void getLatestPoint(OnLatestPointListener listener) {
        // Queries the newest point of the current terminal; the response is handed on without any
        // content check.
        LatestPointRequest latestPointRequest = new LatestPointRequest(mServiceId, mTerminalId);
        aMapTrackClient.queryLatestPoint(latestPointRequest, new SimpleOnTrackListener() {
            @Override
            public void onLatestPointCallback(LatestPointResponse latestPointResponse) {
                if (latestPointResponse.isSuccess()) {
                    if (listener != null) listener.onLatestPointResponse(latestPointResponse);
                } else {
                    // 请求失败
                    if (listener != null) listener.onError("查询实时位置失败，" + latestPointResponse.getErrorMsg());
                }
            }
        });
    }

    /**
     * 获取行驶里程
     */
    public void getDistance(long startTime, long endTime, long trackId, OnActionListener listener) {
        // Default window is the last 12 hours; either bound given as 0 falls back to its default,
        // e.g. startTime 0, endTime 0 queries the last 12 hours, while startTime 1000, endTime 0
        // queries from 1000 to now.
        long queryEndTime = System.currentTimeMillis();
        long queryStartTime = queryEndTime - 12 * TimeUtils.ONE_HOUR_MILLISECONDS; //默认查询最近12小时之内的数据
        queryStartTime = startTime == 0 ? queryStartTime : startTime;
        queryEndTime = endTime == 0 ? queryEndTime : endTime;
        getDistance(new DistanceRequest(mServiceId,
                mTerminalId,
                queryStartTime,
                queryEndTime,
                trackId
        ), listener);
    }

    /**
     * Sends the request as built; on success the distance is turned into a string with
     * String.valueOf and passed to onSuccess, e.g. 1234.5 arrives as "1234.5".
     */
    public void getDistance(DistanceRequest request, OnActionListener listener) {
        aMapTrackClient.queryDistance(request, new SimpleOnTrackListener() {
            @Override
            public void onDistanceCallback(DistanceResponse distanceResponse) {
                if (distanceResponse.isSuccess()) {
                    double distance = distanceResponse.getDistance();  //里程
                    listener.onSuccess(String.valueOf(distance));
                } else {
                    // 请求失败
                    listener.onError("行驶里程查询失败，" + distanceResponse.getErrorMsg());
                }
            }
        });
    }

    /**
     * 在地图上添加标记（起点和终点）
     *
     * @param startPoint 起点
     * @param endPoint   终点
     */
    public static List<Marker> getMarkers(TrackPoint startPoint, TrackPoint endPoint, TextureMapView mapView) {
        // Returns zero, one or two markers depending on which points have a location; the list
        // lets the caller remove them later, for example through clearTracksOnMap.
        List<Marker> markers = new LinkedList<>();
        // A point without a location is skipped rather than placed at a default position.
        if (startPoint != null && startPoint.getLocation() != null) {
            //在地图上添加起点Marker
            LatLng latLng = new LatLng(startPoint.getLocation().getLat(), startPoint.getLocation().getLng());
            MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
            markers.add(mapView.getMap().addMarker(markerOptions));
        }

        if (endPoint != null && endPoint.getLocation() != null) {
            //在地图上添加终点Marker
            LatLng latLng = new LatLng(endPoint.getLocation().getLat(), endPoint.getLocation().getLng());
            // The end marker uses a different fixed hue from the green start marker so the two can
            // be told apart.
            MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.defaultMarker(240.0F));
            markers.add(mapView.getMap().addMarker(markerOptions));
        }
        return markers;
    }

    /**
     * 将轨迹绘制到地图上
     *
     * @param pointList 轨迹坐标串
     */
    public static Polyline drawTrackOnMap(List<Point> pointList, TextureMapView mapView) {
        // Returns null when the list is null and nothing is drawn; callers must handle that before
        // keeping the line.
        Polyline trackPolyline = null;
        if (pointList != null) {
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            PolylineOptions polylineOptions = new PolylineOptions().setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.amap_trackline));
            // Each point is added to both the line and the bounds, so the camera can then frame
            // every drawn point with 30 pixels of padding.
            for (Point p : pointList) {
                LatLng latLng = new LatLng(p.getLat(), p.getLng());
                polylineOptions.add(latLng).width(17);
                boundsBuilder.include(latLng);
            }

            //在地图上绘制轨迹线路
            trackPolyline = mapView.getMap().addPolyline(polylineOptions);
            //调整视角
            mapView.getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 30));
        }
        return trackPolyline;
    }

    /**
     * Removes each line and marker from the map, then empties both lists so the caller can reuse
     * them; neither list may be null.
     */
    public static void clearTracksOnMap(List<Polyline> tracks, List<Marker> marks) {
        for (Polyline track : tracks) {
            track.remove();
        }
        for (Marker mark : marks) {
            mark.remove();
        }
        marks.clear();
        tracks.clear();
    }

    /**
     * 在地图上显示位置
     */
    public static Marker showLocationOnMap(Marker showMarker, LatLng latLng, TextureMapView mapView) {
        // Drops the previous marker so only one position marker stays on the map; the caller
        // should keep the returned marker and pass it back on the next call.
        if (showMarker != null) {
            showMarker.remove();
        }

        // Moves the camera at once, without animation, before adding the new green marker at the
        // same position.
        mapView.getMap().moveCamera(CameraUpdateFactory.newLatLng(latLng));
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
        return mapView.getMap().addMarker(markerOptions);
    }

    /**
     * In the shown code, initTerminalId calls exactly one of these two per request, the id on
     * success or a message that includes the SDK error code and text.
     */
    public interface OnTerminalIdListener {
        void onTerminalId(long terminalId);

        void onError(String errorMsg);
    }

    /**
     * addTrack calls onTrackId with the server's new track id, or onError with the code and
     * message of a failed request.
     */
    public interface OnTrackIdListener {
        void onTrackId(long trackId);

        void onError(String errorMsg);
    }

    /**
     * onError covers both a failed request and a successful one that returned no tracks.
     */
    public interface OnTerminalTrackListener {
        void onTrackResponse(QueryTrackResponse queryTrackResponse);

        void onError(String errorMsg);
    }

    /**
     * onError covers both a failed query and a reply whose history is null or has zero points.
     */
    public interface OnHistoryTrackListener {
        void onHistoryTrackResponse(HistoryTrackResponse historyTrackResponse);

        void onError(String errorMsg);
    }

    /**
     * Only a failed query reaches onError; any successful reply goes to onLatestPointResponse
     * unchecked.
     */
    public interface OnLatestPointListener {
        void onLatestPointResponse(LatestPointResponse latestPointResponse);

        void onError(String errorMsg);
    }
}
