/*
 * Renders up to two video streams onto a SurfaceView: stream 1, and a second stream that every
 * method takes to be any streamID other than 1. For each stream, CreateByteBuffer allocates an
 * RGB_565 bitmap and a direct buffer of matching size that the caller fills with pixels.
 * DrawCallBackFromJni then sets the target rectangle, getRendRect fits or crops it by scale mode,
 * and DrawByteBuffer copies the buffer into the bitmap before DrawBitmap paints both streams in
 * one frame. The surface callbacks track readiness, pass size changes to a native method and an
 * observer, publish the view and its Surface on MediaSDK, and release both streams on destroy.
 */
package com.duowan.mobile.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.duowan.mobile.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("deprecation, javadoc")
public class VideoDrawCanvas extends SurfaceView implements SurfaceHolder.Callback {
  /**
   * Shared default observer used in place of null, so querySurface and surfaceChanged can call
   * onResult without a null check.
   */
  private static final ResultObserver NONE = new NoOpResultObserver();

  /**
   * Set in surfaceChanged only after surfaceCreated has run, and cleared on destroy; it gates
   * querySurface.
   */
  private boolean mSurfaceOK;
  /**
   * Last format and size seen by surfaceChanged; mHeight also anchors stream 1 to the bottom edge
   * in DrawCallBackFromJni.
   */
  private int mFormat;
  private int mWidth;
  private int mHeight;

  /**
   * Set true by the first CreateByteBuffer call that is not a stream 1 release, and never reset by
   * code in this class.
   */
  private AtomicBoolean mLegacyDevice = new AtomicBoolean(false);

  /**
   * Stream 1 state: bitmap, pixel buffer, and the source and destination rectangles used by
   * DrawBitmap.
   */
  private Bitmap mBitmap = null;
  private ByteBuffer byteBuffer = null;
  private Rect srcRect = new Rect();
  private Rect dstRect = new Rect();
  /**
   * The same state for the other stream, which DrawBitmap paints underneath stream 1.
   */
  private Bitmap mBitmap0 = null;
  private ByteBuffer byteBuffer0 = null;
  private Rect srcRect0 = new Rect();
  private Rect dstRect0 = new Rect();
  private int picW0 = 0; // 即时画面的宽度
  private int picH0 = 0; // 即时画面的高度
  private int picW = 0; // 即时画面的宽度
  private int picH = 0; // 即时画面的高度

  /**
   * Tracks surfaceCreated so that a surfaceChanged arriving without it does not mark the surface
   * usable.
   */
  private boolean mIsCreated = false;
  
  private ResultObserver mObserver = NONE;
  
  public VideoDrawCanvas(Context context) {
    super(context);
    
    // Registers this view for the surface lifecycle callbacks; without it none of surfaceCreated,
    // surfaceChanged or surfaceDestroyed would run.
    getHolder().addCallback(this);
    setFocusable(true);
  }

  public VideoDrawCanvas(Context context, AttributeSet attrs) {
    super(context, attrs);
    getHolder().addCallback(this);
    setFocusable(true);
  }

  /**
   * For stream 1 the target keeps width x1 - x and height y1 - y but sits on the bottom edge: with
   * mHeight 800, y 0 and y1 240, it spans top 560 to bottom 800. Other streams use the coordinates
   * as given.
   */
  public void DrawCallBackFromJni(int x, int y, int x1, int y1, int ScaleMode, int streamID) {
    if(streamID == 1) {
      dstRect.left = x;
      dstRect.top = mHeight - (y1 - y);
      dstRect.right = x1;
      dstRect.bottom = mHeight;
      
      getRendRect(1, picW, picH, dstRect.left, dstRect.top, dstRect.right, dstRect.bottom, ScaleMode);
    } else {
      dstRect0.left = x;
      dstRect0.top = y;
      dstRect0.right = x1;
      dstRect0.bottom = y1;
      
      getRendRect(0, picW0, picH0, dstRect0.left, dstRect0.top, dstRect0.right, dstRect0.bottom, ScaleMode);
    }
    
    DrawByteBuffer(streamID);
  }

