/*
 * create binds an activity. showSelectionDialog builds a titleless Dialog from
 * R.layout.dialog_core_list, sets the title text, fills the list with the item strings through an
 * ArrayAdapter and shows it. A tap dismisses the dialog before calling the listener with the row's
 * position and id.
 */
package app.sytetec.circle.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.sytetec.R;

/**
 * A titled list to pick one entry from; a tap closes it and reports the entry.
 */
public class ListDialog {

    public interface ItemClickListener {
        void onItemSelected(int position, int itemId);
    }

    private final Activity activity;

    private ListDialog(Activity activity) {
        this.activity = activity;
    }

    public static ListDialog create(Activity activity) {
        return new ListDialog(activity);
    }

    public void showSelectionDialog(String title, ArrayList<String> items, final ItemClickListener listener) {
        final Dialog dialog = new Dialog(activity);
        // This must come before setContentView, because requesting a window feature after content
        // is set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_core_list);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        ListView list = (ListView) dialog.findViewById(R.id.dialog_list);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // For an ArrayAdapter the row id equals the position, so both arguments carry the
                // same number; tapping the third entry gives (2, 2). A null listener makes the tap
                // throw.
                listener.onItemSelected(position, (int) id);
            }
        });
        dialog.show();
    }
}
