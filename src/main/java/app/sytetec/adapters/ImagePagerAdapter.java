/*
 * Feeds a ViewPager with zoomable image pages built from a list of image paths and an optional
 * parallel list of captions. Each page is inflated in instantiateItem and handed to Picasso.
 * Picasso loads http and https paths as URLs and any other path as a local file, and a failed load
 * writes an error message into the page. Pages are added to and removed from the container here,
 * and the page view itself is the key object that isViewFromObject checks by identity.
 */
package app.sytetec.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.widgets.TouchImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * This pagerAdapter will hold and set the images in viewpager.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private Activity activity;
    private final LayoutInflater layoutInflater;
    private ArrayList<String> imagesList;
    private final ArrayList<String> caption;

    public ImagePagerAdapter(Activity activity, ArrayList<String> imagesList,ArrayList<String> caption) {
        this.activity = activity;
        this.imagesList = imagesList;
        this.caption = caption;
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = layoutInflater.inflate(R.layout.list_item_custom_field_image, container, false);

        final String imagePath = imagesList.get(position);
        final TouchImageView imgSnapshot = (TouchImageView) view
                .findViewById(R.id.imgSnapshot);
        final TextView infoText = (TextView) view
                .findViewById(R.id.tvInformation);
        final TextView captionText=(TextView)view.findViewById(R.id.tvCaptions);
        // A caption is shown only when the caption list exists and its entry at this position is
        // non-empty, so that list must have at least as many entries as the image list. Tapping
        // the image then toggles the caption between VISIBLE and GONE.
        if(caption!=null&&!caption.get(position).isEmpty())
        {
            captionText.setVisibility(View.VISIBLE);
            captionText.setText(caption.get(position));
            imgSnapshot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    captionText.setVisibility(captionText.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
                }
            });
        }

        // A null path skips Picasso and leaves the image empty with a fixed message.
        if (imagePath == null) {
            infoText.setText("Could not load image.");
        } else {

            Callback picassoCallback = new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    infoText.setText(activity.getString(R.string.internet_connectivity_issue_text));
                }
            };

            if (imagePath.startsWith("http://")
                    || imagePath.startsWith("https://")) {

                Picasso.with(activity).load(imagePath).into(imgSnapshot, picassoCallback);
            } else {
                Picasso.with(activity).load(new File(imagePath)).into(imgSnapshot, picassoCallback);
            }


        }

        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return imagesList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * POSITION_NONE tells ViewPager that every existing page is stale. After notifyDataSetChanged,
     * all pages are destroyed and instantiated again.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }
}
