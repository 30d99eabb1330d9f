/*
 * A TextureView that owns a hardware video decoder drawing into its own Surface, accepts encoded
 * frames through PushFrame, and scales and rotates itself so the decoded picture fits the view.
 * The SurfaceTexture callbacks drive the life cycle: when the texture appears, a Surface is
 * wrapped around it and the readiness flag is set, and a decoder of the last used stream type is
 * rebuilt. When the texture is destroyed, the decoder and the Surface are torn down. InitDecoder
 * succeeds only while the surface is ready. adjustScale reads the shared picture size, surface
 * size, scale mode and orientation fields on the UI thread. Stream linking goes through native
 * methods and a PlayNotify instance that exists only when the native library loaded.
 */
package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.duowan.mobile.BackPressInterceptor.ScaleMode;
import com.duowan.mobile.media.H264DecRender;
import com.duowan.mobile.media.H265DecRender;
import com.duowan.mobile.media.HardDecRender;
import com.duowan.mobile.utils.Logger;
import com.media.loader.NativeLoader;

import java.util.concurrent.atomic.AtomicBoolean;

public class YTXVideoView extends TextureView implements TextureView.SurfaceTextureListener, YSpVideoView
{
  //backup for reinit
  int mStreamType = -1;
  HardDecRender mHardDecoder;
  /**
   * Set true when the texture becomes available and false when it is destroyed; while false,
   * InitDecoder refuses with -1.
   */
  AtomicBoolean mIsSurfaceOK =  new AtomicBoolean(false);
  /**
   * Set by InitDecoder; while either is 0, adjustScale does nothing and the screenshot size is
   * empty.
   */
  int mPicWidth = 0, mPicHeight = 0;
  /**
   * Updated only from the SurfaceTexture listener callbacks.
   */
  int mSurfaceWidth = 0, mSurfaceHeight = 0;
  Surface mSurface = null;
  /**
   * Created in init only when the native library is loaded, so every use checks it for null.
   */
  PlayNotify mPlayNotify;
  ScaleMode mScaleMode = ScaleMode.AspectFit;
  OrientationType mOrientationType = OrientationType.Normal;
  int mRotateAngle = 0;

  private native int nLinkToStream(long group, long sid);
  private native int nUnLinkFromStream(long group, long sid);

  public static native int LoadTest();
  
  public YTXVideoView(Context context)
  {
    super(context);
    init();
  }

