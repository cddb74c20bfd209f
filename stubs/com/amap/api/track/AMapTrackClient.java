// Stand-in for AMap's track service SDK (AMapTrackClient of com.amap.api.track; not served, and its
// server cannot be reached). The server is replaced by a store in memory shared by all clients of the
// process: services hold named terminals, terminals hold tracks, tracks hold the points gathered while
// gathering runs. Gathering takes the device's last known position (LocationManager) once per gather
// interval; upload batching, correction and binding to roads are not done. Answers come on the main
// thread, like the SDK's.
package com.amap.api.track;

import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.track.query.entity.HistoryTrack;
import com.amap.api.track.query.entity.Point;
import com.amap.api.track.query.entity.Track;
import com.amap.api.track.query.entity.TrackPoint;
import com.amap.api.track.query.model.AddTerminalRequest;
import com.amap.api.track.query.model.AddTerminalResponse;
import com.amap.api.track.query.model.AddTrackRequest;
import com.amap.api.track.query.model.AddTrackResponse;
import com.amap.api.track.query.model.BaseResponse;
import com.amap.api.track.query.model.DistanceRequest;
import com.amap.api.track.query.model.DistanceResponse;
import com.amap.api.track.query.model.HistoryTrackRequest;
import com.amap.api.track.query.model.HistoryTrackResponse;
import com.amap.api.track.query.model.LatestPointRequest;
import com.amap.api.track.query.model.LatestPointResponse;
import com.amap.api.track.query.model.OnTrackListener;
import com.amap.api.track.query.model.QueryTerminalRequest;
import com.amap.api.track.query.model.QueryTerminalResponse;
import com.amap.api.track.query.model.QueryTrackRequest;
import com.amap.api.track.query.model.QueryTrackResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AMapTrackClient {
    // lifecycle statuses
    private static final int BIND_SERVICE_SUCCESS = 2001;
    private static final int START_TRACK_SUCCESS = 2005;
    private static final int START_TRACK_ALREADY_STARTED = 2007;
    private static final int START_TRACK_FAILED = 2008;
    private static final int START_GATHER_ALREADY_STARTED = 2009;
    private static final int START_GATHER_SUCCESS = 2010;
    private static final int START_GATHER_FAILED = 2011;
    private static final int STOP_GATHER_FAILED = 2012;
    private static final int STOP_GATHER_SUCCESS = 2013;
    private static final int STOP_TRACK_SUCCESS = 2014;
    private static final int STOP_TRACK_FAILED = 2015;
    // query statuses
    private static final int INVALID_PARAMS = 20000;
    private static final int TERMINAL_NOT_FOUND = 20001;
    private static final int TERMINAL_EXISTS = 20002;

    private static final int NOTIFICATION_ID = 0x7ac;

    /** The store in memory: terminals by id, each knowing its service, name and tracks. */
    private static final Map<Long, Terminal> TERMINALS = new LinkedHashMap<>();
    private static long lastTerminalId;

    private static final class Terminal {
        final long sid;
        final String name;
        final long tid;
        final Map<Long, List<Point>> tracks = new LinkedHashMap<>();

        Terminal(long sid, String name, long tid) {
            this.sid = sid;
            this.name = name;
            this.tid = tid;
        }
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long gatherIntervalMs = 5000;
    private TrackParam runningService;
    private long trackId;
    private boolean gathering;

    private final Runnable gatherTick = new Runnable() {
        @Override
        public void run() {
            if (!gathering) {
                return;
            }
            Location location = lastKnownLocation();
            if (location != null) {
                synchronized (TERMINALS) {
                    Terminal terminal = TERMINALS.get(runningService.getTid());
                    if (terminal != null) {
                        // Points are stored as LocationManager gives them, in WGS-84, with no
                        // conversion to the GCJ-02 coordinates that AMap's SDKs use inside China.
                        trackPoints(terminal, trackId).add(new Point(location.getLatitude(), location.getLongitude(),
                                System.currentTimeMillis()));
                        android.util.Log.i("AMapTrack", "gathered " + location.getLatitude() + ","
                                + location.getLongitude() + " on terminal " + runningService.getTid() + " track " + trackId);
                    }
                }
            }
            mainHandler.postDelayed(this, gatherIntervalMs);
        }
    };

    public AMapTrackClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Seconds between two gathered points, and between two uploads (uploads are immediate here). */
    public void setInterval(int gatherInterval, int packInterval) {
        gatherIntervalMs = gatherInterval * 1000L;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public void startTrack(final TrackParam param, final OnTrackLifecycleListener listener) {
        final int status;
        final String msg;
        if (runningService != null) {
            status = START_TRACK_ALREADY_STARTED;
            msg = "track service already started";
        } else if (findTerminal(param.getSid(), param.getTid()) == null) {
            status = START_TRACK_FAILED;
            msg = "terminal " + param.getTid() + " not found in service " + param.getSid();
        } else {
            runningService = param;
            if (param.getNotification() != null) {
                // Only a plain notification is posted. The SDK runs tracking in a foreground
                // service that shows this notification, while here gathering runs on the app's
                // main looper and ends with the process.
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.notify(NOTIFICATION_ID, param.getNotification());
            }
            status = START_TRACK_SUCCESS;
            msg = "track service started";
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The bind callback always reports success and comes before the start status, even
                // when the start itself failed, since no service is bound here.
                listener.onBindServiceCallback(BIND_SERVICE_SUCCESS, "service bound");
                listener.onStartTrackCallback(status, msg);
            }
        });
    }

    public void stopTrack(TrackParam param, final OnTrackLifecycleListener listener) {
        final int status;
        final String msg;
        if (runningService == null || runningService.getSid() != param.getSid() || runningService.getTid() != param.getTid()) {
            status = STOP_TRACK_FAILED;
            msg = "track service not started for terminal " + param.getTid();
        } else {
            gathering = false;
            mainHandler.removeCallbacks(gatherTick);
            runningService = null;
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
            status = STOP_TRACK_SUCCESS;
            msg = "track service stopped";
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStopTrackCallback(status, msg);
            }
        });
    }

    public void startGather(final OnTrackLifecycleListener listener) {
        final int status;
        final String msg;
        if (runningService == null) {
            status = START_GATHER_FAILED;
            msg = "track service not started";
        } else if (gathering) {
            status = START_GATHER_ALREADY_STARTED;
            msg = "gather already started";
        } else {
            gathering = true;
            mainHandler.post(gatherTick);
            status = START_GATHER_SUCCESS;
            msg = "gather started";
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStartGatherCallback(status, msg);
            }
        });
    }

    public void stopGather(final OnTrackLifecycleListener listener) {
        final int status;
        final String msg;
        if (!gathering) {
            status = STOP_GATHER_FAILED;
            msg = "gather not started";
        } else {
            gathering = false;
            mainHandler.removeCallbacks(gatherTick);
            status = STOP_GATHER_SUCCESS;
            msg = "gather stopped";
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStopGatherCallback(status, msg);
            }
        });
    }

    public void queryTerminal(QueryTerminalRequest request, final OnTrackListener listener) {
        final QueryTerminalResponse response;
        synchronized (TERMINALS) {
            if (request.terminalName == null || request.terminalName.isEmpty()) {
                response = new QueryTerminalResponse(INVALID_PARAMS, "terminal name is empty", 0);
            } else {
                Terminal terminal = findTerminal(request.sid, request.terminalName);
                response = new QueryTerminalResponse(BaseResponse.SUCCESS, "", terminal == null ? 0 : terminal.tid);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryTerminalCallback(response);
            }
        });
    }

    public void addTerminal(AddTerminalRequest request, final OnTrackListener listener) {
        final AddTerminalResponse response;
        synchronized (TERMINALS) {
            if (request.terminalName == null || request.terminalName.isEmpty()) {
                response = new AddTerminalResponse(INVALID_PARAMS, "terminal name is empty", 0);
            } else if (findTerminal(request.sid, request.terminalName) != null) {
                response = new AddTerminalResponse(TERMINAL_EXISTS, "terminal " + request.terminalName + " exists", 0);
            } else {
                Terminal terminal = new Terminal(request.sid, request.terminalName, ++lastTerminalId);
                TERMINALS.put(terminal.tid, terminal);
                response = new AddTerminalResponse(BaseResponse.SUCCESS, "", terminal.tid);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCreateTerminalCallback(response);
            }
        });
    }

    public void addTrack(AddTrackRequest request, final OnTrackListener listener) {
        final AddTrackResponse response;
        synchronized (TERMINALS) {
            Terminal terminal = findTerminal(request.sid, request.tid);
            if (terminal == null) {
                response = new AddTrackResponse(TERMINAL_NOT_FOUND, terminalNotFound(request.tid), 0);
            } else {
                long trid = terminal.tracks.isEmpty() ? 1 : Collections.max(terminal.tracks.keySet()) + 1;
                terminal.tracks.put(trid, new ArrayList<Point>());
                response = new AddTrackResponse(BaseResponse.SUCCESS, "", trid);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAddTrackCallback(response);
            }
        });
    }

    public void queryTerminalTrack(QueryTrackRequest request, final OnTrackListener listener) {
        final QueryTrackResponse response;
        synchronized (TERMINALS) {
            Terminal terminal = findTerminal(request.sid, request.tid);
            if (terminal == null) {
                response = new QueryTrackResponse(TERMINAL_NOT_FOUND, terminalNotFound(request.tid), null);
            } else {
                List<Track> tracks = new ArrayList<>();
                for (Map.Entry<Long, List<Point>> entry : terminal.tracks.entrySet()) {
                    if (request.trid <= 0 || entry.getKey() == request.trid) {
                        ArrayList<Point> points = new ArrayList<>();
                        if (request.withPoints != 0) {
                            points.addAll(inWindow(entry.getValue(), request.startTime, request.endTime));
                        }
                        tracks.add(new Track(points));
                    }
                }
                response = new QueryTrackResponse(BaseResponse.SUCCESS, "", page(tracks, request.page, request.pageSize));
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryTrackCallback(response);
            }
        });
    }

    public void queryHistoryTrack(HistoryTrackRequest request, final OnTrackListener listener) {
        final HistoryTrackResponse response;
        synchronized (TERMINALS) {
            Terminal terminal = findTerminal(request.sid, request.tid);
            if (terminal == null) {
                response = new HistoryTrackResponse(TERMINAL_NOT_FOUND, terminalNotFound(request.tid), null);
            } else {
                List<Point> points = new ArrayList<>();
                for (List<Point> track : terminal.tracks.values()) {
                    points.addAll(inWindow(track, request.startTime, request.endTime));
                }
                sortByTime(points);
                response = new HistoryTrackResponse(BaseResponse.SUCCESS, "",
                        new HistoryTrack(page(points, request.page, request.pageSize)));
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onHistoryTrackCallback(response);
            }
        });
    }

    public void queryLatestPoint(LatestPointRequest request, final OnTrackListener listener) {
        final LatestPointResponse response;
        synchronized (TERMINALS) {
            Terminal terminal = findTerminal(request.sid, request.tid);
            if (terminal == null) {
                response = new LatestPointResponse(TERMINAL_NOT_FOUND, terminalNotFound(request.tid), null);
            } else {
                Point latest = null;
                for (List<Point> track : terminal.tracks.values()) {
                    for (Point point : track) {
                        if (latest == null || point.getTime() >= latest.getTime()) {
                            latest = point;
                        }
                    }
                }
                response = new LatestPointResponse(BaseResponse.SUCCESS, "", latest == null ? null : new TrackPoint(latest));
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLatestPointCallback(response);
            }
        });
    }

    public void queryDistance(DistanceRequest request, final OnTrackListener listener) {
        final DistanceResponse response;
        synchronized (TERMINALS) {
            Terminal terminal = findTerminal(request.sid, request.tid);
            if (terminal == null) {
                response = new DistanceResponse(TERMINAL_NOT_FOUND, terminalNotFound(request.tid), 0);
            } else {
                double distance = 0;
                float[] result = new float[1];
                for (Map.Entry<Long, List<Point>> entry : terminal.tracks.entrySet()) {
                    if (request.trid > 0 && entry.getKey() != request.trid) {
                        continue;
                    }
                    List<Point> points = inWindow(entry.getValue(), request.startTime, request.endTime);
                    for (int i = 1; i < points.size(); i++) {
                        Location.distanceBetween(points.get(i - 1).getLat(), points.get(i - 1).getLng(),
                                points.get(i).getLat(), points.get(i).getLng(), result);
                        distance += result[0];
                    }
                }
                response = new DistanceResponse(BaseResponse.SUCCESS, "", distance);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDistanceCallback(response);
            }
        });
    }

    private static Terminal findTerminal(long sid, long tid) {
        synchronized (TERMINALS) {
            Terminal terminal = TERMINALS.get(tid);
            return terminal != null && terminal.sid == sid ? terminal : null;
        }
    }

    private static Terminal findTerminal(long sid, String name) {
        for (Terminal terminal : TERMINALS.values()) {
            if (terminal.sid == sid && terminal.name.equals(name)) {
                return terminal;
            }
        }
        return null;
    }

    private static String terminalNotFound(long tid) {
        return "terminal " + tid + " not found";
    }

    /** The points of a track; a track id the store has not seen yet is taken as a new track. */
    private static List<Point> trackPoints(Terminal terminal, long trid) {
        List<Point> points = terminal.tracks.get(trid);
        if (points == null) {
            points = new ArrayList<>();
            terminal.tracks.put(trid, points);
        }
        return points;
    }

    private static List<Point> inWindow(List<Point> points, long startTime, long endTime) {
        List<Point> result = new ArrayList<>();
        for (Point point : points) {
            if (point.getTime() >= startTime && point.getTime() <= endTime) {
                result.add(point);
            }
        }
        return result;
    }

    private static void sortByTime(List<Point> points) {
        Collections.sort(points, (a, b) -> Long.compare(a.getTime(), b.getTime()));
    }

    /** Page numbers start at 1. */
    private static <T> ArrayList<T> page(List<T> items, int page, int pageSize) {
        int from = Math.max(0, (page - 1) * pageSize);
        int to = Math.min(items.size(), from + pageSize);
        return from >= to ? new ArrayList<T>() : new ArrayList<>(items.subList(from, to));
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: nothing to gather from it
            }
        }
        return best;
    }
}
