/*
 * Hosts an AMap map view inside a Weex component and draws a truck route between a shipment's
 * start and end points, which arrive as JSON. initComponentHostView builds the container, map,
 * loading overlay and custom info window, then creates the route search object. Setting the
 * locationData property parses the JSON into the model and starts an asynchronous truck route
 * query, which needs that search object to exist already. The search callback stores distance and
 * duration, draws the first returned path and hides the loading view; the info window later reads
 * those stored values. Activity lifecycle events are forwarded to the map view.
 */
package com.gartavio.map.component;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.TruckPath;
import com.amap.api.services.route.TruckRouteRestult;
import com.mirotro.cmllibrary.utils.JsonUtils;
import com.mirotro.cmllibrary.utils.StringUtils;
import com.mirotro.cmllibrary.utils.TimeUtils;
import com.mirotro.cmllibrary.utils.ToastUtil;
import com.gartavio.map.R;
import com.gartavio.map.model.LogisticsModel;
import com.socks.library.KLog;

import java.util.List;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;

public class WeexMapLogistics extends WXComponent<FrameLayout> {
    private Context mContext;
    private LogisticsModel mLogisticsModel;
    private TextureMapView mMapView;
    private AMap aMap;
    private FrameLayout mapContainer;
    private RouteSearch mRouteSearch;
    private TruckRouteRestult truckRouteResult;

    /**
     * Waypoints passed to both the route query and the overlay; null unless setPointList was
     * called first.
     */
    private List<LatLonPoint> mPointList;
   //高德地图耗时
    private long mDuration;
    //高德地图距离
    private String mDistance;
    //地图上面加个Load提示
    private View mLoadingView;