  /**
   * Records the picture size in the source rectangle, recycles any previous bitmap and allocates a
   * new RGB_565 one. The field is nulled before allocation, so a failed allocation is logged and
   * returns null.
   */
  public Bitmap CreateBitmap(int streamID, int width, int height) {
    if (streamID == 1) {
      srcRect.left = 0;
      srcRect.top = 0;
      srcRect.right = width;
      srcRect.bottom = height;
      picW = width;
      picH = height;

      // Raises the calling thread's priority only when no bitmap exists, which is the first call
      // and the first call after surfaceDestroyed; any failure is ignored.
      if (mBitmap == null) {
        try {
          android.os.Process.setThreadPriority(-4);
        } catch (Exception e) {
        }
      }
      try {        
        Logger.debug(this, "xyz createBitmap width %d, height %d.", width, height);
        if(mBitmap != null) {
          mBitmap.recycle();
          mBitmap = null;        
        }
        
        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
      } catch (Throwable e) {
        Logger.error(this, "xyz createBitmap (w %d * h %d) error %s", width,
            height, e);
      }

      return mBitmap;
    } else {
    
      srcRect0.left = 0;
      srcRect0.top = 0;
      srcRect0.right = width;
      srcRect0.bottom = height;
      picW0 = width;
      picH0 = height;

      if (mBitmap0 == null) {
        try {
          android.os.Process.setThreadPriority(-4);
        } catch (Exception e) {
        }
      }
      try {
        Logger.debug(this, "xyz createBitmap width %d, height %d.", width, height);
        if(mBitmap0 != null) {
          mBitmap0.recycle();
          mBitmap0 = null;        
        }
        mBitmap0 = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
      } catch (Throwable e) {
        Logger.error(this, "xyz createBitmap (w %d * h%d) error %s", width,
            height, e);
      }
      return mBitmap0;
    }
  }
  
  /**
   * Width and height of -1 for stream 1 release its bitmap and buffer and return null; other
   * streams have no such release path.
   */
  public ByteBuffer CreateByteBuffer(int w, int h, int streamID) {
    if(streamID == 1 && w == -1 && h == -1) {
      if(mBitmap != null) {
        mBitmap.recycle();
      }
      
      mBitmap = null;

      byteBuffer = null;
      
      return null;
    }

    mLegacyDevice.set(true);
    
    if(streamID == 1) {
      mBitmap = CreateBitmap(streamID, w, h);
      byteBuffer = null;
      try {
        Logger.debug(this, "xyz CreateByteBuffer width %d, height %d.", w, h);
         // Two bytes per pixel because RGB_565 stores 16 bits each, so 320 x 240 gives 153600
         // bytes, exactly what copyPixelsFromBuffer needs for the bitmap.
         byteBuffer = ByteBuffer.allocateDirect(w * h * 2);
      } catch (Throwable e) {
        Logger.error(this, "xyz CreateByteBuffer (w %d * h%d) error %s", w,
            h, e);
      }
      
      return byteBuffer;
    } else {
      mBitmap0 = CreateBitmap(streamID, w, h);
      byteBuffer0 = null;
      try {
        Logger.debug(this, "xyz CreateByteBuffer width %d, height %d.", w, h);
         byteBuffer0 = ByteBuffer.allocateDirect(w * h * 2);
      } catch (Throwable e) {
        Logger.error(this, "xyz CreateByteBuffer (w %d * h%d) error %s", w,
            h, e);
      }
      return byteBuffer0;
    }
  }

  /**
   * Reports whether any frame buffer has been allocated since construction.
   */
  public boolean legacy() {
    return mLegacyDevice.get();
  }
  
