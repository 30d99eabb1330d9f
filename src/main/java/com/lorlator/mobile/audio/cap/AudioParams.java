/*
 * Holds echo-cancellation, delay and gain settings for the audio engine as a single process-wide
 * instance, and moves them between AudioStorage and native code. init() builds the instance and
 * picks AEC or AECM for each speaker type from CPU speed and features; inst() then hands it out,
 * and returns null if init() was skipped. loadParams() reads stored values and pushes them through
 * the native setAudioParams(), while storeAudioParams() pulls current values back with
 * getAudioParams() and persists them. Before each native call the dataChanged bitmask is set from
 * the *_POS flags, and the public methods are synchronized so each flag setting and its native
 * call stay together.
 */
package com.lorlator.mobile.audio.cap;

import android.os.Build;

import com.lorlator.mobile.audio.AudioStorage;
import com.lorlator.mobile.audio.VolumnInfo;
import com.lorlator.mobile.media.utils.MediaConfig;
import com.lorlator.mobile.media.utils.MediaDeviceInfo;
import com.lorlator.mobile.util.CPUFeatures;
import com.lorlator.mobile.util.Logger;

import java.util.HashSet;

public class AudioParams {
	public static final int EARPHONE = 0;
	public static final int LOUDSPEAKER = 1;
	public static final int AECTYPE_WEBRTC_AECM = 0;
	public static final int AECTYPE_WEBRTC_AEC = 1;

	private static final String TAG = "yy-audio";
	private static final int MAX_CPU_FREQ_LIMIT = 1000000;
	private static final int SDK_DATA_VERSION_20140226 = 100;

	private static final int NS = 0;
	private static final int VAD = 1;
	private static final int NLP = 2;

	/**
	 * Bit flags for dataChanged, set before each native call; the literal values 2, 8 and 64 used
	 * below are these same flags.
	 */
	private static final int AEC_MODE_POS = 1;
	private static final int AEC_DELAY_INFO_POS = 2;
	private static final int VOLUMN_INFO_POS = 8;
	private static final int SPEAKER_TYPE_POS = 16;
	private static final int DECREASE_RATIO_POS = 64;
	private static final int SYSTEM_VOL_POS = 32;

	private static AudioParams instance = null;
	private int dataChanged = 0;
	private int aecMode = -1;
	private int sysDelay = -1;
	private int sysDelayFromServer = -1;
	/**
	 * Running average delay as stored; loadDelay() seeds it and saveDelay() compares each new
	 * measurement against it.
	 */
	private int i_stored_sys_delay;
	private String str_stored_sys_delay;

	private int[] mVolumnInfoArray = null;
	private int mVolumnInfoArrayLen = 0;
	private int agcMicLevelEarpiece = 127;
	/**
	 * Default far-end gain; setFarVolumeGainFromServer() replaces it only with values from 16 to
	 * 192.
	 */
	private int farVolumeGain = 64;
	private int speakerType = -1;
	private int systemVol = -1;
	private int decreaseRatio = -1;
	private int nsMode;
	private int vadMode;
	private int nlpMode;
	private int errCode;
	private VolumnInfo mVolumnInfo = new VolumnInfo();
	private static final HashSet MODELS_AECM_LOUDSPEAKER = new HashSet();
	/**
	 * NS, VAD and NLP modes per speaker type, indexed first by EARPHONE or LOUDSPEAKER and then by
	 * the NS, VAD and NLP constants; they are applied only when AEC (mode 1) is selected.
	 */
	private int[][] modeConfig = { { 2, 0, 1 }, { 3, 3, 2 } };

	/**
	 * AEC type for each speaker type, indexed by EARPHONE and LOUDSPEAKER; calculateAecMode()
	 * overwrites these defaults during init().
	 */
	private int[] aecModeConfig = { AECTYPE_WEBRTC_AECM, AECTYPE_WEBRTC_AECM };

