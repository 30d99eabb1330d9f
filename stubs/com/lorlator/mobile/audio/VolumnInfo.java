// Stand-in for the media SDK's volume ratios (com.lorlator.mobile.audio.VolumnInfo): the array is
// loaded from and saved to the audio store, one number per step.
package com.lorlator.mobile.audio;

public class VolumnInfo {
    private static final String KEY = "stored_volume_ratio";

    public void load(int[] ratios) {
        byte[] buf = AudioStorage.getInstance().get(KEY);
        if (buf == null) {
            return;
        }
        String[] values = new String(buf).split(",");
        for (int i = 0; i < ratios.length && i < values.length; i++) {
            try {
                ratios[i] = Integer.parseInt(values[i]);
            } catch (NumberFormatException e) {
                ratios[i] = 0;
            }
        }
    }

    public void save(int[] ratios) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ratios.length; i++) {
            sb.append(i == 0 ? "" : ",").append(ratios[i]);
        }
        AudioStorage.getInstance().put(KEY, sb.toString().getBytes());
    }
}
