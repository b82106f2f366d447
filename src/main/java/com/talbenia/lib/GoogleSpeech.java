/*
 * Starts one free-form speech recognition for each input call, with a fresh SpeechRecognizer each
 * time. The Listener holds that recognizer and destroys it on the first result or error, so each
 * recognizer serves a single session. Only the first entry of the results list, the best match,
 * reaches the callback. Errors and empty results call nothing.
 */
package com.talbenia.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.List;

/**
 * Speech input through Android's speech recognizer. The best match reaches the callback.
 */
public class GoogleSpeech {
    public interface Callback {
        void onSuccess(String result);
    }

    public static void input(Context context, Callback callback) {
        // SpeechRecognizer methods must be called from the main thread, so input has to be called
        // there too.
        SpeechRecognizer recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        recognizer.setRecognitionListener(new Listener(recognizer, callback));

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizer.startListening(intent);
    }

    private static class Listener implements RecognitionListener {
        private final SpeechRecognizer recognizer;
        private final Callback callback;

        Listener(SpeechRecognizer recognizer, Callback callback) {
            this.recognizer = recognizer;
            this.callback = callback;
        }

        @Override
        public void onResults(Bundle results) {
            // Destroyed before the callback runs, so the callback can start a new input without
            // two recognizers alive at once.
            recognizer.destroy();
            List<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (matches != null && !matches.isEmpty())
                callback.onSuccess(matches.get(0));
        }

        @Override
        public void onError(int error) {
            // An error ends the session quietly, and the callback is not told.
            recognizer.destroy();
        }

        @Override
        public void onReadyForSpeech(Bundle params) {}

        @Override
        public void onBeginningOfSpeech() {}

        @Override
        public void onRmsChanged(float rmsdB) {}

        @Override
        public void onBufferReceived(byte[] buffer) {}

        @Override
        public void onEndOfSpeech() {}

        @Override
        public void onPartialResults(Bundle partialResults) {}

        @Override
        public void onEvent(int eventType, Bundle params) {}
    }
}