	static {
		MODELS_AECM_LOUDSPEAKER.add("Nexus 4");
	}

	public static void init() {
		instance = new AudioParams();
		instance.calculateAecMode();

		Logger.d("yy-audio", "[AudioParams]## init & load ##");
	}

	public static AudioParams inst() {
		if (instance == null) {
			Logger.e("yy-audio", "[AudioParams]inst():audio params is not inited!");
		}
		return instance;
	}

	/**
	 * A missing or non-numeric stored value gives -1, so sysDelay stays non-positive and
	 * setDelayFromServer() can later replace it.
	 */
	private void loadDelay() {
		byte[] buf = AudioStorage.getInstance().get("stored_sys_delay");
		if (buf != null) {
			str_stored_sys_delay = new String(buf);
			Logger.d("yy-audio", "[AEC]Get stored delay param:" + str_stored_sys_delay);
			try {
				i_stored_sys_delay = Integer.parseInt(str_stored_sys_delay);
			} catch (NumberFormatException e) {
				i_stored_sys_delay = -1;
			}
		} else {
			i_stored_sys_delay = -1;
		}

		sysDelay = i_stored_sys_delay;
	}

	// Keeps a running average of the measured delay; repeated outliers reset it.
	private void saveDelay() {
		int delay = sysDelay;
		int errors = errCode;

		Logger.d("yy-audio", "[AEC]java: delay is " + delay);

		// Only positive measurements update the average; the error code below is stored in every
		// case.
		if (delay > 0) {
			int verifySysDelaySum = 0;
			int verifyConstRealCount = 0;
			int verifyExceptionCount = 0;
			int version = 0;

			// A sample more than 50 away from the stored average counts as an outlier, and more
			// than 3 consecutive outliers discard the history. Example: with an average of 100
			// over 5 samples, four readings of 200 in a row reset count, sum and average to 0,
			// while a reading of 140 clears the outlier count and gives (500+140)/6 = 106.
			int abandonCount = 50;
			int abandonMaxCount = 3;

			byte[] buf = AudioStorage.getInstance().get("stored_normal_sys_delay_sum");
			String strVerifySysDelaySum = buf != null ? new String(buf) : "0";
			buf = AudioStorage.getInstance().get("stored_normal_count");
			String strInputSysDelay = buf != null ? new String(buf) : "0";
			buf = AudioStorage.getInstance().get("stored_abnormal_count");
			String strInputSysDelaySum = buf != null ? new String(buf) : "0";
			buf = AudioStorage.getInstance().get("sdk_data_version");
			String strVersion = buf != null ? new String(buf) : "0";

			Logger.d("yy-audio", "[AEC]previous stored data is: " + str_stored_sys_delay + "," + strVerifySysDelaySum + "," + strInputSysDelay + "," + strInputSysDelaySum);
			try {
				verifySysDelaySum = Integer.parseInt(strVerifySysDelaySum);
				verifyConstRealCount = Integer.parseInt(strInputSysDelay);
				verifyExceptionCount = Integer.parseInt(strInputSysDelaySum);
				version = Integer.parseInt(strVersion);
			} catch (NumberFormatException e) {
				// One bad stored number discards all of them and starts the history over.
				i_stored_sys_delay = 0;
				verifyConstRealCount = 0;
				verifySysDelaySum = 0;
				verifyExceptionCount = 0;
				version = 0;
			}
			if (verifyConstRealCount <= 0) {
				verifyConstRealCount = 0;
				verifySysDelaySum = 0;
				i_stored_sys_delay = 0;
				verifyExceptionCount = 0;
			}
			// Data written before the current format is shrunk to two samples' worth so that new
			// readings carry weight quickly; for example, sum 600 over 6 samples becomes sum 200
			// over 2.
			if ((version < SDK_DATA_VERSION_20140226) && (verifyConstRealCount > 2)) {
				verifySysDelaySum = verifySysDelaySum * 2 / verifyConstRealCount;
				verifyConstRealCount = 2;
			}
			// The first three samples are always accepted, because until then the average is too
			// young to judge outliers against.
			if (verifyConstRealCount < 3) {
				verifyConstRealCount++;
				verifySysDelaySum += delay;
				i_stored_sys_delay = verifySysDelaySum / verifyConstRealCount;
				verifyExceptionCount = 0;
			} else if ((i_stored_sys_delay - delay < -abandonCount) || (i_stored_sys_delay - delay > abandonCount)) {
				verifyExceptionCount++;
				if (verifyExceptionCount > abandonMaxCount) {
					verifyConstRealCount = 0;
					verifySysDelaySum = 0;
					i_stored_sys_delay = 0;
					verifyExceptionCount = 0;
				}
			} else {
				verifyConstRealCount++;
				verifySysDelaySum += delay;
				i_stored_sys_delay = verifySysDelaySum / verifyConstRealCount;
				verifyExceptionCount = 0;
			}

			// All counters and the current format number are written back together so the next
			// call reads a consistent set.
			AudioStorage.getInstance().put("stored_sys_delay", Integer.toString(i_stored_sys_delay).getBytes());
			AudioStorage.getInstance().put("stored_normal_sys_delay_sum", Integer.toString(verifySysDelaySum).getBytes());
			AudioStorage.getInstance().put("stored_normal_count", Integer.toString(verifyConstRealCount).getBytes());
			AudioStorage.getInstance().put("stored_abnormal_count", Integer.toString(verifyExceptionCount).getBytes());
			AudioStorage.getInstance().put("sdk_data_version", Integer.toString(SDK_DATA_VERSION_20140226).getBytes());
			Logger.d("yy-audio", "[AEC]after update, stored data is: " + i_stored_sys_delay + "," + verifySysDelaySum + "," + verifyConstRealCount + "," + verifyExceptionCount);
		}

		AudioStorage.getInstance().put("stored_aec_error_code", Integer.toString(errors).getBytes());
	}