    public WeexMapLogistics(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WeexMapLogistics(WXSDKInstance instance, WXVContainer parent, int type,  BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView( Context context) {
        mContext=context;
        //初始化地图容器
        mapContainer=new FrameLayout(context) {
            // Parents are asked not to intercept every event except ACTION_UP, so an enclosing
            // scrolling view does not take over map drags, and they are released on lift;
            // returning false lets every event reach the map.
            @Override
            public boolean onInterceptTouchEvent(MotionEvent event) {

//                可防止地图和输入框等一些点击事件的冲突
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    requestDisallowInterceptTouchEvent(false);
                } else {
                    requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        };
        //地图初始化
        mMapView=new TextureMapView(context);
        FrameLayout.LayoutParams mapParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mapContainer.addView(mMapView,mapParams);

        //Loading
        mLoadingView = LayoutInflater.from(context).inflate(R.layout.layout_loading, null);
        FrameLayout.LayoutParams loadingParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingParams.gravity = Gravity.CENTER;
        mapContainer.addView(mLoadingView,loadingParams);

        // The map view's lifecycle starts here with no saved state, and the map object is read
        // only after it.
        mMapView.onCreate(null);
        // 初始化地图
        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);

        // A custom window is built only for markers titled 起点 or 终点; any other marker gets null,
        // which leaves it to the map's default handling.
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                View infoWindow = LayoutInflater.from(context).inflate(
                        R.layout.custom_info_window, null);
                TextView txType = infoWindow.findViewById(R.id.type);
                TextView txTitle = infoWindow.findViewById(R.id.title);
                TextView txSnippet = infoWindow.findViewById(R.id.snippet);
                String[] address;
                if ("起点".equals(marker.getTitle())) {
                    txType.setText("始");
                    // Addresses are split on '>' and only the first two segments are shown, joined
                    // with no separator, so "A>B>C" shows "AB".
                    address = mLogisticsModel.getStartAddress().split(">");
                    // mDistance is set only when a route search succeeds, so until then this line
                    // is empty.
                    txSnippet.setText(mDistance);
                }  else if ("终点".equals(marker.getTitle())) {
                    txType.setText("终");
                    address = mLogisticsModel.getEndAddress().split(">");
                    // With no real loading time, the current time is written into the model, so
                    // later openings of the window reuse that same start.
                    if (StringUtils.isEmpty(mLogisticsModel.getRealLoadingTime())) {
                        mLogisticsModel.setRealLoadingTime(TimeUtils.getCurrentTimeStr5());
                    }
                    // The estimate adds mDuration doubled and multiplied by 1000 to the value
                    // parsed from the loading time before formatting; mDuration 3600 adds
                    // 7,200,000.
                    String time = TimeUtils.getStringByFormat(TimeUtils.getDatelongMills(TimeUtils.dateFormatYMDHMS, mLogisticsModel.getRealLoadingTime()) + mDuration * 2 * 1000, TimeUtils.dateFormatMDofChinese);
                    txSnippet.setText("预计" + time + "到达");
                } else {
                    return null;
                }

                String txTitleStr="";
                if (address.length > 0) {
                    txTitleStr = txTitleStr + address[0];
                }
                if (address.length > 1) {
                    txTitleStr = txTitleStr + address[1];
                }
                txTitle.setText(txTitleStr);
                return infoWindow;
            }
            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        initRouteSearch();
        return  mapContainer;
    }
    /**
     * This must run before setLocationData, because that method calls into mRouteSearch.
     */
    public void initRouteSearch(){
        mRouteSearch = new RouteSearch(mContext);
        mRouteSearch.setOnTruckRouteSearchListener(new RouteSearch.OnTruckRouteSearchListener() {
            @Override
            public void onTruckRouteSearched(TruckRouteRestult result, int errorCode) {
                // 1000 is the only code treated as success; 1904, 1002 and every other code only
                // show a toast, and the loading view stays visible in every failure case.
                if (errorCode == 1000) {
                    if (result != null && result.getPaths() != null
                            && result.getPaths().size() > 0) {
                        truckRouteResult = result;
                        // Only the first returned path is used, for both the text and the drawing.
                        final TruckPath truckPath = truckRouteResult.getPaths().get(0);
                        if (truckPath == null) {
                            return;
                        }
                        // The path distance is divided by 1000 and shown with a km label.
                        mDistance = "全程约" + truckPath.getDistance() / 1000 + "km";

                        mDuration = truckPath.getDuration();

                        // The overlay gets the same waypoint list as the query, draws a
                        // single-colour line and then fits the camera to the route.
                        TruckRouteColorfulOverLay truckOverLay = new TruckRouteColorfulOverLay(
                                mContext, aMap, truckPath,
                                truckRouteResult.getStartPos(),
                                truckRouteResult.getTargetPos(),
                                mPointList);
                        truckOverLay.setIsColorfulline(false);

                        truckOverLay.addToMap();

                        truckOverLay.zoomToSpan();

                        mLoadingView.setVisibility(View.GONE);
                    } else {
                        ToastUtil.showShort(mContext, "对不起，没有搜索到相关数据！");
                    }
                } else if (errorCode == 1904) {
                    ToastUtil.showShort(mContext, "搜索失败,请检查网络连接！");
                } else if (errorCode == 1002) {
                    ToastUtil.showShort(mContext, "key验证无效！");
                } else {
                    ToastUtil.showShort(mContext, "结果：" + errorCode);
                }
            }
        });
    }

    /**
     * Weex calls this when the locationData property is set. Empty text changes nothing, while
     * JSON that parses to null replaces the model with null and starts no search.
     */
    @WXComponentProp(name = "locationData")
    public void setLocationData(String locationData) {
        KLog.json("物流信息",locationData);
        if (!StringUtils.isEmpty(locationData)) {
            mLogisticsModel = JsonUtils.fromJson(locationData, LogisticsModel.class);
            if (mLogisticsModel != null){
                // Each accepted call starts a new asynchronous search, whose result arrives in the
                // listener registered by initRouteSearch.
                RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                        new LatLonPoint(mLogisticsModel.getStartLat(), mLogisticsModel.getStartLon()), new LatLonPoint(mLogisticsModel.getEndLat(), mLogisticsModel.getEndLon()));
                RouteSearch.TruckRouteQuery query = new RouteSearch.TruckRouteQuery(
                            fromAndTo, 9, mPointList, 3);
                mRouteSearch.calculateTruckRouteAsyn(query);
            }
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // The null check covers events that arrive before the host view exists or after
        // setMapView(null).
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();

        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    public TextureMapView getMapView() {
        return mMapView;
    }

    /**
     * Replacing the view here leaves aMap and the container still tied to the view created in
     * initComponentHostView.
     */
    public void setMapView(TextureMapView mapView) {
        mMapView = mapView;
    }

    public LogisticsModel getLogisticsModel() {
        return mLogisticsModel;
    }

    public void setLogisticsModel(LogisticsModel logisticsModel) {
        mLogisticsModel = logisticsModel;
    }

    public List<LatLonPoint> getPointList() {
        return mPointList;
    }

    /**
     * The change affects only searches started afterwards, because the list is read when the query
     * and the overlay are built.
     */
    public void setPointList(List<LatLonPoint> pointList) {
        mPointList = pointList;
    }

    public RouteSearch getRouteSearch() {
        return mRouteSearch;
    }

    /**
     * A replacement search object does not receive the listener from initRouteSearch unless the
     * caller registers one.
     */
    public void setRouteSearch(RouteSearch routeSearch) {
        mRouteSearch = routeSearch;
    }
}
