/*
 * Cycles a marker's icon through a list of bitmaps by posting messages to a Handler, one frame per
 * message, until the marker is removed or cancel clears the queue.
 */
package com.meituan.mtmap.mtsdk.api.model.animation;

import android.os.Handler;
import android.os.Message;

import com.meituan.android.paladin.b;
import com.meituan.mtmap.mtsdk.api.model.BitmapDescriptor;
import com.meituan.mtmap.mtsdk.core.interfaces.IMarker;

import java.util.List;

/**
 * 帧动画播放类。
 */
public class FrameAnimator {

  private int frameIndex = 0;

  private Handler handler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      if (!marker.isRemoved()) {
        // Wraps the index: with 3 frames it shows 0, 1, 2 and then resets at 3; with no frames
        // nothing is shown and no next message is posted.
        frameIndex = frameIndex == frameCount ? 0 : frameIndex % frameCount;
        if (frames != null && frames.size() > frameIndex) {
          marker.setIcon(frames.get(frameIndex));
          handler.sendEmptyMessageDelayed(0, frameDelay);
        }
        frameIndex++;
      }
      return false;
    }
  });

  /**
   * 帧动画显示的Marker
   */
  private IMarker marker;
  private int frameCount;

  /**
   * 帧动画的所有资源
   */
  private List<BitmapDescriptor> frames;
  private int frameDelay;

  static {
    b.a("1b38cf069cb045d9b9ecf83b558ad160");
  }

  public FrameAnimator(IMarker marker, List<BitmapDescriptor> frames) {
    this.marker = marker;
    this.frameCount = frames.size();
    this.frames = frames;
    // Integer math in milliseconds: a period of 3 gives 3000 / 30 = 100 ms between frames.
    frameDelay = marker.getPeriod() * 1000 / 30;
  }

  public void start(){
    handler.sendEmptyMessage(0);
  }

  public void cancel(){
    handler.removeCallbacksAndMessages(null);
  }
}
