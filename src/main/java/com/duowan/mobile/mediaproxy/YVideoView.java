/*
 * Renders decoded video frames onto a SurfaceView and forwards control calls to a native renderer
 * identified by the long handle in context. init creates that handle and a PlayNotify, and
 * registers the view as its own SurfaceHolder callback, so surface creation, resizing and
 * destruction reach the native side. Frames pass through a shared pair: createByteBuffer allocates
 * a Bitmap and a direct ByteBuffer of matching size, and drawCanvas copies the buffer into the
 * Bitmap and paints it, rotated if needed. Every native call first checks
 * MediaVideoImp.isInitialized(); after release, calls pass a zero handle.
 */
package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.media.video.MediaVideoImp;
import com.duowan.mobile.VideoConstants;
import com.duowan.mobile.utils.LogUtil;

import java.nio.ByteBuffer;

public class YVideoView extends SurfaceView implements SurfaceHolder.Callback, YSpVideoView
{
	public static native int LoadTest();
	/**
	 * Integer codes handed to the native SetScaleMode; setScaleMode(ScaleMode) maps the enum onto
	 * them.
	 */
	public static final int kScaleModeFillParent    = 0;
	public static final int kScaleModeAspectFit     = 1;
	public static final int kScaleModeClipToBounds  = 2;

	/**
	 * Rotation values are indices, not degrees: kRotateAngle90 is 1, and setRotateAngle passes
	 * them on unchanged.
	 */
	public static final int kRotateAngle0           = 0;
	public static final int kRotateAngle90          = 1;
	public static final int kRotateAngle180         = 2;
	public static final int kRotateAngle270         = 3;

	PlayNotify playNotify;

	private static final int kSurfaceCreated	= 0;
	private static final int kSurfaceDestroyed	= 1;

	/**
	 * Native view handle from CreateView; 0 when the library was not loaded or after release.
	 */
	private long context = 0;
	private int bgColor = 0;
	/**
	 * drawBmp and bmpByteBuffer are created and replaced together by createByteBuffer, and
	 * drawCanvas needs both before it can paint.
	 */
	private Bitmap drawBmp = null;
	private ByteBuffer bmpByteBuffer = null;
    protected int picWidth = 0;
    protected int picHeight = 0;
	/**
	 * Visible width of the last drawn frame, which can be less than picWidth; 0 until drawCanvas
	 * runs, and getVideoScreenshot returns null until then.
	 */
	int mPicRealWidth = 0;
	VideoConstants.ScaleMode mScaleMode = VideoConstants.ScaleMode.AspectFit;
	boolean mAutoOrientation = false;

	public YVideoView(Context context)
	{
		super(context);
		init(context, true);
	}
	
