/*
 * Binds a list of MatchInfo records to RecyclerView rows, one row per entry. Each row shows the
 * teams, date and time, and takes its state from the record. A locked match hides the score and
 * odds, shows the gem cost and gets a BuyTipClickListener. An unlocked match shows score, odds and
 * a won, lost or waiting status, and gets a listener that does nothing. The list, presenter and
 * context are shared with the click listeners, and UnlockCallback later clears a record's locked
 * flag and asks the adapter to rebind that position.
 */
package app.match;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrotra.R;
import com.belrotra.models.MatchInfo;

import java.util.ArrayList;

import tips.ui.TipsPresenter;

public class MatchAdapter extends RecyclerView.Adapter<MatchAdapter.MatchViewHolder> {

    public LayoutInflater inflater;
    /**
     * The caller's list is kept by reference, so edits to its records, such as clearing locked,
     * show up on the next bind of that row.
     */
    public ArrayList<MatchInfo> matches;
    /**
     * BuyTipClickListener reads this to reach the fragment and to build the purchase callback.
     */
    public TipsPresenter presenter;
    public Context context;

    public MatchAdapter(final Context context, final ArrayList<MatchInfo> matches, final TipsPresenter presenter) {
        inflater = LayoutInflater.from(context);
        this.matches = matches;
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size; an empty list shows no rows.
        return matches.size();
    }

    @Override
    public MatchViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = inflater.inflate(R.layout.match_item, parent, false);
        return new MatchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MatchViewHolder holder, final int position) {
        MatchInfo info = matches.get(position);
        // Only sport_type 1 gets the football icon; any other value, including an unknown one,
        // falls through to basketball.
        if (info.sport_type == 1) {
            holder.sportIcon.setImageResource(R.drawable.football);
        } else {
            holder.sportIcon.setImageResource(R.drawable.basketball);
        }

        holder.homeTeamText.setText(info.sport_team0_name);
        holder.awayTeamText.setText(info.sport_team1_name);
        holder.dateView.setText(info.sport_date);
        holder.clockView.setText(info.sport_time);

        // Visibility, status icon, background, status text and click listener are set in both
        // branches, because a recycled holder bound as locked may later be rebound as unlocked, or
        // the reverse.
        if (info.locked == 1) {
            holder.scoreText.setVisibility(View.INVISIBLE);
            holder.oddsLayout.setVisibility(View.INVISIBLE);
            holder.gemLayout.setVisibility(View.VISIBLE);
            // The cost is turned into a string so that setText gets text rather than an int, which
            // TextView would read as a resource id.
            holder.gemCostText.setText("" + info.sport_gem);
            holder.statusLayout.setBackgroundResource(R.drawable.match_waiting_bg);
            holder.statusText.setText("TAP ON TO UNLOCK MATCH TIP");
            // The position captured here is the one UnlockCallback rebinds after a successful
            // purchase.
            holder.mainLayout.setOnClickListener(new BuyTipClickListener(this, info, position, holder));
            holder.statusIcon.setImageResource(R.drawable.locked);
        } else {
            holder.scoreText.setVisibility(View.VISIBLE);
            holder.oddsLayout.setVisibility(View.VISIBLE);
            holder.gemLayout.setVisibility(View.INVISIBLE);
            holder.oddsText.setText(info.sport_bet_rate);

            //status and bg
            if (info.sport_status == 1) {
                holder.statusIcon.setImageResource(R.drawable.won);
                holder.statusLayout.setBackgroundResource(R.drawable.match_win_bg);
            } else if (info.sport_status == 2) {
                holder.statusLayout.setBackgroundResource(R.drawable.match_lost_bg);
                holder.statusIcon.setImageResource(R.drawable.lost);
            } else {
                holder.statusIcon.setImageResource(R.drawable.waiting);
                holder.statusLayout.setBackgroundResource(R.drawable.match_waiting_bg);
            }

            holder.statusText.setText(info.sport_bet_type);
            // Scores of 2 and 1 render as "2 - 1".
            holder.scoreText.setText(info.sport_team0_score + " - " + info.sport_team1_score);
            // Replaces any purchase listener a recycled holder still carries from a locked bind,
            // so tapping an unlocked row does nothing.
            holder.mainLayout.setOnClickListener(NoOpClickListener.instance);
        }

    }

    /**
     * Looks up the row's child views once per inflated view, so binding does not repeat
     * findViewById calls.
     */
    public class MatchViewHolder extends RecyclerView.ViewHolder {

        public TextView clockView;
        public TextView dateView;
        public TextView homeTeamText;
        public TextView awayTeamText;
        public TextView scoreText;
        public TextView oddsText;
        public TextView gemCostText;
        public TextView statusText;
        public RelativeLayout statusLayout;
        public RelativeLayout oddsLayout;
        public RelativeLayout mainLayout;
        public ImageView sportIcon;
        public ImageView statusIcon;
        public LinearLayout gemLayout;

        public MatchViewHolder(final View itemView) {
            super(itemView);
            clockView = itemView.findViewById(R.id.time_clock);
            dateView = itemView.findViewById(R.id.time_date);
            statusText = itemView.findViewById(R.id.win_lose_unlock_tv);
            homeTeamText = itemView.findViewById(R.id.team_one);
            awayTeamText = itemView.findViewById(R.id.team_two);
            scoreText = itemView.findViewById(R.id.score);
            oddsText = itemView.findViewById(R.id.odds_tv);
            gemCostText = itemView.findViewById(R.id.gem_cost);
            statusLayout = itemView.findViewById(R.id.win_lose_unlock);
            oddsLayout = itemView.findViewById(R.id.odds);
            mainLayout = itemView.findViewById(R.id.main_layout);
            sportIcon = itemView.findViewById(R.id.football_basketball);
            statusIcon = itemView.findViewById(R.id.status_icon);
            gemLayout = itemView.findViewById(R.id.gem_layout);
        }
    }
}
