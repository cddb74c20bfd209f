/*
 * Turns the "locationData" JSON set on this Weex map into two asynchronous requests: a truck route
 * search between the parsed start and end coordinates, and a history-track query split into
 * 16-hour windows over the loading-to-arrival period. Each window's callback stores its points in
 * a shared list of per-window slots, all created before any request goes out, and then rebuilds
 * the merged list from every slot. The merged track is drawn with a marker only when no slot is
 * still null. The route result goes to whatever listener the inherited route search object
 * carries.
 */
package com.valrezo.mall.cml;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.track.query.entity.Point;
import com.amap.api.track.query.entity.Track;
import com.amap.api.track.query.model.QueryTrackRequest;
import com.amap.api.track.query.model.QueryTrackResponse;
import com.valrezo.mall.R;
import com.mirotro.cmllibrary.utils.JsonUtils;
import com.mirotro.cmllibrary.utils.StringUtils;
import com.mirotro.cmllibrary.utils.TimeUtils;
import com.mirotro.cmllibrary.utils.ToastUtil;
import com.gartavio.map.component.WeexMapLogistics;
import com.gartavio.map.model.LogisticsModel;
import com.gartavio.track.TrackUtils;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;

/**
 * Changes only how the locationData property is handled; both constructors pass their arguments to
 * the parent unchanged.
 */
public class WeexMapLogisticsCyc extends WeexMapLogistics {
    public WeexMapLogisticsCyc(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WeexMapLogisticsCyc(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    @WXComponentProp(name = "locationData")
    public void setLocationData(String locationData) {
        KLog.json("物流信息", locationData);
        // A null or empty string leaves the map untouched, and a parse that yields no model is
        // skipped by the next check.
        if (!StringUtils.isEmpty(locationData)) {
            setLogisticsModel(JsonUtils.fromJson(locationData, LogisticsModel.class));
            if (getLogisticsModel() != null) {
                RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(getLogisticsModel().getStartLat(), getLogisticsModel().getStartLon()),
                        new LatLonPoint(getLogisticsModel().getEndLat(), getLogisticsModel().getEndLon()));
                RouteSearch.TruckRouteQuery truckRouteQuery = new RouteSearch.TruckRouteQuery(fromAndTo,
                        9,
                        null, 3);
                // This method does not wait for the route result and goes straight on to the track
                // queries.
                getRouteSearch().calculateTruckRouteAsyn(truckRouteQuery);


                // The loading time, parsed with TimeUtils.dateFormatYMDHMS, is the start of the
                // whole query window.
                long start = TimeUtils.getDatelongMills(TimeUtils.dateFormatYMDHMS, getLogisticsModel().getRealLoadingTime());
                long end;
                // Without an arrival time the window is closed at the current clock time.
                if (StringUtils.isEmpty(getLogisticsModel().getRealArriveTime())) {
                    end = System.currentTimeMillis();
                } else {
                    end = TimeUtils.getDatelongMills(TimeUtils.dateFormatYMDHMS, getLogisticsModel().getRealArriveTime());
                }
                // Example: 40 hours between start and end gives 40/16 = 2.5, rounded up to 3
                // windows. When end is not after start the quotient is zero or negative, count is
                // 0 or below, and no track query is sent.
                int count = (int) Math.ceil(((double) (end - start)) / (16 * TimeUtils.ONE_HOUR_MILLISECONDS));//以16小时为时间段单位查询
                // Every slot starts as null, which marks a window whose answer has not arrived;
                // pre-filling also lets set(sliceIndex, ...) work for any index.
                List<List<Point>> slicePoints = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    slicePoints.add(null);
                }
                // Slice requests are sent together and their callbacks may return in any order;
                // each writes only its own slot via sliceIndex.
                for (int i = 0; i < count; i++) {
                    long startTime = start + i * (16 * TimeUtils.ONE_HOUR_MILLISECONDS);
                    long endTime;
                    // With 3 windows over 40 hours the bounds are 0–16 h, 16–32 h and 32–40 h, so
                    // only the last window is cut short at end.
                    if (i + 1 < count) {
                        endTime = startTime + (16 * TimeUtils.ONE_HOUR_MILLISECONDS);
                    } else {
                        endTime = end;
                    }
                    // The sid, tid and trid strings must hold decimal numbers; otherwise
                    // Long.parseLong throws NumberFormatException, which ends this setter before
                    // later windows are requested.
                    QueryTrackRequest queryTrackRequest = new QueryTrackRequest(Long.parseLong(getLogisticsModel().getSid()), Long.parseLong(getLogisticsModel().getTid()), Long.parseLong(getLogisticsModel().getTrid()),
                            startTime, endTime, 0, 0, 0, 0, 0, 5000,
                            1, 1, 999);
                    // Copied into an effectively final local so the anonymous listener can capture
                    // the loop position.
                    int sliceIndex = i;
                    TrackUtils.Instance().getTerminalTrack(queryTrackRequest, new TrackUtils.OnTerminalTrackListener() {
                        @Override
                        public void onTrackResponse(QueryTrackResponse response) {
                            if (response.isSuccess()) {
                                List<Track> tracks = response.getTracks();
                                // The slice's slot gets the points of all its tracks, and none
                                // when it has no tracks (e.g. the vehicle parked), so it is filled.
                                ArrayList<Point> points = new ArrayList<>();
                                if (tracks == null || tracks.isEmpty()) {
                                    ToastUtil.showShort(getContext(), "未获取到轨迹");
                                } else {
                                    for (Track track : tracks) {
                                        points.addAll(track.getPoints());
                                    }
                                }
                                // Slot order follows time order, so even when answers arrive out
                                // of order the merge below joins the points window by window,
                                // earliest window first.
                                slicePoints.set(sliceIndex, points);
                                List<Point> list = new ArrayList<>();
                                boolean isEmpty = false;
                                // Any null slot marks the result incomplete; the points of the
                                // filled slots are still gathered but not drawn.
                                for (List<Point> slice : slicePoints) {
                                    if (slice == null) {
                                        isEmpty = true;
                                    } else {
                                        list.addAll(slice);
                                    }
                                }
                                // Drawing waits until every slice has answered, and the
                                // marker goes on the last point of the whole list. Until
                                // the final slice arrives the empty-points toast is shown
                                // instead.
                                if (!isEmpty && list.size() > 0) {
                                    TrackUtils.drawTrackOnMap(list, getMapView());
                                    getMapView().getMap().addMarker(
                                            new MarkerOptions().position(new LatLng(list.get(list.size() - 1).getLat(), list.get(list.size() - 1).getLng()))
                                                    .anchor(0.5f, 0.0f).icon(BitmapDescriptorFactory.fromResource(R.mipmap.amap_location)));
                                } else {
                                    ToastUtil.showShort(getContext(), "暂无无轨迹点");
                                }
                            } else {
                                // A failed response leaves this window's slot null, so no later
                                // callback of this load can reach the drawing branch.
                                ToastUtil.showShort(getContext(), "查询历史轨迹失败");
                            }
                        }

                        @Override
                        public void onError(String error) {
                            // The error text from TrackUtils is shown as it is, and, as with a
                            // failed response, the slot stays null.
                            ToastUtil.showShort(getContext(), error);
                        }
                    });
                }
            }
        }
    }
}
