package com.baidu.tts.client;

/**
 * Stand-in for the Baidu TTS SDK's SpeechError, written from the app's calls: why an utterance
 * or the engine failed.
 */
public class SpeechError {
    public int code;
    public String description;

    SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return "(" + code + ")" + description;
    }
}