	private void loadRatio() {
		// Two entries per volume level; VolumnInfo.load fills the array, and saveRatio() later
		// passes it to save.
		mVolumnInfoArrayLen = MediaConfig.getInstance().getVolumeLevelCount() * 2;
		mVolumnInfoArray = new int[mVolumnInfoArrayLen];

		mVolumnInfo.load(mVolumnInfoArray);

		byte[] buf = AudioStorage.getInstance().get("stored_agc_mic_level_earpiece");
		if (buf != null) {
			String strMicLevel = new String(buf);
			Logger.d("yy-audio", "[AGC]Get stored earpiece mic level param:" + strMicLevel);
			try {
				agcMicLevelEarpiece = Integer.parseInt(strMicLevel);
			} catch (NumberFormatException e) {
				agcMicLevelEarpiece = 127;
			}
		} else {
			agcMicLevelEarpiece = 127;
		}
	}

	private void saveRatio() {
		if (mVolumnInfoArray != null) {
			mVolumnInfo.save(mVolumnInfoArray);
		}

		byte[] buf = AudioStorage.getInstance().get("stored_agc_mic_level_earpiece");
		String strMicLevel = buf != null ? new String(buf) : "0";
		Logger.d("yy-audio", "[AGC]previous stored earpiece agc mic level is: " + strMicLevel);
		int oldMicLevel = 0;
		try {
			oldMicLevel = Integer.parseInt(strMicLevel);
		} catch (NumberFormatException ignored) {
		}

		// A stored level within 127..255 is averaged with the current one; otherwise the current
		// one replaces it. Stored 200 and current 150 give 175.
		if ((oldMicLevel < 127) || (oldMicLevel > 255)) {
			oldMicLevel = agcMicLevelEarpiece;
		} else {
			oldMicLevel = (oldMicLevel + agcMicLevelEarpiece) / 2;
		}

		AudioStorage.getInstance().put("stored_agc_mic_level_earpiece", Integer.toString(oldMicLevel).getBytes());
		Logger.d("yy-audio", "[AGC]now stored earpiece agc mic level is: " + oldMicLevel);
	}