	public YVideoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, true);
	}
	
	/**
	 * The flag goes to CreateView as its third argument; the other constructors always pass true.
	 */
	public YVideoView(Context context, boolean setWillNotDraw) {
		super(context);
		init(context, setWillNotDraw);
	}

	@Override
	public ViewType getViewType() {
		return ViewType.SFView;
	}

	@Override
	public boolean setScaleMode(VideoConstants.ScaleMode scaleMode)
	{
		// The requested mode is stored before the native call, so getScaleMode reports it even
		// when the library is missing or the call fails. A value outside the three handled cases
		// returns false.
		mScaleMode = scaleMode;
		boolean res = false;
		if(scaleMode == VideoConstants.ScaleMode.AspectFit)
			res = setScaleMode(kScaleModeAspectFit);
		else if(scaleMode == VideoConstants.ScaleMode.ClipToBounds)
			res = setScaleMode(kScaleModeClipToBounds);
		else if(scaleMode == VideoConstants.ScaleMode.FillParent)
			res = setScaleMode(kScaleModeFillParent);

        return res;
	}

	@Override
	public VideoConstants.ScaleMode getScaleMode()
	{
		return mScaleMode;
	}
	@Override
	public void setPlayListner(PlayNotify.PlayListner listener)
	{
		// Without a notifier, from a missing library, the listener is silently dropped.
		if (playNotify != null)
			playNotify.setPlayListner(listener);
	}

	@Override
	public void linkToStream(long groupId, long streamId)
	{
		linkToVideo(groupId, streamId);
	}

	@Override
	public void unLinkFromStream(long groupId, long streamId)
	{
		unlinkFromVideo(groupId, streamId);
	}

	/**
	 * Empty: this view reacts to SurfaceHolder callbacks, not to these lifecycle calls.
	 */
	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void enableAutoOrientation(boolean enabled) {
		mAutoOrientation = enabled;
	}

	@Override
	public void release()
	{
		// With no library, init created no native view, so there is nothing to free.
		if (!MediaVideoImp.isInitialized()) {
			LogUtil.error(this, "[call] LoadLibarary failed, YYVideoView.release");
			context = 0;
			return;
		} else
			LogUtil.info(this,"[call] YVideoView.release context: %d", context);
		
		try 
		{
			// Notifier failures are only logged, so the native view is still released.
			if (playNotify != null) {
				playNotify.Release();
				playNotify = null;
			}
		}
   		catch (Exception e)
   		{
   			LogUtil.exception(this, e);
   		}
		
   		try
   		{
   			// Unregistering first keeps later surface events from reaching native code with a
   			// handle that is about to be freed.
   			getHolder().removeCallback(this);
   			if(drawBmp != null)
   			{
   				drawBmp.recycle();
   				drawBmp = null;
				bmpByteBuffer = null;
   			}
   			ReleaseView(context);
   			context = 0;
   			
   			if(drawBmp != null)
   			{
   				drawBmp.recycle();
   				drawBmp = null;
				bmpByteBuffer = null;
   			}
   		} catch(Throwable t) {
			throw t;
		}
	}
	
	public long getViewContext()
	{
		return this.context;
	}
	
	public boolean setScaleMode(int scaleModeType)
	{
		boolean isSucess = false;
		if (!MediaVideoImp.isInitialized()) {
			LogUtil.error(this, "[call] LoadLibarary failed, YYVideoView.setScaleMode, mode %d", scaleModeType);
			return false;
		} else
	        LogUtil.info(this, "[call] YYVideoView.setScaleMode, mode %d", scaleModeType);
		isSucess = SetScaleMode(context, scaleModeType);
		return isSucess;
	}
	
	public boolean setRotateAngle(int angle)
	{
		boolean isSucess = false;
		if (!MediaVideoImp.isInitialized()) {
			LogUtil.error(this, "[call] LoadLibarary failed, YYVideoView.setRotateAngle, rotateAngle %d", angle);
			return false;
		} else
	        LogUtil.info(this, "[call] YYVideoView.setRotateAngle, rotateAngle %d", angle);
		isSucess = SetRotageAngle(context, angle);
		return isSucess;
	}

	public boolean setClearColor(int color)
	{
		boolean isSucess = false;
		
		if (!MediaVideoImp.isInitialized()) {
			LogUtil.error(this, "[call] LoadLibarary failed, YYVideoView.setClearColor, color %d", color);
			return false;
		} else
			LogUtil.error(this, "[call] YYVideoView setClearColor, color %d", color);
		
		bgColor = color;
		// Alpha is dropped, and each channel is cast to a Java byte, so 200 arrives as -56;
		// bgColor keeps the full ARGB value for drawCanvas.
		isSucess = SetClearColor(context, (byte) Color.red(color), (byte) Color.green(color), (byte) Color.blue(color));
		return isSucess;
	}

	public boolean linkToVideo(final long groupId, final long streamId)
	{
		synchronized(this)
		{
			boolean isSucess = false;
			
			if (!MediaVideoImp.isInitialized()) {
				// Each 64-bit id is logged as high and low 32-bit halves: 0x0000000100000002
				// prints as 1 2. The shift is signed, so a negative id shows a negative high half.
				LogUtil.error(this, "[call] LoadLibarary failed, YYVideoView.linkToVideo groupId %d %d, streamId %d %d, context %d", groupId>>32, groupId&0xFFFFFFFFL, streamId>>32, streamId&0xFFFFFFFFL, context);
				return false;
			}
			
			int res =  LinkToVideoStream(context, groupId, streamId);
		        LogUtil.info(this, "[call] YVideoView.linkFromVideo groupId %d %d, streamId %d %d, res %d, context %d", groupId>>32, groupId&0xFFFFFFFFL, streamId>>32, streamId&0xFFFFFFFFL, res, context);
			// EndPlay(false) follows every link attempt that reaches native while the notifier
			// exists, whatever res is. Unlink uses EndPlay(true).
			if (playNotify != null)
				playNotify.EndPlay(false);
			// A native result of 0 means success.
			isSucess = res == 0;

			return isSucess;
		}
	}

	public boolean unlinkFromVideo(final long groupId, final long streamId)
	{
		boolean isSucess = false;
		
		if (!MediaVideoImp.isInitialized()) {
			LogUtil.error(this, "[call] LoadLibarary failed, YYVideoView.unlinkFromVideo groupId %d %d, streamId %d %d, context %d", groupId>>32, groupId&0xFFFFFFFFL, streamId>>32, streamId&0xFFFFFFFFL, context);
			return false;
		} 
		
		int res = UnlinkFromVideoStream(context, groupId, streamId);
		// EndPlay(true) runs whatever res is, before the log line.
		if(playNotify != null)
			playNotify.EndPlay(true);
			
		LogUtil.info(this, "[call] YVideoView.unlinkFromVideo groupId %d %d, streamId %d %d, res %d context %d", groupId>>32, groupId&0xFFFFFFFFL, streamId>>32, streamId&0xFFFFFFFFL, res, context);
		isSucess = res == 0;
		return isSucess;
	}
	
	public boolean isLinkToVideo(long groupId, long streamId)
	{
		boolean isLinkTo = false;
		
		if (!MediaVideoImp.isInitialized()) {
			LogUtil.error(this, "[call] LoadLibarary failed, YYVideoView.IsLinkToVideoStream");
			return false;
		}
		
		// false is returned both when the library is missing and when no link exists, so callers
		// cannot tell these apart.
		isLinkTo = IsLinkToVideoStream(context, groupId, streamId);
		
		return isLinkTo;
	}
	
	public void surfaceCreated(SurfaceHolder holder)
	{
		if (!MediaVideoImp.isInitialized()) {
			LogUtil.error(this, "[call] LoadLibarary failed, YYVideoView.SetSurfaceState, context %d, state %d", context, kSurfaceCreated);
		} else {
			// The new Surface is handed over first, then the created state is reported for the
			// same handle.
			ChangeSurface(this.context, (Object)holder.getSurface());
	        LogUtil.info(this, "[call] YYVideoView.SetSurfaceState, context %d, state %d", context, kSurfaceCreated);
			SetSurfaceState(context, kSurfaceCreated);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{
		if (!MediaVideoImp.isInitialized()) {
			LogUtil.error(this, "[call] LoadLibarary failed, YYVideoView.ChangeFrame");
		} else {
	        LogUtil.info(this, "[call] YYVideoView.ChangeFrame, width: %d, height: %d, context: %d", width, height, context);
	        // The frame always starts at origin 0,0 and takes the surface's new size.
	        ChangeFrame(context, 0, 0, width, height);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		if (!MediaVideoImp.isInitialized()) {
			LogUtil.error(this, "[call] LoadLibarary failed, YYVideoView.SetSurfaceState, context: %d state %d.", context, kSurfaceDestroyed);
		} else {
	        LogUtil.info(this, "[call] YYVideoView.SetSurfaceState, context: %d state %d.", context, kSurfaceDestroyed);
	        SetSurfaceState(context, kSurfaceDestroyed);
		}
	}

	/**
	 * create image buffer to render video frames
	 * bpp:video frame bpp, 32 for ARGB8888; 16 for RGB565
	 * return null for no memory
	 */
	public ByteBuffer createByteBuffer(int width, int height, int bpp)
	{
		// The old bitmap is recycled and both references are cleared, so each call yields a fresh
		// pair sized to the new frame.
		if(null != drawBmp) {
			drawBmp.recycle();
			drawBmp = null;
			bmpByteBuffer = null;
		}
		picWidth = width;
		picHeight = height;
		try
		{
			// Only 32 bpp (ARGB_8888) and 16 bpp (RGB_565) are accepted; any other depth returns
			// null with no bitmap created.
			if(bpp == 32)
				drawBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			else if(bpp == 16)
				drawBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			else
				return null;
		}
	    catch(OutOfMemoryError e)
	    {
	    	LogUtil.error(this, "[call] createBitmap out of memory! YYVideoView.createByteBuffer");
	    	return null;
	    }
		try {
			if (bmpByteBuffer != null) {
				return bmpByteBuffer;
			}
			// Size in bytes is bpp/8 per pixel: 320x240 at 32 bpp gives 4*76800 = 307200 bytes. If
			// allocation throws, the error is logged and null is returned.
			bmpByteBuffer = ByteBuffer.allocateDirect((bpp/8)*width*height);
		}catch(Throwable e){
			LogUtil.error(this,e.getMessage());
		}
	    return bmpByteBuffer;
	}

	@Override
	public Bitmap getVideoScreenshot() {
		if(drawBmp!=null && !drawBmp.isRecycled() && mPicRealWidth!=0) {
			// Crops to the visible width so padding columns beyond mPicRealWidth are left out.
			return Bitmap.createBitmap(drawBmp, 0, 0, mPicRealWidth, picHeight);
		}
		return null;
	}

	/**
	 * render rgb data to the screen.
	 */
	public void drawCanvas(int infoOffPosX, int infoOffPosY, int alignPosX, int alignPosY, int realPicWidth)
	{
		if(bmpByteBuffer == null) {
			LogUtil.error(this,"[call] Invalid draw canvas request, byte buffer is not found!");
			return;
		}

		if(drawBmp == null || drawBmp.isRecycled())
		{
			LogUtil.error(this,"[call] Invalid draw canvas request, draw bitmap is not found!");
			return;
		}

		mPicRealWidth = realPicWidth;
		// src takes only the visible realPicWidth columns of the bitmap; dst uses the two pairs of
		// coordinates as left, top, right, bottom.
		Rect src = new Rect(0, 0, realPicWidth, picHeight);
		RectF dst = new RectF(infoOffPosX, infoOffPosY, alignPosX, alignPosY);
		try
		{
			// copyPixelsFromBuffer reads from the buffer's current position, so without a rewind a
			// buffer left at its end by the previous frame would be rejected.
			bmpByteBuffer.rewind();
			drawBmp.copyPixelsFromBuffer(bmpByteBuffer);
			playNotify.DrawNotify();
			Canvas c = getHolder().lockCanvas();
			if(c != null)
			{
				try
				{
					// CLEAR mode wipes the canvas to transparent whatever bgColor holds.
					c.drawColor(bgColor, PorterDuff.Mode.CLEAR);
					if (mAutoOrientation) {
						// Each flag is true when its width is less than its height. When picture
						// and canvas differ, as a 640x360 frame on a 360x640 canvas, the rect is
						// refitted and the canvas is turned 90 degrees about its center.
						boolean isPicAlbum = realPicWidth < picHeight;
						boolean isPlaceingAlbum = c.getWidth() < c.getHeight();
						if (isPicAlbum != isPlaceingAlbum) {
							caculateNewRenderDstRect(dst);
							c.rotate(90, (dst.left + dst.right)/2, (dst.top + dst.bottom)/2);
						}
					}
					c.drawBitmap(drawBmp, src, dst, null);
				}
				finally
				{
					// Posting in finally returns the locked canvas even when drawBitmap throws.
					getHolder().unlockCanvasAndPost(c);
				}
			}
			else
				LogUtil.error(this, "[call] Lock canvas failed!");
		}
		catch(Throwable t) {
			// Any failure only drops this frame; it is logged, not rethrown.
			LogUtil.error(this,t.getMessage());
		}

		
	}

	/**
	 * Refits dst so that, once turned 90 degrees, it fills the view while keeping its aspect
	 * ratio. Example: dst 400x300 in a 300x600 view gives w_scale 1 and h_scale about 0.67, so the
	 * new size is 400x300 at left -50, top 150; turned, it covers 300x400, centered.
	 */
	private void caculateNewRenderDstRect(RectF dst){
		float src_height = dst.bottom - dst.top;
		float src_width = dst.right - dst.left;
		float dst_width = getWidth();
		float dst_height = getHeight();
		float w_scale = src_height / dst_width;
		float h_scale = src_width / dst_height;

		// the rect is drawn rotated by 90 degrees, so its sides swap before fitting
		float new_d_width, new_d_height;
		if (w_scale >= h_scale) {
			new_d_width = src_width / w_scale;
			new_d_height = dst_width;
		} else {
			new_d_height = src_height / h_scale;
			new_d_width = dst_height;
		}
		float left = (dst_width - new_d_width) / 2;
		float top = (dst_height - new_d_height) / 2;
		dst.left = left;
		dst.right = new_d_width + left;
		dst.top = top;
		dst.bottom = top + new_d_height;
	}
	private void init(Context context, boolean setWillNotDraw)
	{
		if (!MediaVideoImp.isInitialized()) {
			LogUtil.error(this, "[call] LoadLibarary failed, YYVideoView.init context: %d", this.context);
			this.context = 0;
		} else {
			getHolder().addCallback(this);
			setFocusable(true);
			// At construction the view has not been laid out, so getWidth and getHeight are
			// normally 0; the real size arrives later through surfaceChanged.
			this.context = CreateView(getWidth(), getHeight(), setWillNotDraw);
			try {
				// The notifier is assigned before Init, so if Init throws it is still kept, and
				// the failure is only logged.
				playNotify = new PlayNotify();
				playNotify.Init();
			}catch(Exception e){
				LogUtil.error(this, "[call] failed to init notifier");
			}
	        LogUtil.info(this, "[call] YVideoView.init context: %d", this.context);
		}
	}

	private native long CreateView(int width, int height, boolean isVisible);
	private native void ReleaseView(long context);
	private native void ChangeFrame(long context, int x, int y, int width, int height);
	private native void ChangeSurface(long context, Object surface);
	private native void SetSurfaceState(long context, int isCreated);
	private native boolean SetScaleMode(long context, int scaleModeType);
	private native boolean SetRotageAngle(long context, int angle);
	private native boolean SetClearColor(long context, byte r, byte g, byte b);
	private native int LinkToVideoStream(long context, final long groupId, final long streamId);
	private native int UnlinkFromVideoStream(long context, final long groupId, final long streamId);
	private native boolean IsLinkToVideoStream(long context, long groupId, long streamId);
}
