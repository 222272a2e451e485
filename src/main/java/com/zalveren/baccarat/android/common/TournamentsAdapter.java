/*
 * Supplies tournament rows from a list of TournamentInfo, showing each tournament's name, maximum
 * buy-in in short form with a dollar sign, online player count and a tier coin image. Rows are
 * recycled through a ViewHolder tag, and an optional typeface is applied to all three text fields.
 */
package com.zalveren.baccarat.android.common;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mw.libgdxgeneral.Utils;
import com.zalveren.baccarat.android.R;
import com.zalveren.baccarat.android.data.TournamentInfo;

import java.util.ArrayList;

public class TournamentsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * Indexed by getTournamentCoins; any value above 3 uses the last image, e.g. 5 shows
     * tournament_ultimate.
     */
    int[] tournamentcoins = { R.drawable.tournament_mini, R.drawable.tournament_small,
            R.drawable.tournament_mega, R.drawable.tournament_ultimate };

    Activity act;
    /**
     * Kept by reference, so changes made by the caller appear after notifyDataSetChanged.
     */
    ArrayList tournamentsList;
    Typeface tf;

    public TournamentsAdapter(Activity act, ArrayList tournamentsList, Typeface tf) {

        this.act = act;
        this.tournamentsList = tournamentsList;
        this.tf = tf;
    }

    @Override
    public int getCount() {
        return tournamentsList.size();
    }

    @Override
    public Object getItem(int position) {
        return tournamentsList.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final TournamentInfo rowItem = (TournamentInfo) getItem(position);

        if (convertView == null) {
            vi = act.getLayoutInflater().inflate(R.layout.tournament_mainrow, null);
            ViewHolder holder = new ViewHolder();

            holder.name = (TextView) vi.findViewById(R.id.name);
            holder.buyins = (TextView) vi.findViewById(R.id.buyins);
            holder.playtime = (TextView) vi.findViewById(R.id.playtime);
            holder.image = (ImageView) vi.findViewById(R.id.image);

            vi.setTag(holder);
        }

        // Read for both new and recycled views, so every row is fully refilled for its position.
        ViewHolder holder = (ViewHolder) vi.getTag();
        holder.name.setText(rowItem.getTournamentName());
        holder.buyins.setText("$" + Utils.convertToShortForm(rowItem.getMaxBuyIn()));
        holder.playtime.setText(rowItem.getOnlinePlayers() + " Online");

        if (tf != null) {
            holder.name.setTypeface(tf);
            holder.buyins.setTypeface(tf);
            holder.playtime.setTypeface(tf);
        }

        if (rowItem.getTournamentCoins() > tournamentcoins.length - 1) {
            holder.image.setImageResource(tournamentcoins[tournamentcoins.length - 1]);
        } else {
            holder.image.setImageResource(tournamentcoins[rowItem.getTournamentCoins()]);
        }

        return vi;
    }

    /**
     * Formats seconds as minutes and padded seconds, e.g. 125 gives "2:05m", 45 gives "45s" and 7
     * gives "07s".
     */
    String calculatetime(int seconds) {
        int minutes = seconds / 60;
        int remainingseconds = seconds % 60;
        String add = remainingseconds + "";
        if (remainingseconds < 10) {
            add = "0" + remainingseconds;
        }

        String timeLabel;

        if (seconds > 59) {
            timeLabel = minutes + ":" + add + "m";
        } else {
            timeLabel = add + "s";

        }

        return timeLabel;
    }

    class ViewHolder {
        public TextView name;
        public TextView buyins;
        public TextView playtime;
        public ImageView image;

    }

    /**
     * Clicks are accepted but do nothing here.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

    }

}
