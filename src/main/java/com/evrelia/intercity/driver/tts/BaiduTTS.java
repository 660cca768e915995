/*
 * Speaks text through the platform TextToSpeech engine and holds on to text that arrives too
 * early. init builds one shared engine. Until its listener reports success, speak stores text in
 * sPending. On success the listener sets Locale.CHINA and replays the stored texts in order
 * through speak.
 */
package com.evrelia.intercity.driver.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 语音播报：用系统的 TextToSpeech 引擎朗读，由 AppContext 启动时初始化。
 */
public class BaiduTTS {

    private static TextToSpeech sTts;
    /** 引擎就绪前要读的文字，就绪后按顺序读出 */
    private static final List<String> sPending = new ArrayList<>();

    private BaiduTTS() {
    }

    public static void init(Context context) {
        sTts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // On a failed init the queued texts stay in sPending and nothing is spoken.
                if (status != TextToSpeech.SUCCESS) {
                    return;
                }
                sTts.setLanguage(Locale.CHINA);
                List<String> pending;
                synchronized (sPending) {
                    // The list is copied and cleared under the lock, then spoken outside it; a
                    // text whose speak fails again is put back by speak itself.
                    pending = new ArrayList<>(sPending);
                    sPending.clear();
                }
                for (String text : pending) {
                    speak(text);
                }
            }
        });
    }

    /** 朗读一段文字，排在正在朗读的文字之后（用 API 4 起就有的 speak，minSdk 为 16） */
    @SuppressWarnings("deprecation")
    public static void speak(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        // 引擎未创建或尚未就绪（speak 返回 ERROR）时先排队
        if (sTts == null || sTts.speak(text, TextToSpeech.QUEUE_ADD, null) != TextToSpeech.SUCCESS) {
            synchronized (sPending) {
                sPending.add(text);
            }
        }
    }
}
