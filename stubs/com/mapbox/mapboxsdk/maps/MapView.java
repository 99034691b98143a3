// Stand-in for the Mapbox Android SDK's com.mapbox.mapboxsdk.maps.MapView (a native map renderer
// in the SDK): a plain FrameLayout that owns one stand-in MapboxMap, takes the activity lifecycle
// calls, hands the map to getMapAsync callbacks on the main looper (as the SDK does once the map
// is loaded), draws what the map holds, and turns taps / long presses / drags into map clicks,
// long clicks and camera moves.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraPosition;

public class MapView extends FrameLayout {

  private MapboxMap mapboxMap;
  private GestureDetector gestureDetector;
  private boolean destroyed;

  public MapView(Context context) {
    super(context);
    initialize(context);
  }

  public MapView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize(context);
  }

  public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initialize(context);
  }

  private void initialize(Context context) {
    setWillNotDraw(false);
    mapboxMap = new MapboxMap(this);
    // Only tap, long press and one-finger scroll are handled here, while the SDK's MapView also
    // zooms, rotates and tilts on multi-touch gestures.
    gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onDown(MotionEvent e) {
        return true;
      }

      @Override
      public boolean onSingleTapUp(MotionEvent e) {
        mapboxMap.onTap(new PointF(e.getX(), e.getY()));
        return true;
      }

      @Override
      public void onLongPress(MotionEvent e) {
        mapboxMap.onLongPress(new PointF(e.getX(), e.getY()));
      }

      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mapboxMap.getUiSettings().isScrollGesturesEnabled()) {
          final PointF centre = new PointF(getWidth() / 2f + distanceX, getHeight() / 2f + distanceY);
          mapboxMap.moveCamera(new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap map) {
              CameraPosition current = map.getCameraPosition();
              return new CameraPosition(map.getProjection().fromScreenLocation(centre),
                  current.zoom, current.tilt, current.bearing);
            }
          });
        }
        return true;
      }
    });
  }

  /**
   * The lifecycle calls do nothing here and no camera state is saved or restored, unlike the SDK's
   * MapView, which starts and stops its renderer in them and keeps the camera in the bundle.
   */
  public void onCreate(Bundle savedInstanceState) {
  }

  public void onStart() {
  }

  public void onResume() {
  }

  public void onPause() {
  }

  public void onStop() {
  }

  public void onLowMemory() {
  }

  public void onSaveInstanceState(Bundle outState) {
  }

  public void onDestroy() {
    destroyed = true;
  }

  public void getMapAsync(final OnMapReadyCallback callback) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (!destroyed) {
          callback.onMapReady(mapboxMap);
        }
      }
    });
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    mapboxMap.draw(canvas);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    gestureDetector.onTouchEvent(event);
    return true;
  }
}
