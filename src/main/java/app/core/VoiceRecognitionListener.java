/*
 * Feeds Android speech-recognizer callbacks into a leanback SearchBar. onReadyForSpeech puts the
 * SpeechOrbView into its listening look and posts a PostedAction with lb_voice_open. onRmsChanged
 * drives the orb's sound level while audio arrives. onPartialResults streams recognized text into
 * the bar's SearchEditText with an animated reveal. onResults and onError then end the session by
 * posting the lb_voice_success or lb_voice_failure action through the bar's q.
 */
package app.core;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.TextUtils;
import android.view.View;

import androidx.leanback.widget.SearchBar;
import androidx.leanback.widget.SearchEditText;
import androidx.leanback.widget.SpeechOrbView;

import com.melratec.ttv.R;

import java.util.ArrayList;
import java.util.regex.Matcher;

public final class VoiceRecognitionListener implements RecognitionListener {
    public final SearchBar searchBar;

    public VoiceRecognitionListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    /**
     * The beginning, buffer, end-of-speech and event callbacks are ignored.
     */
    @Override
    public final void onBeginningOfSpeech() {
    }

    @Override
    public final void onBufferReceived(byte[] buffer) {
    }

    @Override
    public final void onEndOfSpeech() {
    }

    @Override
    public final void onError(int error) {
        int flag;
        switch (error) {
            case 1:
                flag = SearchBar.ag;
                break;
            case 2:
                flag = SearchBar.ag;
                break;
            case 3:
                flag = SearchBar.ag;
                break;
            case 4:
                flag = SearchBar.ag;
                break;
            case 5:
                flag = SearchBar.ag;
                break;
            case 6:
                flag = SearchBar.ag;
                break;
            case 7:
                flag = SearchBar.ag;
                break;
            case 8:
                flag = SearchBar.ag;
                break;
            case 9:
                flag = SearchBar.ag;
                break;
            default:
                flag = SearchBar.ag;
                break;
        }
        // Whatever the error code, the outcome is the same: b() is called on the bar and a
        // PostedAction carrying lb_voice_failure is posted through q.
        SearchBar bar = this.searchBar;
        bar.b();
        bar.q.post(new PostedAction(R.raw.lb_voice_failure, 3, bar));
    }

    @Override
    public final void onEvent(int eventType, Bundle bundle) {
    }

    @Override
    public final void onPartialResults(Bundle bundle) {
        // Entry 0 of results_recognition is the stable text, and entry 1, when present, is extra
        // text appended after it. A missing or empty list changes nothing.
        ArrayList<String> stringArrayList = bundle.getStringArrayList("results_recognition");
        if (stringArrayList != null && stringArrayList.size() != 0) {
            String text = stringArrayList.get(0);
            String extra = null;
            if (stringArrayList.size() > 1) {
                extra = stringArrayList.get(1);
            }
            SearchEditText searchEditText = this.searchBar.c;
            if (text == null) {
                text = "";
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            if (extra != null) {
                int length = spannableStringBuilder.length();
                spannableStringBuilder.append(extra);
                // Each TOKEN_PATTERN match in the extra text gets a PendingCharSpan holding the
                // match's first character and absolute offset. Offsets shift by the stable text's
                // length: with stable text "hello", a match at 0..3 spans 5..8. Flag 33 is
                // SPAN_EXCLUSIVE_EXCLUSIVE.
                Matcher matcher = StreamingText.TOKEN_PATTERN.matcher(extra);
                while (matcher.find()) {
                    int start = matcher.start() + length;
                    int end = matcher.end() + length;
                    spannableStringBuilder.setSpan(new PendingCharSpan(searchEditText, extra.charAt(matcher.start()), start), start, end, 33);
                }
            }
            searchEditText.f = Math.max(text.length(), searchEditText.f);
            searchEditText.setText(new SpannedString(spannableStringBuilder));
            searchEditText.bringPointIntoView(searchEditText.length());
            // Any running reveal animator is cancelled so that a new partial result restarts the
            // reveal from the current stream position instead of racing an old one.
            ObjectAnimator running = searchEditText.g;
            if (running != null) {
                running.cancel();
            }
            int streamPosition = searchEditText.getStreamPosition();
            int textLength = searchEditText.length();
            // Animates STREAM_POSITION from its current value to the full text length at 50 ms per
            // unrevealed character, so 12 remaining characters take 600 ms. The ObjectAnimator is
            // created once and then reused.
            int remaining = textLength - streamPosition;
            if (remaining > 0) {
                if (searchEditText.g == null) {
                    ObjectAnimator animator = new ObjectAnimator();
                    searchEditText.g = animator;
                    animator.setTarget(searchEditText);
                    searchEditText.g.setProperty(StreamingText.STREAM_POSITION);
                }
                searchEditText.g.setIntValues(streamPosition, textLength);
                searchEditText.g.setDuration(remaining * 50L);
                searchEditText.g.start();
            }
        }
    }

    @Override
    public final void onReadyForSpeech(Bundle bundle) {
        // Resets the orb for listening: orb colors, the search-mic icon and a scale of 1.0 on its
        // inner view, before lb_voice_open is posted.
        SearchBar bar = this.searchBar;
        SpeechOrbView speechOrbView = bar.d;
        speechOrbView.setOrbColors(speechOrbView.ad);
        speechOrbView.setOrbIcon(speechOrbView.getResources().getDrawable(R.drawable.lb_ic_search_mic));
        speechOrbView.a(true);
        speechOrbView.v = false;
        speechOrbView.b();
        View view = speechOrbView.e;
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
        speechOrbView.af = 0;
        speechOrbView.ag = true;
        bar.q.post(new PostedAction(R.raw.lb_voice_open, 3, bar));
    }

    @Override
    public final void onResults(Bundle bundle) {
        // Entry 0 of the list becomes the final query, stored on the bar and set in its edit text.
        // A null list skips this, but b() and the lb_voice_success post happen in either case.
        ArrayList<String> stringArrayList = bundle.getStringArrayList("results_recognition");
        SearchBar bar = this.searchBar;
        if (stringArrayList != null) {
            String text = stringArrayList.get(0);
            bar.f = text;
            bar.c.setText(text);
            TextUtils.isEmpty(bar.f);
        }
        bar.b();
        bar.q.post(new PostedAction(R.raw.lb_voice_success, 3, bar));
    }

    @Override
    public final void onRmsChanged(float f) {
        // Scales the RMS reading by 10 for the orb's sound level and clamps negatives to 0, so 2.5
        // gives 25 and -2 gives 0.
        this.searchBar.d.setSoundLevel(f < 0.0f ? 0 : (int) (f * 10.0f));
    }
}
