package com.baidu.tts.auth;

/**
 * Stand-in for the Baidu TTS SDK's AuthInfo, written from the app's calls: the outcome of
 * SpeechSynthesizer.auth().
 */
public class AuthInfo {

    private final boolean mSuccess;

    public AuthInfo(boolean success) {
        mSuccess = success;
    }

    public boolean isSuccess() {
        return mSuccess;
    }
}
