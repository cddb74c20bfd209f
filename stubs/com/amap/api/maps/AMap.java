// Stand-in for AMap's 3D map SDK (com.amap.api.maps, served only with Android native renderer
// libraries, which cannot load on the JVM). A plain map without a renderer: it keeps the camera,
// markers and lines, shows each marker as a small clickable view of its map view (with the info window
// of a clicked marker) and zoom buttons, and calls the camera, marker click and info window listeners.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    /** Where a new map looks: the centre of Beijing, at city zoom. */
    private static final CameraPosition DEFAULT_CAMERA = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    private static final String KEY_CAMERA = "amap_camera";

    private final ViewGroup mapView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings;
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = DEFAULT_CAMERA;
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private View shownInfoWindow;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    AMap(ViewGroup mapView) {
        this.mapView = mapView;
        Context context = mapView.getContext();
        LinearLayout zoomControls = new LinearLayout(context);
        zoomControls.setOrientation(LinearLayout.VERTICAL);
        zoomControls.addView(zoomButton(context, "+", 1));
        zoomControls.addView(zoomButton(context, "-", -1));
        mapView.addView(zoomControls, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        uiSettings = new UiSettings(zoomControls);
    }

    private Button zoomButton(Context context, String text, final int step) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveCamera(CameraUpdateFactory.zoomTo(camera.zoom + step));
            }
        });
        return button;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Applies the change at once; the listener hears of it on the main thread, as after a frame. */
    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
        final CameraPosition position = camera;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(position);
                    cameraChangeListener.onCameraChangeFinish(position);
                }
            }
        });
    }

    /** Without a renderer there is nothing to animate: the same as moveCamera. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public Marker addMarker(final MarkerOptions options) {
        ImageView view = new ImageView(mapView.getContext());
        BitmapDescriptor icon = options.getIcon() != null ? options.getIcon() : BitmapDescriptorFactory.defaultMarker(0f);
        int size = (int) (24 * mapView.getResources().getDisplayMetrics().density);
        if (icon.getResourceId() != 0) {
            view.setImageResource(icon.getResourceId());
        } else if (icon.getBitmap() != null) {
            view.setImageBitmap(icon.getBitmap());
        } else {
            view.setImageDrawable(new ColorDrawable(icon.getColor()));
        }
        view.setContentDescription(options.getTitle());
        final Marker marker = new Marker(options, view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
                    return;
                }
                if (options.isInfoWindowEnable()) {
                    showInfoWindow(marker, options);
                }
            }
        });
        // Every marker sits at the centre of the map view whatever its position and anchor, unlike
        // AMap, which draws each marker at its position on the map.
        mapView.addView(view, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        // Lines are only kept in a list and never drawn, unlike AMap, which draws them on the map.
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    /** The adapter's window, else its contents, else the title and snippet; one window at a time. */
    private void showInfoWindow(Marker marker, MarkerOptions options) {
        if (shownInfoWindow != null) {
            mapView.removeView(shownInfoWindow);
        }
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window == null) {
            TextView text = new TextView(mapView.getContext());
            text.setText(options.getSnippet() == null ? options.getTitle() : options.getTitle() + "\n" + options.getSnippet());
            window = text;
        }
        shownInfoWindow = window;
        // The window is laid at the top centre of the map view, unlike AMap, which shows it above
        // its marker.
        mapView.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    void saveCamera(Bundle outState) {
        outState.putDoubleArray(KEY_CAMERA, new double[]{camera.target.latitude, camera.target.longitude, camera.zoom});
    }

    void restoreCamera(Bundle savedState) {
        double[] saved = savedState == null ? null : savedState.getDoubleArray(KEY_CAMERA);
        if (saved != null) {
            camera = new CameraPosition(new LatLng(saved[0], saved[1]), (float) saved[2]);
        }
    }

    /** Drops the listeners, markers, lines and pending camera news. */
    void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        cameraChangeListener = null;
        markerClickListener = null;
        infoWindowAdapter = null;
        polylines.clear();
        mapView.removeAllViews();
    }
}
