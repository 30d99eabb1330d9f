/*
 * Android bound service that hosts the audio engine. onCreate promotes the service to the
 * foreground through reflection on older platforms, loads native libraries, initializes volume and
 * audio configuration, and creates an AudioCore wired to speaker and connection callbacks;
 * onDestroy releases them. The inner callback objects forward engine events to mediaListener or
 * speakerListener, skipping each call while that listener is null. Every bind gets the same
 * LocalBinder.
 */
package com.lorlator.mobile.mediasdk;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.lorlator.mobile.audio.AudioCore;
import com.lorlator.mobile.audio.AudioEnvironment;
import com.lorlator.mobile.audio.callback.AudioErrorCallback;
import com.lorlator.mobile.audio.callback.AudioStateCallback;
import com.lorlator.mobile.audio.callback.ConnectionStatusCallback;
import com.lorlator.mobile.audio.callback.SpeakerChangeCallback;
import com.lorlator.mobile.audio.cap.AudioParams;
import com.lorlator.mobile.audio.device.AudioDeviceListener;
import com.lorlator.mobile.media.utils.VolumeConfig;
import com.lorlator.mobile.util.CPUFeatures;
import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.util.env.RuntimeEnv;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class YYMediaService extends Service {
	public static interface CompletionListener {
		public void onCompletion();
	}
	
	public final class LocalBinder extends Binder {
		
	}
	
	/**
	 * A single binder instance serves every bind; LocalBinder adds no methods of its own.
	 */
	private final IBinder binder = new LocalBinder();
	
	/**
	 * Receives forwarded engine events; every callback here checks it for null first.
	 */
	MediaClient.MediaListener mediaListener;
	
	private AudioCore audioCore;
	private MediaClient.SpeakerListener speakerListener;
	
	private boolean initialized = false;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Below API 18 the foreground calls are looked up by reflection. startForeground(int,
		// Notification) is preferred, and the older setForeground(boolean) is the fallback when it
		// is missing.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
		    boolean keepAlive;
	        try {
	            startForegroundMethod = getClass().getMethod("startForeground", FOREGROUND_PARAM_TYPES);
	            stopForegroundMethod = getClass().getMethod("stopForeground", STOP_FOREGROUND_PARAM_TYPES);
	            keepAlive = true;
	        } catch (NoSuchMethodException e) {
	            startForegroundMethod = stopForegroundMethod = null;
	            keepAlive = false;
	            Logger.w("yy-biz", "", e);
	            // Fall back to the legacy setForeground API
	            try {
	                setForegroundMethod = getClass().getMethod("setForeground", SET_FOREGROUND_PARAM_TYPES);
	            } catch (NoSuchMethodException e2) {
	                Logger.w("yy-biz", "", e2);
	            }
	        }
	        // The foreground path posts notification id 1024 with an empty Notification, while the
	        // fallback passes true; both reuse the preallocated argument arrays.
	        if (keepAlive) {
	            foregroundArgsHolder[0] = 1024;
	            foregroundArgsHolder[1] = new Notification();
	            invokeReflective(startForegroundMethod, foregroundArgsHolder);
	        } else {
	            singleArgHolder[0] = true;
	            invokeReflective(setForegroundMethod, singleArgHolder);
	        }
		}

		// A library load failure is only logged, so creation continues into the setup below.
		try {
		    CPUFeatures.loadLibrary();
		    MediaClient.loadLibraries();
		} catch (UnsatisfiedLinkError err) {
		    Logger.w("yy-media", "### load library failed in YYMediaService!!!", err);
		}
		VolumeConfig.init();
		final AudioManager audioMgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// Volume indexes start at 0, so a voice-call maximum of 5 gives 6 levels.
		VolumeConfig.getInstance().setVolumeLevels(audioMgr.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) + 1);
        AudioEnvironment.init(this);
        AudioParams.init();
        RuntimeEnv.init();
        // Field initializers run at construction, so both callbacks already exist when they are
        // registered here.
        audioCore = new AudioCore(this);
		audioCore.setSpeakerChangeListener(speakerCallback);
		audioCore.setConnectionStatusListener(connectionCallback);
		
		Logger.i("yy-media", "[YYMediaService]created.");
	}
	
	@Override
	public void onDestroy() {
		Logger.i("yy-media", "[YYMediaService]destroying..");
		super.onDestroy();
		
		VolumeConfig.release();
		
		audioCore.release();
		AudioEnvironment.release();
		
		Logger.i("yy-media", "[YYMediaService]destroyed.");
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		Logger.i("yy-media", "[YYMediaService]on bind by yymedia client.");
		return binder;
	}
	
	private final SpeakerChangeListener speakerCallback = new SpeakerChangeListener();
	
	/**
	 * Forwards active-speaker changes as received: the array plus the count of valid entries.
	 */
	private final class SpeakerChangeListener implements SpeakerChangeCallback {
		@Override
		public final void onChange(int[] speakers, int len) {
		    if (speakerListener != null) {
		        speakerListener.onSpeakerChange(speakers, len);
		    }
		}
	}
	
	private final ConnectionListener connectionCallback = new ConnectionListener();
	
	/**
	 * Forwards connection status codes unchanged.
	 */
	private final class ConnectionListener implements ConnectionStatusCallback {
		@Override
		public final void onChange(int currentStatus) {
		    if (mediaListener != null) {
		        mediaListener.onMediaConnectionStatusChange(currentStatus);
		    }
		}
	}
	
	/**
	 * Parameter signatures for the reflective lookups in onCreate: setForeground(boolean),
	 * stopForeground(boolean) and startForeground(int, Notification).
	 */
	private static final Class[] SET_FOREGROUND_PARAM_TYPES = new Class[] { boolean.class };
	private static final Class[] STOP_FOREGROUND_PARAM_TYPES = new Class[] { boolean.class };
	private static final Class[] FOREGROUND_PARAM_TYPES = new Class[] { int.class, Notification.class };
	
	private Method setForegroundMethod, startForegroundMethod, stopForegroundMethod;
	
	private Object[] singleArgHolder = new Object[1];
	private Object[] foregroundArgsHolder = new Object[2];
	private Object[] unusedArgHolder = new Object[1];
	
	/**
	 * Calls m on this service. Errors thrown inside the call and access errors are logged and
	 * swallowed, so onCreate carries on.
	 */
	private void invokeReflective(Method m, Object[] args) {
        try {
            m.invoke(this, args);
        } catch (InvocationTargetException ite) {
            Logger.w("yy-biz", "invokeMethod", ite);
        } catch (IllegalAccessException iae) {
            Logger.w("yy-biz", "invokeMethod", iae);
        }
    }
    
    /**
     * Maps each audio device event one-to-one onto the matching mediaListener method.
     */
    private AudioDeviceListener deviceListener = new AudioDeviceListener() {
        @Override
        public void onAudioDeviceStartFailed() {
            if (mediaListener != null) {
                mediaListener.onAudioDeviceFailed();
            }
        }

        @Override
        public void onAudioLimit() {
            if (mediaListener != null) {
                mediaListener.onAudioLimitEvent();
            }
        }

        @Override
        public void onUseSoftAudioExec() {
            if (mediaListener != null) {
                mediaListener.onUseSoftAudioExec();
            }
        }
        
        @Override
        public void onUnUseSoftAudioExec() {
            if (mediaListener != null) {
                mediaListener.onUnUseSoftAudioExec();
            }
        }

        @Override
        public void onAudioSourceStopped() {
            if (mediaListener != null) {
                mediaListener.onAudioSourceStopped();
            }
        }
        
        @Override
        public void onInterruption(boolean b) {
            if (mediaListener != null) {
                mediaListener.onInterruption(b);
            }
        }

        @Override
        public void onOldDeviceFall() {
            if (mediaListener != null) {
                mediaListener.onOldDeviceFall();
            }
        }
    };
    
    /**
     * Reports device start and stop as onAudioDeviceStart and onAudioDeviceStop.
     */
    private AudioStateCallback stateListener = new AudioStateCallback() {
        @Override
        public void onStart() {
            if (mediaListener != null) {
                mediaListener.onAudioDeviceStart();
            }
        }

        @Override
        public void onStop() {
            if (mediaListener != null) {
                mediaListener.onAudioDeviceStop();
            }
        }
    };
    
    /**
     * Passes the engine error code to onAudioCoreErr unchanged.
     */
    private AudioErrorCallback errorListener = new AudioErrorCallback() {
        @Override
        public void onError(int errCode) {
            if (mediaListener != null) {
                mediaListener.onAudioCoreErr(errCode);
            }
        }
    };

}
