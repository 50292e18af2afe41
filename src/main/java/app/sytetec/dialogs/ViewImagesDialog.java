/*
 * Shows a list of images in a full-screen paging dialog with a title bar and a back control.
 * Builder collects the images, optional captions, start page and title, and build fills in a
 * default title before buildDialog creates the Dialog and pager; show then displays it. Paging
 * keeps currentItem matched to the visible page, and dismiss drops the Dialog, so a later show
 * does nothing.
 */
package app.sytetec.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.adapters.ImagePagerAdapter;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppUtils;

import java.util.ArrayList;

public class ViewImagesDialog {

    private static final String TAG = "a";

    // List to show dialog items
    private ArrayList<String> imagesList = new ArrayList<>();
    /**
     * Passed to the adapter along with the images; stays null unless setCaptions is called.
     */
    private ArrayList<String> captionList;
    /**
     * The start page at build time, then updated to each selected page while paging.
     */
    private int currentItem;

    // Dialog title
    private String title;

    // Dialog UI
    private Dialog mDialog;
    private TextView tvTitle;
    private RelativeLayout rlActionBar;

    // Activity context from which dialog is instantiated
    private Activity activity;

    /**
     * Set from the activity when it implements ViewImagesListener.
     */
    private ViewImagesListener listener;

    private Bundle backpack;

    private int purpose;

    public static class Builder {

        private ViewImagesDialog viewImagesDialog;

        public Builder(Activity activity) {
            this.viewImagesDialog = new ViewImagesDialog();
            this.viewImagesDialog.activity = activity;
            if (activity instanceof ViewImagesListener) {
                this.viewImagesDialog.listener = (ViewImagesListener) activity;
            }
        }

        public Builder setTitle(String title) {
            this.viewImagesDialog.title = title;
            return this;
        }

        public Builder setCurrentItem(int currentItem) {
            this.viewImagesDialog.currentItem = currentItem;
            return this;
        }

        /**
         * The title falls back to a string resource when unset; every setter must run before
         * build, because the dialog is created here from the stored values.
         */
        public ViewImagesDialog build() {
            viewImagesDialog.title = AppUtils.valueOrFallback(viewImagesDialog.title, viewImagesDialog.activity.getString(R.string.view_images_text));
            return viewImagesDialog.buildDialog();
        }

        public Builder setImages(ArrayList<String> images) {
            // Replaces the default empty list with the caller's list.
            this.viewImagesDialog.imagesList = images;
            return this;
        }

        public Builder setCaptions(ArrayList<String> captions) {
            this.viewImagesDialog.captionList = captions;
            return this;
        }
    }

    private ViewImagesDialog buildDialog() {

        try {
            // Translucent theme with 0.6 dim and a custom window animation; setCancelable(true)
            // lets back close this dialog.
            mDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
            mDialog.setContentView(R.layout.dialog_view_images);

            Window window = mDialog.getWindow();
            window.getAttributes().dimAmount = 0.6f;
            window.getAttributes().windowAnimations = R.style.CustomDialog;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            mDialog.setCancelable(true);

            tvTitle = (TextView) mDialog.findViewById(R.id.tvTitle);
            tvTitle.setText(title);
            rlActionBar = (RelativeLayout) mDialog.findViewById(R.id.rlActionBar);

            mDialog.findViewById(R.id.rlBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            // Sets the heading before the pager is set up.
            updateTitle(currentItem);

            ViewPager vpOffers = (ViewPager) mDialog.findViewById(R.id.vpImages);
            vpOffers.setAdapter(new ImagePagerAdapter(activity, imagesList, captionList));
            // The start page is set after the adapter because a pager with no adapter has no pages
            // to move to.
            vpOffers.setCurrentItem(currentItem);

            vpOffers.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override public void onPageScrolled(int i, float v, int i2) {
                }

                @Override public void onPageSelected(int i) {
                    // Refreshes the heading and keeps currentItem equal to the page now shown.
                    updateTitle(i);
                    currentItem = i;
                }

                @Override public void onPageScrollStateChanged(int i) {
                }
            });

        } catch (Exception e) {
            // Setup failures are logged at info level and the instance is still returned; show
            // works only if mDialog was assigned.
            AppLogger.logInfo(TAG, "init(): " + e);
        }

        return this;
    }

    /**
     * Sets the heading to the dialog title, so every page shows the same text.
     */
    private void updateTitle(int position) {
        String title = this.title;
        tvTitle.setText(title);
    }

    public void show() {
        if (activity != null && mDialog != null) {
            try {
                mDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dismiss the dialog
     */
    public void dismiss() {
        // Acts only on a showing dialog and clears the reference, so it cannot be shown again
        // without a new build.
        if (activity != null && mDialog != null && mDialog.isShowing()) {
            try {
                mDialog.dismiss();
                mDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Declares no methods; an activity implementing it is only stored as the listener.
     */
    public interface ViewImagesListener {

    }
}
