/*
 * Keeps one shared synthesizer whose settings gate auth, initTts and speak; unlike the Baidu SDK
 * it makes no sound, contacts no server and never calls onSynthesizeDataArrived.
 */
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.tts.auth.AuthInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Baidu TTS SDK's SpeechSynthesizer, written from the app's calls. There is no
 * speech engine here: auth() succeeds when an app id, API key and secret key are set, initTts()
 * needs a successful auth, and speak() then only logs the text and reports the utterance's
 * stages (synthesis start and finish, speech start, progress, finish) to the listener on the
 * main thread, without sound. speak() before initTts() reports an error instead.
 */
public class SpeechSynthesizer {

    private static final String TAG = "SpeechSynthesizer";

    public static final String PARAM_TTS_TEXT_MODEL_FILE = "text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "speech_model_file";
    public static final String PARAM_SPEAKER = "speaker";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String PARAM_VOLUME = "volume";
    public static final String MIX_MODE_DEFAULT = "MIX_MODE_DEFAULT";

    private static final int ERROR_NOT_INITIALISED = -1;

    private static SpeechSynthesizer sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mParams = new HashMap<String, String>();
    private Context mContext;
    private SpeechSynthesizerListener mListener;
    private String mAppId;
    private String mApiKey;
    private String mSecretKey;
    private boolean mAuthorised;
    private boolean mInitialised;
    private int mNextUtterance;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer getInstance() {
        if (sInstance == null) {
            sInstance = new SpeechSynthesizer();
        }
        return sInstance;
    }

    public synchronized void setContext(Context context) {
        mContext = context;
    }

    public synchronized void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        mListener = listener;
    }

    public synchronized int setAppId(String appId) {
        mAppId = appId;
        return 0;
    }

    public synchronized int setApiKey(String apiKey, String secretKey) {
        mApiKey = apiKey;
        mSecretKey = secretKey;
        return 0;
    }

    public synchronized int setParam(String key, String value) {
        mParams.put(key, value);
        return 0;
    }

    public synchronized AuthInfo auth(TtsMode mode) {
        mAuthorised = mContext != null && !TextUtils.isEmpty(mAppId)
                && !TextUtils.isEmpty(mApiKey) && !TextUtils.isEmpty(mSecretKey);
        return new AuthInfo(mAuthorised);
    }

    /**
     * The model files and speaker given through setParam are never loaded or used here; only the
     * volume is read, and just for the log line.
     */
    public synchronized int initTts(TtsMode mode) {
        mInitialised = mAuthorised;
        return mInitialised ? 0 : ERROR_NOT_INITIALISED;
    }

    public synchronized int speak(final String text) {
        final String utteranceId = String.valueOf(mNextUtterance++);
        final SpeechSynthesizerListener listener = mListener;
        if (!mInitialised) {
            if (listener != null) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(utteranceId, new SpeechError(ERROR_NOT_INITIALISED, "engine not initialised"));
                    }
                });
            }
            return ERROR_NOT_INITIALISED;
        }
        Log.i(TAG, "speak [" + utteranceId + "] volume " + mParams.get(PARAM_VOLUME) + ": " + text);
        if (listener != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSynthesizeStart(utteranceId);
                    listener.onSynthesizeFinish(utteranceId);
                    listener.onSpeechStart(utteranceId);
                    listener.onSpeechProgressChanged(utteranceId, text == null ? 0 : text.length());
                    listener.onSpeechFinish(utteranceId);
                }
            });
        }
        return 0;
    }

    /**
     * In this stub pause, resume and stop do nothing to any playback and always return 0.
     */
    public int pause() {
        return 0;
    }

    public int resume() {
        return 0;
    }

    public int stop() {
        return 0;
    }
}
