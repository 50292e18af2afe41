package app.sytetec.utils;

import android.app.Activity;
import android.view.MotionEvent;

import com.google.android.gms.maps.GoogleMap;

/**
 * Reports the camera moves of a map: a move starts (a drag or a programmatic move), ends when the
 * camera comes to rest, which is followed by the idle call, or is cancelled.
 */
public abstract class MapCameraController implements GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraIdleListener,
        GoogleMap.OnCameraMoveCanceledListener, TouchInterceptLayout.TouchListener {

    protected final GoogleMap googleMap;
    protected final Activity activity;
    private boolean cameraMovedSinceTouch;

    public MapCameraController(GoogleMap googleMap, TouchableMapFragment mapFragment, Activity activity) {
        this.googleMap = googleMap;
        this.activity = activity;
        googleMap.setOnCameraMoveStartedListener(this);
        googleMap.setOnCameraIdleListener(this);
        googleMap.setOnCameraMoveCanceledListener(this);
        if (mapFragment.getView() != null) {
            mapFragment.setTouchListener(this);
        }
    }

    public abstract void onMoveStarted();

    public abstract void onMoveEnded();

    public abstract void onMoveCancelled();

    public abstract void onMoveIdle();

    @Override
    public void onCameraMoveStarted(int reason) {
        cameraMovedSinceTouch = true;
        onMoveStarted();
    }

    @Override
    public void onCameraIdle() {
        onMoveEnded();
        onMoveIdle();
    }

    @Override
    public void onCameraMoveCanceled() {
        onMoveCancelled();
    }

    /**
     * A finger on the map starts a move before the camera itself reports one. If the finger lifts
     * without the camera having moved, the move is cancelled.
     */
    @Override
    public void onTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            cameraMovedSinceTouch = false;
            onMoveStarted();
        } else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                && !cameraMovedSinceTouch) {
            onMoveCancelled();
        }
    }
}
