/*
 * Lets the user pick an address on a map and returns it to the callback held in CMLSearchModule. A
 * location fix centres the map and seeds a keyword POI search; when the camera settles elsewhere,
 * the centre is reverse geocoded and its formatted address seeds a new search. A typed keyword or
 * a tap on a result reruns the search, and a tap also moves the map. The right title-bar button
 * sends the first result in the list, with the stored centre coordinates, to the callback and
 * closes the screen. The map view's lifecycle is forwarded from the activity's.
 */
package com.gartavio.map.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.mirotro.cmllibrary.base.BaseActivity;
import com.mirotro.cmllibrary.utils.SoftInputUtils;
import com.mirotro.cmllibrary.utils.StringUtils;
import com.mirotro.cmllibrary.utils.ToastUtil;
import com.mirotro.cmllibrary.utils.location.AMapLocationUtils;
import com.mirotro.cmllibrary.view.TitleBar;
import com.gartavio.map.CMLSearchModule;
import com.gartavio.map.R;
import com.gartavio.map.adapter.SearchAddressAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * class introduce:
 *          选择收货地址
 */
public class MapAddressActivity extends BaseActivity implements
        GeocodeSearch.OnGeocodeSearchListener, TextView.OnEditorActionListener {

    private EditText edSearch;
    private ImageView ivLocationMarker;
    private RecyclerView rvAddress;
    private TitleBar titleBar;
    private SearchAddressAdapter searchAddressAdapter;
    private MapView mMapView;
    private AMap aMap;
    /**
     * Coordinates of the last location fix; they only recentre the map and are never sent on
     * confirm.
     */
    private double locationLatitude, locationLongitude;
    /**
     * Map centre last handled, set when the camera settles or an item is tapped; it is compared
     * with the camera target to skip a reverse geocode and is sent as lat/lng on confirm.
     */
    public double latitude, longitude;
    /**
     * Keyword for the next POI search, taken from the location fix, a reverse geocode, a typed
     * query or a tapped item.
     */
    private String mSearchParam;
    /**
     * Created in startLocation; its reverse-geocode results arrive in onRegeocodeSearched.
     */
    private GeocodeSearch geocoderSearch;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context,MapAddressActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_map_address;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        mMapView = findViewById(R.id.map_address_mapview);
        edSearch = findViewById(R.id.map_address_search_ed);
        ivLocationMarker = findViewById(R.id.location_marker_iv);
        rvAddress = findViewById(R.id.pop_address_rv);
        titleBar = findViewById(R.id.titlebar);

        // Forwards the saved state to the map view; its other lifecycle calls are forwarded in
        // onResume, onPause and onDestroy.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写


        edSearch.setOnEditorActionListener(this);
        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // Confirming needs a callback, an adapter and a non-empty POI list, or else only a
                // toast shows. The first POI in the list is sent rather than a tapped one: its
                // province, city, district name and adcode, an address built as snippet then
                // title, and lat/lng taken from the latitude and longitude fields rather than from
                // the POI.
                if (CMLSearchModule.CML_CALLBACK != null && searchAddressAdapter != null && !StringUtils.isEmpty(searchAddressAdapter.getPois())) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("provinceName", searchAddressAdapter.getPois().get(0).getProvinceName());
                    params.put("cityName", searchAddressAdapter.getPois().get(0).getCityName());
                    params.put("regionName", searchAddressAdapter.getPois().get(0).getAdName());
                    params.put("address", searchAddressAdapter.getPois().get(0).getSnippet() + searchAddressAdapter.getPois().get(0).getTitle());
                    params.put("lng", longitude);
                    params.put("lat", latitude);
                    params.put("adcode", searchAddressAdapter.getPois().get(0).getAdCode());
                    CMLSearchModule.CML_CALLBACK.onCallback(params);
                    // Finishing makes onDestroy clear the static callback.
                    MapAddressActivity.this.finish();
                } else {
                    ToastUtil.showShort(MapAddressActivity.this, "暂无数据");
                }
            }
        });

        // 初始化地图
        if (aMap == null) {
            // The map is fetched once and reused by the camera moves and listeners below.
            aMap = mMapView.getMap();
        }

        //设置缩放按钮,true 显示默认的缩放按钮，false 隐藏默认的缩放按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);

        //设置缩放级别
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17f));

        // Location starts only after aMap exists, since both the location callback and the camera
        // listener use it.
        startLocation();//初始化定位
    }

    /**
     * 定位
     */
    private void startLocation() {
        //启动定位
        AMapLocationUtils.start(this,2,new AMapLocationUtils.onLocationListener() {
            @Override
            public void getData(AMapLocation location) {
                // The fix's address seeds the first search; the move below can also trigger a
                // reverse geocode once the camera settles, which starts another search.
                locationLatitude = location.getLatitude();
                locationLongitude = location.getLongitude();

                mSearchParam = location.getAddress();
                LatLng latLng = new LatLng(locationLatitude, locationLongitude);
                //可视化操作：地图移动
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                showAddressView();
            }

            @Override
            public void error(int errorCode, String errorMessage) {
                // Error code and message are joined with no separator in the toast.
                ToastUtil.showShort(MapAddressActivity.this, errorCode + errorMessage);
            }
        });

        //实例化GeocodeSearch 对象
        geocoderSearch = new GeocodeSearch(this.getApplicationContext());
        geocoderSearch.setOnGeocodeSearchListener(this);//异步请求地址信息结果

        //地图中心点获取经纬度
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // A move to the place just tapped needs no reverse geocode: the tap searched for it.
                if (cameraPosition.target.latitude == latitude && cameraPosition.target.longitude == longitude) {
                    return;
                }
                latitude = cameraPosition.target.latitude;
                longitude = cameraPosition.target.longitude;
                //第一个参数表示一个Latlng(经纬度)，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
                LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
                //异步查询
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 25, GeocodeSearch.AMAP);
                // Each settled move that does not match the stored coordinates sends one
                // asynchronous reverse geocode, whose result replaces the keyword and starts a new
                // search.
                geocoderSearch.getFromLocationAsyn(query);
            }
        });
    }

    /**
     * 显示地址列表
     */
    private void showAddressView() {
        // The keyboard is hidden first, so a search started from it leaves the list visible.
        SoftInputUtils.hideSoftKeyboard(this);
        // A new adapter is created on every search, and only its own search fills it, so results
        // from an older, slower search go to an adapter no longer shown.
        SearchAddressAdapter adapter = searchAddressAdapter = new SearchAddressAdapter(this);
        //设置布局管理器
        rvAddress.setLayoutManager(new LinearLayoutManager(this));
        //设置adapter
        rvAddress.setAdapter(searchAddressAdapter);
        //根据关键字查询数据
        // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示POI搜索区域
        PoiSearch.Query query = new PoiSearch.Query(mSearchParam, "", "100000");
        //设置每页最多返回多少条poiItem
        query.setPageSize(15);
        //设置查第一页
        query.setPageNum(1);
        //构造poiSearch对象
        PoiSearch poiSearch = new PoiSearch(this, query);
        //异步搜索
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int errorCode) {
                // A failed search has no result; it and an empty result only show a toast.
                ArrayList<PoiItem> pois = poiResult == null ? new ArrayList<>() : poiResult.getPois();
                if (pois.size() == 0) {
                    ToastUtil.showShort(MapAddressActivity.this, "暂无相关信息");
                    return;
                }
                // The list on the adapter this search created is cleared and refilled with the new
                // page of up to 15 POIs.
                adapter.getPois().clear();
                adapter.setPois(pois);
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int errorCode) {
            }
        });
        //开始搜索
        poiSearch.searchPOIAsyn();
        // The click listener is attached to each new adapter, because every search replaces the
        // previous one.
        searchAddressAdapter.setOnViewClickListener(new SearchAddressAdapter.OnViewClickListener() {
            @Override
            public void onViewItemClick(int position, String address, ArrayList<PoiItem> pois) {
                // Tapping an item moves the map, with no reverse geocode for that move, and runs a
                // search for the tapped address.
                mSearchParam = address;
                // Storing the coordinates before the move lets onCameraChangeFinish see a match
                // and return early.
                latitude = pois.get(position).getLatLonPoint().getLatitude();
                longitude = pois.get(position).getLatLonPoint().getLongitude();
                LatLng latLng = new LatLng(latitude, longitude);
                //可视化操作：地图移动
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                showAddressView();
            }
        });
    }

    /**
     * Forward geocoding is not requested, so only reverse results are handled.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int errorCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int errorCode) {
        // The formatted address of the centre becomes the next search keyword; a failed search has
        // no result.
        if (regeocodeResult == null) {
            ToastUtil.showShort(this, "暂无相关信息");
            return;
        }
        mSearchParam = regeocodeResult.getRegeocodeAddress().getFormatAddress();
        showAddressView();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled. An empty query is consumed with a toast, while a
        // started search still returns false and leaves the event unconsumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            mSearchParam = edSearch.getText().toString().trim();
            if (TextUtils.isEmpty(mSearchParam)) {
                ToastUtil.showShort(mActivity, "请输入搜索内容");
                return true;
            }
            showAddressView();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback is cleared only when the activity is really finishing, so a destroy caused
        // by a configuration change keeps it for the recreated picker.
        if (isFinishing()) {
            CMLSearchModule.CML_CALLBACK = null;
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }
}