  public YTXVideoView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init();
  }

  public YTXVideoView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }

  /**
   * Replays InitDecoder with the stored stream type and picture size, e.g. after a new surface
   * appears.
   */
  public int ReInitDecoder()
  {
    return InitDecoder(mStreamType, mPicWidth, mPicHeight);
  }
  
  /**
   * Synchronized with PushFrame, ReleaseDecoder and the surface callbacks, so the decoder field is
   * never swapped while a frame is being pushed.
   */
  synchronized public int InitDecoder(int cType, int width, int height)
  {
    if (!mIsSurfaceOK.get())
    {
      Logger.error(this, "[call] surface is not OK");
      return -1;
    }
    // A codec change drops the old decoder, so the null branch below builds one of the new type;
    // the same type keeps the instance and only resets it.
    if (cType != mStreamType)
    {
      //Decoder Release
      ReleaseDecoder();
    }
    
    //build backup for reinit
    mStreamType = cType;
    if (mHardDecoder == null)
    {
      // Type 1 selects H265DecRender and any other value selects H264DecRender, e.g. cType 0
      // builds an H264DecRender.
      if (mStreamType == 1)
        mHardDecoder = new H265DecRender(mSurface, mPlayNotify, width, height);
      else
        mHardDecoder = new H264DecRender(mSurface, mPlayNotify, width, height);
    }
    else
    {
      mHardDecoder.reset(mSurface, width, height);
    }
    // The size is stored before adjustScale so the posted rescale uses the new picture shape.
    mPicHeight = height;
    mPicWidth = width;
    adjustScale();
    return 0;
  }
  
  public boolean IsSurfaceReady()
  {
    return mIsSurfaceOK.get();
  }
  
  public boolean IsNeedConfig()
  {
    // With no decoder yet, this reports that configuration is still needed.
    return mHardDecoder != null? mHardDecoder.IsNeedConfig():true;
  }
  
  public void ConfigDone()
  {
    if (mHardDecoder != null)
      mHardDecoder.ConfigDone();
  }
  
  /**
   * Returns -1 when no decoder exists, e.g. before InitDecoder or after unlinking; otherwise it
   * returns the decoder's result for this frame on the current Surface.
   */
  synchronized public long PushFrame(byte[] buffer, long time, boolean needRender)
  {
    if (mHardDecoder == null)
      return -1;
    return mHardDecoder.PushFrame(mSurface, buffer, time, needRender);
  }
  
  /**
   * Nulling the field makes the next InitDecoder construct a fresh decoder instead of resetting a
   * released one.
   */
  synchronized public int ReleaseDecoder()
  {
    if (mHardDecoder != null)
    {
      mHardDecoder.release();
      mHardDecoder = null;
    }
    return 0;
  }
  
  /**
   * Code 0 maps to H264 and 1 to H265; any other code reports false.
   */
  public static boolean IsDecoderAvailable(int cType)
  {
    boolean ret = false;
    if (cType == 0)
    {
        ret = H264DecRender.IsAvailable();
    }
    else if (cType == 1)
    {
        ret = H265DecRender.IsAvailable();
    }
    return ret;
  }


  //for YSpVideoView
  @Override
  public ViewType getViewType()
  {
    return ViewType.TXView;
  }

  @Override
  public boolean setScaleMode(ScaleMode mode)
  {
    mScaleMode = mode;
    adjustScale();
    return true;
  }

  @Override
  public ScaleMode getScaleMode()
  {
    return mScaleMode;
  }

  @Override
  public Bitmap getVideoScreenshot()
  {
    // Captures at the decoded picture size, not the view size.
    return getBitmap(mPicWidth, mPicHeight);
  }

  @Override
  public void onPause()
  {
  }

  @Override
  public void onResume()
  {
  }

  @Override
  public void setPlayListner(PlayNotify.PlayListner listener)
  {
    if (mPlayNotify != null)
      mPlayNotify.setPlayListner(listener);
  }

  @Override
  public void linkToStream(long groupId, long streamId)
  {
    // Each 64-bit id is logged as its high and low 32-bit halves, e.g. 0x0000000500000007 logs as
    // 5 7.
    Logger.info(this,
      "[call] YTXVideoView.linkToStream groupId %d %d, streamId %d %d",
      groupId >> 32,
      groupId & 0xFFFFFFFFL,
      streamId >> 32,
      streamId & 0xFFFFFFFFL
    );
    nLinkToStream(groupId, streamId);
    if (mPlayNotify != null)
    {
      // The previous playback is ended with false before the new ids are recorded.
      mPlayNotify.EndPlay(false);
      mPlayNotify.setVideoIds(groupId, streamId);
    }
  }

  @Override
  public void unLinkFromStream(long groupId, long streamId)
  {
    Logger.info(this,
      "[call] YTXVideoView.unLinkFromStream groupId %d %d, streamId %d %d",
      groupId >> 32,
      groupId & 0xFFFFFFFFL,
      streamId >> 32,
      streamId & 0xFFFFFFFFL
    );
    // After unlinking, the decoder is released but mStreamType is kept, so a later surface
    // creation still rebuilds a decoder of that type.
    nUnLinkFromStream(groupId, streamId);
    if (mPlayNotify != null)
      mPlayNotify.EndPlay(true);
    ReleaseDecoder();
  }
  
  @Override
  public void release()
  {
    // Without the native library, init created nothing, so there is nothing to release.
    if (!NativeLoader.isLoaded())
    {
      Logger.error(this, "[call] LoadLibarary failed, YTXVideoView.release");
    }
    else
    {
      Logger.info(this, "[call] YTXVideoView.release");
      // Any exception during teardown is logged and swallowed, so release never throws.
      try
      {
        ReleaseDecoder();
        if (mPlayNotify != null)
        {
          mPlayNotify.Release();
          mPlayNotify = null;
        }
      }
      catch (Exception e)
      {
        if (e != null)
          Logger.error(this, e.getMessage());
      }
    }
  }

  @Override
  public void setOrientation(OrientationType type, int angle, boolean adjustScale)
  {
    // The values are always stored; when adjustScale is false, they take effect at the next
    // rescale, such as a scale mode or size change.
    mOrientationType = type;
    mRotateAngle = angle;
    // rotate the last decoded video stream.
    if (adjustScale) {
      adjustScale();
    }
  }

  //for SurfaceTextureListener
  @Override
  synchronized public void onSurfaceTextureAvailable(
    SurfaceTexture surface,
    int width,
    int height
  )
  {
    // The flag is set before ReInitDecoder because InitDecoder rejects calls while the surface is
    // not ready.
    mSurfaceHeight = height;
    mSurfaceWidth = width;
    mSurface = new Surface(surface);
    mIsSurfaceOK.set(true);
    // A stream type other than -1 means a decoder existed before, e.g. before the previous surface
    // was destroyed, so it is rebuilt on the new Surface.
    if (mStreamType != -1)
    {
      ReInitDecoder();
    }
    adjustScale();
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    // A resize only rescales; the decoder keeps its Surface.
    mSurfaceHeight = height;
    mSurfaceWidth = width;
    adjustScale();
  }

  @Override
  synchronized public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    // The flag is cleared first so new InitDecoder calls fail. The decoder is released before the
    // Surface it renders into, and returning true lets the TextureView release the SurfaceTexture.
    mIsSurfaceOK.set(false);
    ReleaseDecoder();
    mSurface.release();
    mSurface = null;
    return true;
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surface) {

  }

  //others
  public void init()
  {

    // Without the native library the listener is never registered, so the surface never becomes
    // ready and InitDecoder always returns -1.
    if (!NativeLoader.isLoaded())
    {
      Logger.error(this, "[call] LoadLibarary failed, YTXVideoView.init");
    }
    else
    {
      setSurfaceTextureListener(this);
      setFocusable(true);
      try
      {
        // A notifier failure is only logged; the view is still set up.
        mPlayNotify = new PlayNotify();
        mPlayNotify.Init();
      }
      catch (Exception e)
      {
        Logger.error(this, "[call] failed to init notifier");
      }
      Logger.info(this, "[call] YTXVideoView.init");
    }
  }

  void adjustScale()
  {
      // Posted to the UI thread, since decoder threads call InitDecoder; the fields are read when
      // the runnable runs, not when it is posted.
      post(new Runnable() {
          @Override
          public void run() {
              // Waits until both the picture size and the surface size are known.
              if (mPicHeight <= 0 || mPicWidth <= 0 || mSurfaceWidth <= 0 || mSurfaceHeight <= 0) {
                  return;
              }
              Logger.info(this,
                      "adjustScale: orientationType = " + mOrientationType +
                      ", scaleMode = " + mScaleMode +
                      ", picHeight = %d, picWidth = %d, surfaceHeight = %d, surfaceWidth = %d",
                      mPicHeight,
                      mPicWidth,
                      mSurfaceHeight,
                      mSurfaceWidth
              );
              // Width-to-height ratio, e.g. 1280x720 gives about 1.78.
              double picShape = mPicWidth * 1.0 / mPicHeight;
              double surfaceShape;
              // Rotation applies under Force, or under Auto when exactly one of picture and
              // surface is portrait. The compensation factors stay 1 unless the angle is 90 or
              // 270.
              float scaleX4Rotate = 1.0f;
              float scaleY4Rotate = 1.0f;
              // check whether to rotate
              if (mOrientationType == OrientationType.Force ||
                      (mOrientationType == OrientationType.Auto &&
                              ((mPicWidth < mPicHeight) != (mSurfaceWidth < mSurfaceHeight)))) {
                  // rotate
                  if (mRotateAngle == 0 || mRotateAngle == 180) {
                      surfaceShape = mSurfaceWidth * 1.0 / mSurfaceHeight;
                  } else {
                      // A quarter turn swaps the view's width and height on screen, so the ratio
                      // is inverted and the factors compensate; e.g. a 1080x1920 surface gives
                      // about 1.78 for X and 0.5625 for Y.
                      surfaceShape = mSurfaceHeight * 1.0 / mSurfaceWidth;
                      scaleX4Rotate = mSurfaceHeight * 1.0f / mSurfaceWidth;
                      scaleY4Rotate = mSurfaceWidth * 1.0f / mSurfaceHeight;
                  }
                  setRotation(mRotateAngle);
              } else {
                  surfaceShape = mSurfaceWidth * 1.0 / mSurfaceHeight;
                  setRotation(0);
              }
              float scaleX, scaleY;
              // AspectFit shrinks one axis so the whole picture fits. E.g. a 1.78 picture on a
              // 0.5625 surface gives scaleX 1 and scaleY = 0.5625/1.78 ≈ 0.316.
              if (mScaleMode == ScaleMode.AspectFit) {
                  if (picShape > surfaceShape) {
                      scaleX = 1;
                      scaleY = (float) (surfaceShape / picShape);
                  } else {
                      scaleX = (float) (picShape / surfaceShape);
                      scaleY = 1;
                  }
              } else if (mScaleMode == ScaleMode.ClipToBounds) {
                  // ClipToBounds enlarges one axis so the surface is filled and the overflow is
                  // cut. With the same numbers, scaleX ≈ 3.16 and scaleY is 1.
                  if (picShape > surfaceShape) {
                      scaleX = (float) (picShape / surfaceShape);
                      scaleY = 1;
                  } else {
                      scaleX = 1;
                      scaleY = (float) (surfaceShape / picShape);
                  }
              } else {
                  // Any other mode stretches the picture to the view.
                  scaleX = 1;
                  scaleY = 1;
              }
              // The rotation compensation is applied after the mode scaling, so both combine.
              scaleX *= scaleX4Rotate;
              scaleY *= scaleY4Rotate;
              setScaleX(scaleX);
              setScaleY(scaleY);
          }
      });
  }
}
