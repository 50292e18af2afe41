/*
 * Carries one position and an insert-or-remove flag into a single adapter notification, so the
 * call can be handed to anything that runs a Runnable later.
 */
package app.sytetec.utils;

import android.support.v7.widget.RecyclerView;

/**
 * Runnable to notify RecyclerView adapter about insert or delete change.
 */
public class AdapterChangeRunnable implements Runnable {
    private RecyclerView.Adapter adapter;
    private int position;
    private boolean isInsert;
    public AdapterChangeRunnable(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }
    public void setPosition(int position){
        this.position = position;
    }
    public void setIsInsert(boolean isInsert){
        this.isInsert = isInsert;
    }

    /**
     * Reads the fields when it runs, not when it is queued, so the setters must be called first.
     * With neither setter called, it reports a removal at position 0, and changing them before a
     * queued run executes changes what that run reports.
     */
    @Override
    public void run() {
        if(isInsert){
            adapter.notifyItemInserted(position);
        }else {
            adapter.notifyItemRemoved(position);
        }
    }
}
