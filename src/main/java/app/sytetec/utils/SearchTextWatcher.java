/*
 * Watches an EditText and delays search requests during typing. Each text change cancels the
 * previous pending search and posts a new one after a wait, so only the last text within that wait
 * reaches onSearchQuery. Both thresholds start at 0, so until their setters are called, every
 * change, even to empty text, is posted with no delay.
 */
package app.sytetec.utils;

import android.os.Handler;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class SearchTextWatcher implements SearchView.OnQueryTextListener, TextWatcher {

    public interface SearchCallbacks {
        void onSearchQuery(String query);
        void onTypingStarted();
    }


    private EditText mEditTextView;
    private SearchView mSearchView;

    private SearchCallbacks mSearchCallbacks;

    private Handler mHandler;
    private Runnable mPerformSearchRunnable;

    private int mSuggestCountThreshold;
    private int mSuggestWaitThreshold;





    public SearchTextWatcher(EditText editText, SearchCallbacks callbacks) {
        mEditTextView = editText;
        mSearchCallbacks = callbacks;

        // Binds to the Looper of the constructing thread, which must have one; posted searches run
        // on that thread.
        mHandler = new Handler();

        mEditTextView.addTextChangedListener(this);
    }

    public void detachFromEditText() {
        mEditTextView.removeTextChangedListener(this);
    }

    /**
     * The constructor has already registered this watcher, so call this only after
     * detachFromEditText.
     */
    public void attachToEditText() {
        mEditTextView.addTextChangedListener(this);
    }

    public void setSuggestCountThreshold(int suggestCountThreshold) {
        mSuggestCountThreshold = suggestCountThreshold;
    }

    public void setSuggestWaitThreshold(int suggestWaitThreshold) {
        mSuggestWaitThreshold = suggestWaitThreshold;
    }

    /**
     * Removes only the latest runnable, which is the only one that can still be pending, since
     * this call comes before every post.
     */
    private void cancelPendingSearch() {
        if (mPerformSearchRunnable != null) {
            mHandler.removeCallbacks(mPerformSearchRunnable);
        }
    }

    private Runnable createSearchRunnable(final String query) {
        return new Runnable() {
            @Override
            public void run() {
                if (mSearchCallbacks != null) {
                    mSearchCallbacks.onSearchQuery(query);
                }
            }
        };
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Fires on every non-empty change, not just the first keystroke.
        if (mSearchCallbacks != null && s != null && s.length() > 0) {
            mSearchCallbacks.onTypingStarted();
        }

        cancelPendingSearch();

        // With a count threshold of 3 and a wait of 500 ms, typing "ab" cancels any pending search
        // and posts nothing, and "abc" posts a search. Typing "abcd" within 500 ms cancels that
        // search, so only "abcd" is delivered.
        if (s != null && s.length() >= mSuggestCountThreshold) {
            mPerformSearchRunnable = createSearchRunnable(s.toString());
            mHandler.postDelayed(mPerformSearchRunnable, mSuggestWaitThreshold);
        }
    }

}