	private void loadAecMode() {
		byte[] buf = AudioStorage.getInstance().get("aecModeEarphone");
		if (buf != null) {
			aecModeConfig[0] = Integer.parseInt(new String(buf));
		}
		buf = AudioStorage.getInstance().get("aecModeLoudspeaker");
		if (buf != null) {
			aecModeConfig[1] = Integer.parseInt(new String(buf));
		}
		// Reapplies the active speaker type so a loaded mode takes effect; while no speaker type
		// is set (-1), nothing is pushed.
		if (speakerType != -1) {
			changeSpeakerType(speakerType);
		}
	}

	private void saveAecMode() {
		AudioStorage.getInstance().put("aecModeEarphone", Integer.toString(aecModeConfig[0]).getBytes());
		AudioStorage.getInstance().put("aecModeLoudspeaker", Integer.toString(aecModeConfig[1]).getBytes());
	}

	private void calculateAecMode() {
		// Slow or feature-lacking CPUs get the lighter AECM for both speaker types; the frequency
		// check is skipped when the device reports no maximum.
		if (((MediaDeviceInfo.hasMaxCpuFreq() && MediaDeviceInfo.getMaxCpuFreq() < MAX_CPU_FREQ_LIMIT)) || (!CPUFeatures.hasRequiredFeatures())) {
			aecModeConfig[0] = AECTYPE_WEBRTC_AECM;
			aecModeConfig[1] = AECTYPE_WEBRTC_AECM;
		} else {
			aecModeConfig[0] = AECTYPE_WEBRTC_AEC;
			aecModeConfig[1] = AECTYPE_WEBRTC_AEC;
		}

		// Listed models use AECM on the loudspeaker regardless of CPU.
		if (MODELS_AECM_LOUDSPEAKER.contains(Build.MODEL)) {
			aecModeConfig[1] = AECTYPE_WEBRTC_AECM;
		}
	}

	public synchronized void setDelayFromServer(int serverSetDelay) {
		sysDelayFromServer = serverSetDelay;
		Logger.d("yy-audio", "[AEC]Get delay parameter from server:" + sysDelayFromServer);

		// A positive locally measured delay always wins; the server value only fills in when none
		// is stored.
		if (sysDelay <= 0) {
			sysDelay = sysDelayFromServer;
			dataChanged = 2;

			setAudioParams();

			Logger.d("yy-audio", "[AEC]Use delay value from server since no local stored info:" + sysDelay);
		}
	}

	public synchronized void setFarVolumeGainFromServer(int serverSetFarGain) {
		Logger.d("yy-audio", "[AGC]Get farVolumeGain parameter from server:" + serverSetFarGain);

		if ((serverSetFarGain >= 16) && (serverSetFarGain <= 192)) {
			farVolumeGain = serverSetFarGain;
			dataChanged = 8;

			setAudioParams();

			Logger.d("yy-audio", "[AGC]Use farVolumeGain value from server:" + farVolumeGain);
		}
	}

	public synchronized void loadParams() {
		if (AudioStorage.getInstance() == null) {
			Logger.e("yy-audio", "LorlaTorData not initialized.");
		}

		// The volume info (8) and delay (2) flags are combined into 10, so one native call applies
		// both loaded sets.
		dataChanged = 8;
		loadRatio();
		dataChanged |= 2;
		loadDelay();

		Logger.d("yy-audio", "[AEC]Set preset system delay value:" + sysDelay + "dataChanged:" + dataChanged);

		setAudioParams();
	}

