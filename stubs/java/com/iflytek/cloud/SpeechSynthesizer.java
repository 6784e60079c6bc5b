// Stand-in for the iFlytek speech SDK (not served; cloud TTS is not rebuilt): keeps the speaking state, says nothing.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechSynthesizer {
    private boolean speaking;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer();
    }

    public void setParameter(String key, String value) {
    }

    /**
     * Nothing is voiced; isSpeaking stays true until stopped.
     */
    public void startSpeaking(String text, SynthesizerListener listener) {
        speaking = true;
    }

    public void stopSpeaking() {
        speaking = false;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void destroy() {
        speaking = false;
    }
}
