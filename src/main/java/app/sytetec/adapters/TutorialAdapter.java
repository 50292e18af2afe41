/*
 * Builds tutorial rows of two kinds for a RecyclerView: header rows labelled "Topic" plus their
 * position, and topic rows with a fixed title whose taps go to a TutorialClickListener.
 * onCreateViewHolder picks the layout from the view type, and onBindViewHolder picks the binding
 * from the holder's class, so the two stay matched. The adapter holds no list of its own.
 * getItemCount and getItemViewType decide how many rows exist and which kind each is, and refresh
 * only asks the RecyclerView to rebind.
 */
package app.sytetec.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sytetec.R;

public class TutorialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Activity activity;
    private TutorialClickListener tutorialClick;
    private int viewType = 0;
    /**
     * Type 1 produces a header row; any other type, including TYPE_MAIN_VIEW's 0, produces a topic
     * row.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_MAIN_VIEW = 0;

    public interface TutorialClickListener
    {
        void onTopicClick(int position);
    }

    public TutorialAdapter(Activity activity, TutorialClickListener onFilterClickListener)
    {
        this.activity = activity;
        this.tutorialClick = onFilterClickListener;
    }

    public void refresh()
    {
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (viewType == TYPE_HEADER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_tutorial_hearder, parent, false);
            return new HeaderViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_tutorial_main, parent, false);
            return new VideoViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {

        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            // The header text uses the adapter position, so a header at position 3 reads "Topic
            // 3".
            viewHolder.headerText.setText("Topic " + position);
        } else {
            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            // The tap listener reads the position back from this tag and passes it to
            // onTopicClick.
            viewHolder.mainLayout.setTag(position);
            viewHolder.videoText.setText("Vinyl Banners With Its Different Types Kinds And Applications");

            viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    tutorialClick.onTopicClick(position);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount()
    {
        return 0;
    }

    /**
     * Holds the clickable layout and title text of one topic row.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder
    {
        public TextView videoText;
        public RelativeLayout mainLayout;

        public VideoViewHolder(View itemView)
        {
            super(itemView);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.main_layout);
            videoText = (TextView) itemView.findViewById(R.id.video_text_view);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder
    {
        public TextView headerText;

        public HeaderViewHolder(View itemView)
        {
            super(itemView);
            headerText = (TextView) itemView.findViewById(R.id.header_text_view);
        }
    }

}