	public synchronized void storeAudioParams() {
		// getAudioParams() runs first so the values saved below are the ones the native side
		// currently holds.
		dataChanged = 8;
		getAudioParams();
		saveDelay();
		saveRatio();
		saveAecMode();
	}

	public synchronized void changeSystemVol(int sysVol) {
		dataChanged = 0;
		// Pushes only on a real change, with just the system volume flag set.
		if (systemVol != sysVol) {
			systemVol = sysVol;
			dataChanged |= SYSTEM_VOL_POS;
			setAudioParams();
		}
	}

	/**
	 * spktype indexes aecModeConfig, so only EARPHONE (0) and LOUDSPEAKER (1) are valid; any other
	 * value throws ArrayIndexOutOfBoundsException. Example: switching to LOUDSPEAKER with AEC
	 * configured sets aecMode 1, NS 3, VAD 3, NLP 2 and flags 1|16 = 17, then makes one native
	 * call; calling again with the same type changes nothing and skips the call. Returns the AEC
	 * type now in effect.
	 */
	public synchronized int changeSpeakerType(int spktype) {
		dataChanged = 0;
		int currentAecMode = aecModeConfig[spktype];
		if (currentAecMode != aecMode) {
			aecMode = currentAecMode;
			dataChanged |= AEC_MODE_POS;

			if (aecMode == 1) {
				nsMode = modeConfig[spktype][0];
				vadMode = modeConfig[spktype][1];
				nlpMode = modeConfig[spktype][2];
			}
		}
		if (spktype != speakerType) {
			speakerType = spktype;
			dataChanged |= SPEAKER_TYPE_POS;
		}

		Logger.d("yy-audio", "speaker type change: aecMode=" + aecMode + ",speakerType=" + speakerType);

		if (dataChanged > 0) {
			setAudioParams();
		}
		return aecMode;
	}

	public synchronized void getReportData(ReportData data) {
		// These defaults are reported when AEC is not active; only with AEC (mode 1) are the
		// values refreshed from the native side under the decrease-ratio flag.
		data.systemVol = (-1);
		data.decreaseRatio = (-1);
		data.speakerType = (-1);
		data.sysDelay = (-1);
		data.errorCode = 0;

		if (aecMode == 1) {
			dataChanged = 64;

			getAudioParams();

			data.decreaseRatio = decreaseRatio;
			data.systemVol = systemVol;
			data.speakerType = speakerType;
			data.sysDelay = sysDelay;
			data.errorCode = errCode;
		}

		Logger.i("yy-audio", "getReportData ratio=" + data.decreaseRatio + ",sysvol=" + data.systemVol + ",speakerType=" + data.speakerType + ",sysDelay=" + data.sysDelay + ",errorCode=" + data.errorCode);
	}

	public synchronized void setAecModeConfig(int spkType, int mode) {
		// An unknown mode falls back to AEC on the earphone and AECM on the loudspeaker.
		if ((mode != AECTYPE_WEBRTC_AEC) && (mode != AECTYPE_WEBRTC_AECM)) {
			Logger.d("yy-audio", "invalid aecMode value, now set to default: earphone = AEC, loudspeaker = AECM");
			mode = spkType == 0 ? AECTYPE_WEBRTC_AEC : AECTYPE_WEBRTC_AECM;
		}
		Logger.d("yy-audio", "setAecModeConfig speakerType=" + spkType + ",aecMode=" + mode);

		aecModeConfig[spkType] = mode;

		// Only a change to the active speaker type is applied immediately; the other type waits
		// for the next changeSpeakerType() call.
		if (spkType == speakerType)
			changeSpeakerType(speakerType);
	}

	private native void setAudioParams();

	private native void getAudioParams();

	/**
	 * Snapshot filled by getReportData(); -1 and 0 mean no value was reported.
	 */
	public static final class ReportData {
		public int systemVol = -1;
		public int decreaseRatio = -1;
		public int speakerType = -1;
		public int sysDelay = -1;
		public int errorCode = 0;
	}
}
