package com.baidu.tts.client;

/**
 * Stand-in for the Baidu TTS SDK's TtsMode, written from the app's calls: MIX uses the online
 * engine with the offline models as fallback.
 */
public enum TtsMode {
    MIX
}
