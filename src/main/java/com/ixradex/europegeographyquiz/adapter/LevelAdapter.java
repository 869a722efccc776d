/*
 * Shows quiz levels in a grid of four columns, each cell giving the level number, an open or
 * closed background and up to three result stars. Tapping an open cell starts the map, flag or
 * capital quiz activity chosen by mode and passes the level number under the "level" extra. Which
 * cells are closed is worked out from lastLevel and the row each cell falls in. Every bind resets
 * the listener, background and stars so recycled holders show only the current level's state.
 */
package com.ixradex.europegeographyquiz.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixradex.europegeographyquiz.R;
import com.ixradex.europegeographyquiz.activity.CapitalQuizActivity;
import com.ixradex.europegeographyquiz.activity.FlagQuizActivity;
import com.ixradex.europegeographyquiz.activity.MapQuizActivity;
import com.ixradex.europegeographyquiz.model.Level;

import java.util.List;

public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.ViewHolder> {

    /**
     * Intent extra key under which the quiz activity receives the level number.
     */
    private static final String LEVEL = "level";
    /**
     * Cells per row assumed by the locking arithmetic; it must match the grid's column count for
     * locked cells to line up with visual rows.
     */
    private static final int COLUMN_COUNT = 4;
    private static final int DELAY = 1000;
    private static final int VIBRATION_DURATION = 150;

    private String mode;

    private Context context;
    private List<Level> levels;
    private int lastLevel;

    public LevelAdapter(Context context, List<Level> levels, String mode, int lastLevel) {
        this.context = context;
        this.levels = levels;
        this.mode = mode;
        this.lastLevel = lastLevel;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.level_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Level level = levels.get(position);
        holder.levelNumber.setText(Integer.toString(level.getLevelNumber()));
        // The listener is attached on every bind and may be removed below, so a recycled holder
        // that was locked becomes clickable again when it shows an open level.
        holder.levelBackground.setOnClickListener(v -> {
            Intent intent = null;
            // mode must be Level.MAP, FLAG or CAPITAL. Any other value leaves intent null, and
            // putExtra then throws NullPointerException.
            switch (mode) {
                case Level.MAP:
                    intent = new Intent(context, MapQuizActivity.class);
                    break;
                case Level.FLAG:
                    intent = new Intent(context, FlagQuizActivity.class);
                    break;
                case Level.CAPITAL:
                    intent = new Intent(context, CapitalQuizActivity.class);
                    break;
            }
            intent.putExtra(LEVEL, level.getLevelNumber());
            context.startActivity(intent);
        });

        // Level to be played
        if (position >= lastLevel) {

            // Current row of a level
            int currentRow = position / COLUMN_COUNT;
            // Row of the last level
            int lastRow = (lastLevel - 1) / COLUMN_COUNT;

            // Lock levels on the last level's row and on the row after it
            if (currentRow == lastRow || currentRow == lastRow + 1) {
                // With lastLevel 5, lastRow is (5-1)/4 = 1, so positions 5 to 7 (row 1) and 8 to
                // 11 (row 2) lock, while position 12 (row 3) keeps the open drawable and its
                // listener. With lastLevel 0, (0-1)/4 truncates to 0 in Java, so positions 0 to 7
                // lock.
                holder.levelBackground.setOnClickListener(null);
                holder.levelBackground.setImageResource(R.drawable.closed_level_list_item);
            } else {
                holder.levelBackground.setImageResource(R.drawable.level_list_item);
            }

        } else {
            holder.levelBackground.setImageResource(R.drawable.level_list_item);
        }

        // Stars are reset to visible and white before the result switch so a recycled holder never
        // keeps another level's stars.
        holder.leftStar.setVisibility(View.VISIBLE);
        holder.centerStar.setVisibility(View.VISIBLE);
        holder.rightStar.setVisibility(View.VISIBLE);

        holder.leftStar.setImageResource(R.drawable.star_white);
        holder.centerStar.setImageResource(R.drawable.star_white);
        holder.rightStar.setImageResource(R.drawable.star_white);

        // NO_RESULT hides all stars. Results 1 to 3 fill that many stars from the left. Any
        // other value leaves three white stars.
        switch (level.getResult()) {
            case Level.NO_RESULT:
                holder.leftStar.setVisibility(View.GONE);
                holder.centerStar.setVisibility(View.GONE);
                holder.rightStar.setVisibility(View.GONE);
                break;
            case 1:
                holder.leftStar.setImageResource(R.drawable.star_left);
                break;
            case 2:
                holder.leftStar.setImageResource(R.drawable.star_left);
                holder.centerStar.setImageResource(R.drawable.star);
                break;
            case 3:
                holder.leftStar.setImageResource(R.drawable.star_left);
                holder.centerStar.setImageResource(R.drawable.star);
                holder.rightStar.setImageResource(R.drawable.star_right);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }

    /**
     * Caches the number, background button and three star views of one cell.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView levelNumber;
        ImageButton levelBackground;
        ImageView leftStar;
        ImageView centerStar;
        ImageView rightStar;

        public ViewHolder(View itemView) {
            super(itemView);
            levelNumber = itemView.findViewById(R.id.level_number);
            levelBackground = itemView.findViewById(R.id.level_background);
            leftStar = itemView.findViewById(R.id.star_left);
            centerStar = itemView.findViewById(R.id.star_center);
            rightStar = itemView.findViewById(R.id.star_right);
        }
    }
}
