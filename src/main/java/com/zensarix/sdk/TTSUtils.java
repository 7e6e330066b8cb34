/*
 * Speaks text aloud through one process-wide Android TextToSpeech engine set to Chinese. The
 * constructor registers itself as the shared instance and creates the engine once. onInit applies
 * language, pitch and rate when the engine is ready. openTTs hands text to a Handler, which calls
 * speak.
 */
package com.zensarix.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.Toast;

import java.util.Locale;

/**语音包转语音
 */
public class TTSUtils implements TextToSpeech.OnInitListener{
    private Context context;
    /**
     * Overwritten by every constructor call, so the newest instance wins; getInstance throws until
     * one exists.
     */
    public static TTSUtils tTSUtils;
    /**
     * Static and shared by all instances; only the first constructor creates it.
     */
    static TextToSpeech textToSpeech = null;

    public TTSUtils(Context context) {
        this.context = context;
        tTSUtils = this;
        if (TTSUtils.textToSpeech == null) {
            TTSUtils.textToSpeech = new TextToSpeech(context,this);
        }
    }

    public static TTSUtils getInstance(){
        if(tTSUtils == null)
            throw new IllegalStateException("Must create "+ TTSUtils.class.getName()+" when application is lunching!");
        return tTSUtils;
    }

    /**
     * 打开语音包
     */
    public void openTTs(Context context, String tts) {
        final Message msg = new Message();
        msg.what = 2;
        msg.obj = tts;
        Thread thread = new Thread(new Runnable() {//新建一个线程
            @Override
            public void run() {
                handler.sendMessage(msg);
            }
        });
        thread.start();
    }

    /**
     * 设置参数
     */
    @Override
    public void onInit(int status) {
        // On failure nothing is configured; on success pitch and rate are set even if the Chinese
        // locale is unsupported.
        if (status == TextToSpeech.SUCCESS) {
            //设置朗读语言
            int result = textToSpeech.setLanguage(Locale.CHINA);
            //设置音调和语速
            ttsParam();

            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(context, "语音包丢失或语音不支持", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so speaking runs
     * there, not on the worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //朗读
            Log.i("life", "播放语音-----" + (String) msg.obj);
            // QUEUE_FLUSH discards queued or playing speech, so each new openTTs call interrupts
            // the previous text.
            textToSpeech.speak((String) msg.obj, TextToSpeech.QUEUE_FLUSH, null);
        }
    };

    /**
     * 设置音调及语速
     */
    private void ttsParam() {
        //设置音调
        textToSpeech.setPitch(1.4f);
        //设置语速
        textToSpeech.setSpeechRate(1.2f);
    }
}