  /**
   * Resets the source to the whole picture, then ScaleMode 0 keeps full source and the given
   * target (stretch), 2 crops the source to the target's aspect ratio, and any other value shrinks
   * the target to the picture's aspect ratio. bitmapW and bitmapH are the picW and picH values
   * passed in.
   */
  private void getRendRect(int streamID, int bitmapW, int bitmapH, int rendL, int rendT, int rendR, int rendB, int ScaleMode) {
    if (streamID == 1) {
      srcRect.left = 0;
      srcRect.top = 0;
      srcRect.right = picW;
      srcRect.bottom = picH;
    } else {
      srcRect0.left = 0;
      srcRect0.top = 0;
      srcRect0.right = picW0;
      srcRect0.bottom = picH0;
    }

    if (ScaleMode != 0) { // not fill
      if(ScaleMode == 2) {
        float video_ratio = (float)(rendR-rendL)/(rendB-rendT);
        float pic_ratio = (float)bitmapW / (float)bitmapH;
        
        int srcL = 0;
        int srcT = 0;
        int srcR = bitmapW;
        int srcB = bitmapH;
        
        // Example: picture 640 x 480 (ratio 1.33) into a 400 x 400 target (ratio 1.0) gives srcL
        // (640 - 480) / 2 = 80 and srcR 560, a centered 480 x 480 crop.
        if(pic_ratio >= video_ratio) {
          srcL = (int)(bitmapW - video_ratio * bitmapH) / 2;
          srcR = bitmapW - srcL;
        } else {
          srcT = (int)(bitmapH - bitmapW / video_ratio) / 2;
          srcB = bitmapH - srcT;
        }
        
        if (streamID == 1) {
          srcRect.left = srcL;
          srcRect.top = srcT;
          srcRect.right = srcR;
          srcRect.bottom = srcB;
        } else {
          srcRect0.left = srcL;
          srcRect0.top = srcT;
          srcRect0.right = srcR;
          srcRect0.bottom = srcB;
        }
      } else {
        int rdw = rendR - rendL;
        int rdh = rendB - rendT;
        float video_ratio = (float)bitmapW / (float)bitmapH; 
        float pic_ratio = (float)rdw / (float)rdh;
        
        int rdL = rendL;
        int rdR = rendR;
        int rdT = rendT;
        int rdB = rendB;
        
        // Here video_ratio is the picture's ratio. Example: 640 x 480 into 800 x 800 gives hh 600,
        // so the target becomes rows 100 to 700, centered with bars above and below.
        if(video_ratio >= pic_ratio) {
          int hh = (int)((float)rdw * bitmapH / bitmapW);
          rdT = rdT + (rdh - hh) / 2;
          rdB = rdB - (rdh - hh) / 2;
        } else {
          int ww = (int)((float)rdh * bitmapW / bitmapH);
          rdR = rdR - (rdw - ww) / 2;
          rdL = rdL + (rdw - ww) / 2;
        }
        
        if (streamID == 1) {
          dstRect.left = rdL;
          dstRect.top = rdT;
          dstRect.right = rdR;
          dstRect.bottom = rdB;
        } else {
          dstRect0.left = rdL;
          dstRect0.top = rdT;
          dstRect0.right = rdR;
          dstRect0.bottom = rdB;
        }
      }
    }
  }
  
  /**
   * Rewind is needed because copyPixelsFromBuffer reads from the current position and advances it;
   * without it the next frame would read past the pixels already consumed.
   */
  public void DrawByteBuffer(int streamID) {
    if (streamID == 1) {
      if(byteBuffer != null && mBitmap != null) {
        byteBuffer.rewind();
        mBitmap.copyPixelsFromBuffer(byteBuffer);
        
        DrawBitmap(streamID);
      }
    } else {
      if(byteBuffer0 != null && mBitmap0 != null) {
        byteBuffer0.rewind();
        mBitmap0.copyPixelsFromBuffer(byteBuffer0);
        DrawBitmap(streamID);
      }
    }
  }

  /**
   * Compresses the stream 1 bitmap to JPEG at quality 100 in memory and writes it to a file named
   * by the current time; file and I/O errors are swallowed.
   */
  private void saveBitmapToJPEG(int w, int h){
    FileOutputStream fos = null;
    byte[] data = null;
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    Bitmap bitmap = null;
    
    if(mBitmap != null) {
      bitmap = mBitmap;
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
      try {
        fos = new FileOutputStream(String.format("/sdcard/testdraw/render_%d.jpg", System.currentTimeMillis()));
        
        data = baos.toByteArray();
        fos.write(data);
        fos.flush();
      } catch (FileNotFoundException e) {
      } catch (IOException e) {
      } finally {
          try {
            if(fos != null) {
              fos.close();
            }
          } catch (IOException e) {
          }
      }      
    }
  }
  
  /**
   * Returns early only when the requested stream's bitmap is missing or recycled. Otherwise it
   * clears to black and paints stream 0 then stream 1, so each call repaints both with their
   * latest content and stream 1 covers stream 0 where they overlap.
   */
  public void DrawBitmap(int streamID) {
    // Local copies keep the checks and draws on the same bitmap references even if the fields are
    // reassigned meanwhile.
    Bitmap bitmap = this.mBitmap;
    Bitmap bitmap0 = this.mBitmap0;
    
    if (bitmap == null || bitmap.isRecycled()) {
      if (streamID == 1) {
        return;
      }
    }
    
    if (bitmap0 == null || bitmap0.isRecycled()) {
      if (streamID == 0) {
        return;
      }
    }

    try {
      
      // lockCanvas returns null when the surface is not available, for example before creation or
      // after destruction.
      Canvas canvas = this.getHolder().lockCanvas();
      if (canvas == null)
        return;

      canvas.drawColor(Color.BLACK);

      if (bitmap0 != null) {
        canvas.drawBitmap(bitmap0, this.srcRect0, this.dstRect0, null);
      }
      
      if(bitmap != null) {
        canvas.drawBitmap(bitmap, this.srcRect, this.dstRect, null);
      }

      this.getHolder().unlockCanvasAndPost(canvas);

    } catch (Throwable e) {
      Logger.exception(this, e);
    }
  }

