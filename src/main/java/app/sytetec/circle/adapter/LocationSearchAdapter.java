/*
 * Lists place-prediction descriptions, one text row each, and reports the tapped text to an
 * optional listener.
 */
package app.sytetec.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.circle.models.GooglePredictionResponse;

import java.util.List;

public class LocationSearchAdapter extends RecyclerView.Adapter<LocationSearchAdapter.PredictionViewHolder> {

    /**
     * Held by reference and never null-checked, so it must be non-null. The owner must notify the
     * adapter after changing it.
     */
    List<GooglePredictionResponse.Prediction> predictions;
    LayoutInflater inflater;

    /**
     * When this is unset, taps on rows are ignored.
     */
    private OnLocationSelectedListener mOnLocationSelectedListener;

    public interface OnLocationSelectedListener {
        void onLocationSelected(String location);
    }

    public void setOnLocationSelectedListener(OnLocationSelectedListener onLocationSelectedListener) {
        this.mOnLocationSelectedListener = onLocationSelectedListener;
    }

    public LocationSearchAdapter(Context context,List<GooglePredictionResponse.Prediction> predictions) {
        inflater = LayoutInflater.from(context);
        this.predictions = predictions;
    }

    @Override
    public PredictionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.circle_item_search_location,parent,false);
        PredictionViewHolder holder = new PredictionViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final PredictionViewHolder holder, int position) {
        GooglePredictionResponse.Prediction prediction = predictions.get(position);
        holder.addressText.setText(prediction.description);
        // The listener gets the text read back from the row and trimmed, not the prediction
        // object.
        holder.addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if (mOnLocationSelectedListener!=null)
                   mOnLocationSelectedListener.onLocationSelected(holder.addressText.getText().toString().trim());
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so additions show only after a notify call.
        return predictions.size();
    }

    class PredictionViewHolder extends RecyclerView.ViewHolder {
        public TextView addressText;

        public PredictionViewHolder(View itemView) {
            super(itemView);
            addressText = (TextView) itemView.findViewById(R.id.tvAddress);
        }
    }
}
