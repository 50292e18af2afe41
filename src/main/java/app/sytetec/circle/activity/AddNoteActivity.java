/*
 * Lets the user edit one note passed in the "note" extra and returns the edited text to the caller
 * as a "note" extra with RESULT_OK. The keyboard's search, done or Enter key runs the same handler
 * as a tap on the done button, so there is a single exit path that sets a result. The cross closes
 * the screen without setting a result.
 */
package app.sytetec.circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.activities.AbstractDodoActivity;

public class AddNoteActivity extends AbstractDodoActivity {

    private EditText etAddNote;
    private Button btnDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_add_note);
        etAddNote = (EditText) findViewById(R.id.etAddNote);
        btnDone = (Button) findViewById(R.id.btnDone);

        etAddNote.setText(getIntent().getStringExtra("note"));
        // Selecting all on focus means that typing replaces the prefilled note instead of
        // appending to it.
        etAddNote.setSelectAllOnFocus(true);
        etAddNote.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter is matched only on ACTION_DOWN, so the following key-up does not fire the
                // button a second time. The event can be null for soft-keyboard actions, which is
                // why it is null-checked.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    btnDone.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDone:
                Intent i = new Intent();
                i.putExtra("note", etAddNote.getText().toString());
                setResult(Activity.RESULT_OK, i);
                onBackPressed();
                break;

            case R.id.ivCross:
                onBackPressed();
                break;
        }
    }
}
