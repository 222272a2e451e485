package com.scoreloop.client.android.ui.component.score;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.ui.R;
import com.scoreloop.client.android.ui.component.base.ComponentActivity;
import com.scoreloop.client.android.ui.util.ImageDownloader;

import java.util.ArrayList;

/**
 * Every row shows the session user's image and name; only the score text differs between rows.
 */
public class MWBBScoresAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Holds Score objects; getView casts each item to Score.
     */
    private ArrayList     scoresList;

    public MWBBScoresAdapter(Context context) {
        this.context = context;
        scoresList = new ArrayList();

    }

    @Override
    public int getCount() {
        return scoresList.size();
    }

    public void clear() {
        scoresList.clear();
    }

    /**
     * Replace the current scores with the given list
     * 
     * @param object list of scores, may be null
     */
    public void add(ArrayList object) {
        scoresList.clear();
        if (object != null) {
            scoresList.addAll(object);
        }
    }

    /**
     * Get Drawable that is used while images is loading
     * 
     * @return Drawable that represents loading icon
     */
    protected Drawable getDrawableLoading() {
        return context.getResources().getDrawable(R.drawable.sl_icon_games_loading);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        

        View rowView = convertView;

        ImageView image;
        TextView name;
        TextView scores;

        // A recycled row's views are looked up again on each call, since no holder is kept.
        if (rowView != null) {
            image = (ImageView) rowView.findViewById(R.id.sl_icon);
            name = (TextView) rowView.findViewById(R.id.sl_list_item_score_title);
            scores = (TextView) rowView.findViewById(R.id.sl_list_item_score_result);
        } else {
            // 1. Create a new view
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.sl_list_item_score, parent, false);

            // 2. Find various views
            image = (ImageView) rowView.findViewById(R.id.sl_icon);
            name = (TextView) rowView.findViewById(R.id.sl_list_item_score_title);
            scores = (TextView) rowView.findViewById(R.id.sl_list_item_score_result);
        }

        {
            // 3. Set Image & Image Loading
            String imageUrl = ((ComponentActivity) context).getSessionUser().getImageUrl();
            final ImageView imageView = image;

            // With a null URL no download starts, and a recycled row keeps the image it already
            // had.
            if (imageUrl != null) {
                ImageDownloader.downloadImage(imageUrl, getDrawableLoading(), imageView, null);
            }

            // 4. Set User Name
            name.setText(((ComponentActivity) context).getSessionUser().getDisplayName());

            // 5. Set User Scores
            Score obj = (Score) getItem(position);
            // minorResult selects the mode: 1 or more is Career, -1, -2 and -3 are Quick Match
            // lengths. For result 1200 with minorResult -2 the text is "1200 in Quick Match(1
            // Min)". Any other value shows the result alone.
            if(obj.getMinorResult().intValue()>=1)
            	scores.setText(String.valueOf(obj.getResult().intValue()) + " in level " + String.valueOf(obj.getLevel().intValue()) + "(Career)");
            else if(obj.getMinorResult().intValue()==-1){
            	scores.setText(String.valueOf(obj.getResult().intValue()) + " in " + "Quick Match(30 sec)");
            }else if(obj.getMinorResult().intValue()==-2){
            	scores.setText(String.valueOf(obj.getResult().intValue()) + " in " + "Quick Match(1 Min)");
            }else if(obj.getMinorResult().intValue()==-3){
            	scores.setText(String.valueOf(obj.getResult().intValue()) + " in " + "Quick Match(2 Mins)");
            }else{
            	scores.setText(String.valueOf(obj.getResult().intValue()));
            }
        }

        return rowView;
    }

    @Override
    public Object getItem(int location) {
        return scoresList.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }
}