  public interface ResultObserver {
    void onResult(int format, int width, int height);
  }

  /**
   * Replays the last surface format and size to the observer, only while the surface is usable.
   */
  public void querySurface() {
    Logger.info(this, "query surface, OK=%B", mSurfaceOK);
    if (mSurfaceOK) {
      mObserver.onResult(mFormat, mWidth, mHeight);
    }
  }

  /**
   * A null argument restores the default observer, and the view is returned for chaining.
   */
  public VideoDrawCanvas setObserver(ResultObserver obs) {
    mObserver = obs == null ? NONE : obs;
    return this;
  }

  /**
   * Builds two sizes from the screen: its width with a 4:3 height (720 wide gives 540), and the
   * screen with width and height swapped.
   */
  private Point[] makeSizes() {
    WindowManager wManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    Point sz1 = new Point();

    Display display = wManager.getDefaultDisplay();
    sz1.x = display.getWidth();
    sz1.y = display.getHeight();

    Point sz2 = new Point(sz1.x, sz1.x * 240 / 320);

    Logger.debug(this, "sz1: (%d x %d), sz2: (%d x %d)", sz1.x, sz1.y, sz2.x, sz2.y);
    return new Point[] { sz2, new Point(sz1.y, sz1.x) };
  }

  /**
   * True when the points are closer than a tenth of sz2's diagonal: for sz2 640 x 480 (diagonal
   * 800) and sz1 600 x 470, the distance is about 41.2 and 412 < 800.
   */
  private static boolean near(Point sz1, Point sz2) {
    double dist = Math.hypot(sz1.x - sz2.x, sz1.y - sz2.y);
    return dist * 10 < Math.hypot(sz2.x, sz2.y);
  }

  private static Point size(int w, int h) {
    return new Point(w, h);
  }

  /**
   * Field initializers run after the super constructor, so getContext is already set when
   * makeSizes runs.
   */
  Point[] sizes = makeSizes();

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    Logger.info(this, "media_sdk:surface changed: fmt=%d, w=%d, h=%d", format, width, height);
    Logger.info(this, "surfaceChanged : surface holder %s, surfaceview %s",holder, this);
    if(mIsCreated) {
      mSurfaceOK = true;
    }
    
    mFormat = format;
    mWidth = width;
    mHeight = height;
    // Publishes this view and its Surface through MediaSDK static fields, shared state that
    // surfaceDestroyed clears.
    MediaSDK.videoSurfaceView = this;
    MediaSDK.videoSurface = holder.getSurface();
    try {
      // If the native method is not linked, the two libraries are loaded in this order and the
      // call is retried once; a second failure propagates out.
      surfaceChanged(width, height);
    } catch (UnsatisfiedLinkError e) {
        Logger.info(this, e.toString());
        System.loadLibrary("yycommonlib");
        System.loadLibrary("medialibrary");
        surfaceChanged(width, height);
        Logger.info(this, "VideoDrawCanvas::Reload mediaLibrary done");        
    } 
    
    // The observer is told of every change, whether or not mSurfaceOK was set.
    mObserver.onResult(format,  width, height);
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    Logger.info(this, "media_sdk:surface created");
    Logger.info(this, "surfaceCreated :surface holder %s, surfaceview %s",holder, this);
    mIsCreated = true;
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    Logger.info(this, "media_sdk:surface destroyed");
    // Tells the native side with -1, -1 before releasing anything; unlike surfaceChanged above,
    // this call has no reload retry.
    surfaceChanged(-1, -1);

    MediaSDK.videoSurface = null;
    MediaSDK.videoSurfaceView = null;
    
    // Recycling frees pixel memory, and nulling the fields makes DrawByteBuffer skip until
    // CreateByteBuffer runs again.
    if (mBitmap != null) {
      mBitmap.recycle();
    }  
    mBitmap = null;
    byteBuffer = null;
    if (mBitmap0 != null) {
      mBitmap0.recycle();
    }    
    mBitmap0 = null;
    byteBuffer0 = null;
    mSurfaceOK = false;
    mIsCreated = false;
  }

  private native void surfaceChanged(int width, int height);
}
