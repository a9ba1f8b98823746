package com.baidu.tts.client;

/**
 * Stand-in for the Baidu TTS SDK's SpeechSynthesizerListener, written from the app's calls: the
 * stages of one utterance, named by its utterance id.
 */
public interface SpeechSynthesizerListener {
    void onSynthesizeStart(String utteranceId);

    void onSynthesizeDataArrived(String utteranceId, byte[] audio, int progress);

    void onSynthesizeFinish(String utteranceId);

    void onSpeechStart(String utteranceId);

    void onSpeechProgressChanged(String utteranceId, int progress);

    void onSpeechFinish(String utteranceId);

    void onError(String utteranceId, SpeechError error);
}
