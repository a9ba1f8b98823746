/*
 * Wraps one process-wide text-to-speech synthesizer. The first getInstance call copies the offline
 * model and license files from assets into a folder on external storage. It then points the
 * synthesizer at those files with speaker 0, the default mix mode and volume 9, and initialises
 * the synthesizer only if MIX-mode authorization succeeds. Callers use speak after getInstance,
 * and among the listener callbacks only start and error events print anything.
 */
package cn.ke51.manager.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BDTTS implements SpeechSynthesizerListener {

    /**
     * Used to open assets and handed to the synthesizer; the singleton keeps the context of the
     * first getInstance call.
     */
    private        Context                 context;
    private        SpeechSynthesizer       mSpeechSynthesizer;

    /**
     * Created on the first getInstance call, and later calls ignore their context argument.
     */
    private static BDTTS                   sInstance;

    /**
     * Set by initialEnv and read by startTTS to build the model file paths.
     */
    private        String                  mSampleDirPath;

    /**
     * These names serve both as asset names and as file names inside the sample folder.
     */
    private static final String            SAMPLE_DIR_NAME       = "baiduTTS";
    private static final String            SPEECH_FEMALE_MODEL_NAME    = "bd_etts_speech_female.dat";
    private static final String            SPEECH_MALE_MODEL_NAME      = "bd_etts_speech_male.dat";
    private static final String            TEXT_MODEL_NAME       = "bd_etts_text.dat";
    private static final String            LICENSE_FILE_NAME     = "temp_license";
    //english
    private static final String            ENGLISH_SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female_en.dat";
    private static final String            ENGLISH_SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male_en.dat";
    private static final String            ENGLISH_TEXT_MODEL_NAME = "bd_etts_text_en.dat";

    /**
     * Credentials passed to the synthesizer in startTTS, and auth(TtsMode.MIX) must accept them
     * before initTts runs.
     */
    private static final String            APP_ID                      = "YOUR_APP_ID";
    private static final String            API_KEY                     = "YOUR_API_KEY";
    private static final String            SECRET_KEY                  = "YOUR_SECRET_KEY";

    private BDTTS(Context context) {
        this.context = context;
        // initialEnv must run first, because startTTS builds its model paths from mSampleDirPath
        // and before that they would start with "null/".
        initialEnv();
        startTTS();
    }

    public static BDTTS getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BDTTS(context);
        }
        return sInstance;
    }

    private void startTTS() {
        // The SDK returns its own shared synthesizer, so every setting below applies process-wide.
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(this.context);
        // Registering this object routes synthesis and playback events to the callbacks below.
        mSpeechSynthesizer.setSpeechSynthesizerListener(this);
        // 设置APPID，APPKEY，SECRET
        mSpeechSynthesizer.setAppId(APP_ID);
        mSpeechSynthesizer.setApiKey(API_KEY, SECRET_KEY);
        // 文本模型文件路径 (离线引擎使用)
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, mSampleDirPath + "/" + TEXT_MODEL_NAME);
        // 声学模型文件路径 (离线引擎使用)
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath + "/" + SPEECH_FEMALE_MODEL_NAME);
        // 发音人（在线引擎），可用参数为0,1,2,3。。。（服务器端会动态增加，各值含义参考文档，以文档说明为准。0--普通女声，1--普通男声，2--特别男声，3--情感男声。。。）
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        // mix_mode的默认值为MIX_MODE_DEFAULT(默认 3G 断网) ，使用离线合成功能
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
        // 音量，可用数值为: 0-9，默认为 5
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
        // 授权成功后才初始化tts
        if (mSpeechSynthesizer.auth(TtsMode.MIX).isSuccess()) {
            mSpeechSynthesizer.initTts(TtsMode.MIX);
        }
    }

    private void initialEnv() {
        // A null path means first use, so an already chosen folder is kept.
        if (mSampleDirPath == null) {
            String sdcardPath = Environment.getExternalStorageDirectory().toString();
            mSampleDirPath = sdcardPath + "/" + SAMPLE_DIR_NAME;
        }
        // The folder must exist before FileOutputStream can create files in it.
        makeDir(mSampleDirPath);
        // With isCover false, a file already on disk is kept, so copying happens on first run or
        // after a failed copy deleted the file.
        copyFromAssetsToSdcard(false, SPEECH_FEMALE_MODEL_NAME, mSampleDirPath + "/" + SPEECH_FEMALE_MODEL_NAME);
        copyFromAssetsToSdcard(false, SPEECH_MALE_MODEL_NAME, mSampleDirPath + "/" + SPEECH_MALE_MODEL_NAME);
        copyFromAssetsToSdcard(false, TEXT_MODEL_NAME, mSampleDirPath + "/" + TEXT_MODEL_NAME);
        copyFromAssetsToSdcard(false, LICENSE_FILE_NAME, mSampleDirPath + "/" + LICENSE_FILE_NAME);
        copyFromAssetsToSdcard(false, "english/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME, mSampleDirPath + "/"
                + ENGLISH_SPEECH_FEMALE_MODEL_NAME);
        copyFromAssetsToSdcard(false, "english/" + ENGLISH_SPEECH_MALE_MODEL_NAME, mSampleDirPath + "/"
                + ENGLISH_SPEECH_MALE_MODEL_NAME);
        copyFromAssetsToSdcard(false, "english/" + ENGLISH_TEXT_MODEL_NAME, mSampleDirPath + "/"
                + ENGLISH_TEXT_MODEL_NAME);
    }

    private void makeDir(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * With isCover false, an existing file is never overwritten; a partially written file from a
     * failed copy is removed so that a later run copies it again.
     */
    private void copyFromAssetsToSdcard(boolean isCover, String source, String dest) {
        File file = new File(dest);
        // This condition reduces to isCover || !file.exists().
        if (isCover || (!isCover && !file.exists())) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = context.getResources().getAssets().open(source);
                String path = dest;
                fos = new FileOutputStream(path);
                byte[] buffer = new byte[1024];
                int size = 0;
                // read returns -1 at end of stream, so the loop stops there, and a zero-length
                // read writes nothing.
                while ((size = is.read(buffer, 0, 1024)) >= 0) {
                    fos.write(buffer, 0, size);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A non-null stream means the destination file was created, so there is something
                // partial to remove; if opening the asset failed, no file exists.
                if (fos != null) {
                    file.delete();
                }
            } finally {
                // Each close has its own try, so a failure closing the output still lets the input
                // close.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void startSpeaking(String text) {
        // TextUtils.isEmpty treats null and "" alike, so both speak the fixed prompt.
        if(TextUtils.isEmpty(text)){
            text = "有客户需要服务";
        }

        // Failures from the synthesizer are printed and swallowed, so speak never throws to its
        // caller.
        try {
            mSpeechSynthesizer.speak(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pause() {
        mSpeechSynthesizer.pause();
    }

    private void resume() {
        mSpeechSynthesizer.resume();
    }

    /**
     * Only this callback and onError produce output; the other callbacks ignore their events.
     */
    @Override
    public void onSpeechStart(String s) {
        System.out.println("start"+s);
    }

    @Override
    public void onSpeechFinish(String s) {

    }

    @Override
    public void onSynthesizeStart(String s) {

    }

    @Override
    public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {

    }

    @Override
    public void onSynthesizeFinish(String s) {

    }

    @Override
    public void onSpeechProgressChanged(String s, int i) {

    }

    @Override
    public void onError(String s, SpeechError speechError) {
        System.out.println("errorrrrrr");
    }

    private void stop() {
        mSpeechSynthesizer.stop();
    }

    /**
     * The public way to speak text; it delegates to startSpeaking, with the same empty-text
     * fallback.
     */
    public void speak(String msg) {
        startSpeaking(msg);
    }

}
