/*
 * Shows an AMap map view and a marquee that scrolls three fixed strings. The hosting activity's
 * lifecycle calls are passed on to the MapView, which needs them to create, pause, resume, destroy
 * and save the map.
 */
package com.valrezo.mall.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.valrezo.mall.R;
import com.mirotro.cmllibrary.base.BaseActivity;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity {

    /**
     * Starts this activity with a plain intent from any Context.
     */
    public static void startActionActivity(Context context) {
        context.startActivity(new Intent(context, TestActivity.class));
    }

    private MapView test_mapview;
    private AMap aMap;
    private MarqueeView test_marqueeView;

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // The map view writes its state into the same bundle the activity saves.
        test_mapview.onSaveInstanceState(outState);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        test_mapview = findViewById(R.id.test_mapview);
        test_marqueeView = findViewById(R.id.test_marqueeView);
        // The map is created with null rather than savedInstanceState, so saved map state is not
        // restored.
        test_mapview.onCreate(null);
        // The AMap controller is fetched from the view only once per activity instance.
        if (aMap == null) {
            aMap = test_mapview.getMap();
        }
        List<String> info = new ArrayList<>();
        info.add("11111111111111");
        info.add("hgfffffffff");
        info.add("879ijythgfgfdhdf");
        // The marquee cycles through these entries in list order.
        test_marqueeView.startWithList(info);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These null checks cover calls made before onViewCreated has looked up the map view.
        if (test_mapview != null)
            test_mapview.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (test_mapview != null)
            test_mapview.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();

        if (test_mapview != null)
            test_mapview.onPause();


    }

    @Override
    protected int getLayoutId() {
        // The layout must contain test_mapview and test_marqueeView, or onViewCreated gets null
        // views.
        return R.layout.activity_test;
    }
}
