/*
 * Builds each row of a level list: a recycled row layout gets the level's number, a colour scheme
 * and icon, and up to three star images. The number is the level's ID plus one, so ID 0 reads as
 * Level 1. The colour scheme and icon come from comparing the level's ID with a progression value
 * read once when the adapter is created. The star images come from the level's saved score. Rows
 * are reused through a holder kept in the view's tag, so each bind must overwrite every attribute
 * it touches. Progression and scores both come from persistence reached through the GameCore
 * singleton, which must already be initialized.
 */
package zenrevik.app.radiance.zenrevik.Adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import zenrevik.app.radiance.zenrevik.Core.GameCore;
import zenrevik.app.radiance.zenrevik.R;
import zenrevik.app.radiance.zenrevik.Types.Level;
import zenrevik.app.radiance.zenrevik.Types.Score;

public class AdapterLevel extends ArrayAdapter<Level> {

    /**
     * Caches the six child views of a row so findViewById runs once per inflated view rather than
     * on every bind.
     */
    private class LevelViewHolder {
        public RelativeLayout container;
        public TextView title;
        public ImageView icon;
        public ImageView star1;
        public ImageView star2;
        public ImageView star3;
    }

    /**
     * Highest unlocked level ID, read once in the constructor. Rows with a lower ID show as
     * completed, an equal ID as the current level and a higher ID as locked. Progress made later
     * shows only once a new adapter is built.
     */
    int mCurrentLevelProgress;

    public AdapterLevel(Context context, List<Level> levels) {
        super(context, 0, levels);

        this.mCurrentLevelProgress = GameCore.getInstance().getGamePersistence().getDAOProgression().getLevelProgress();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means the list has no recycled row to offer, so a fresh one is
        // inflated without attaching it to the parent; the list attaches it itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_level, parent, false);
        }

        // get the ViewHolder back to get fast UI access instead of findById
        LevelViewHolder viewHolder = (LevelViewHolder) convertView.getTag();

        // A freshly inflated view has no tag yet, so its holder is built and stored here; recycled
        // views already carry theirs.
        if (viewHolder == null) {
            viewHolder = new LevelViewHolder();
            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id._row_level_Container);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id._row_level_Icon);
            viewHolder.title = (TextView) convertView.findViewById(R.id._row_level_Title);
            viewHolder.star1 = (ImageView) convertView.findViewById(R.id._row_level_Star1);
            viewHolder.star2 = (ImageView) convertView.findViewById(R.id._row_level_Star2);
            viewHolder.star3 = (ImageView) convertView.findViewById(R.id._row_level_Star3);
            convertView.setTag(viewHolder);
        }

        // getItem(position) to get corresponding entry
        Level level = getItem(position);
        // Get score
        Score score = GameCore.getInstance().getGamePersistence().getDAOScore().getLevelScore(level.getID());

        // Populate the data into the template view using the data object
        viewHolder.title.setText(getContext().getResources().getString(R.string.global_Level) + " " + String.valueOf(level.getID() + 1));

        // Exactly one of the three comparisons below matches each row, so title colour, background
        // and icon visibility are always rewritten on a recycled view. A completed level, e.g.
        // progress 3 and ID 1, gets medium text, a light background and a check icon.
        if (mCurrentLevelProgress > level.getID()) {
            viewHolder.title.setTextColor(ContextCompat.getColor(getContext(), R.color._text_Medium));
            viewHolder.container.setBackground(new ColorDrawable(ContextCompat.getColor(getContext(), R.color._list_LightBackground)));
            viewHolder.icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.row_icon_check));
            viewHolder.icon.setVisibility(View.VISIBLE);
        }

        // For the current level all three stars get the highlight image and the icon becomes the
        // next arrow; the score-based star block below is skipped for this row.
        if (mCurrentLevelProgress == level.getID()) {
            viewHolder.title.setTextColor(ContextCompat.getColor(getContext(), R.color._main_Color1));
            viewHolder.container.setBackground(new ColorDrawable(ContextCompat.getColor(getContext(), R.color._list_LightBackground)));
            viewHolder.star1.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.game_star_hightlight));
            viewHolder.star2.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.game_star_hightlight));
            viewHolder.star3.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.game_star_hightlight));
            viewHolder.icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.row_icon_next));
            viewHolder.icon.setVisibility(View.VISIBLE);
        }

        // A locked level, e.g. progress 3 and ID 5, gets a dark background and a hidden icon.
        // INVISIBLE keeps the icon's space, so the row layout does not shift.
        if (mCurrentLevelProgress < level.getID()) {
            viewHolder.title.setTextColor(ContextCompat.getColor(getContext(), R.color._text_LightMedium));
            viewHolder.container.setBackground(new ColorDrawable(ContextCompat.getColor(getContext(), R.color._list_DarkBackground)));
            viewHolder.icon.setVisibility(View.INVISIBLE);
        }

        // Every row except the current one shows its saved score. A null score gives three
        // inactive stars, and a count of 0 to 3 lights that many stars from the left. A count
        // outside 0 to 3 sets no star image, so the stars last shown by the recycled view remain.
        if (mCurrentLevelProgress != level.getID()) {
            if (score != null) {
                if (score.getStars() == 0) {
                    viewHolder.star1.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.game_star_inactive));
                    viewHolder.star2.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.game_star_inactive));
                    viewHolder.star3.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.game_star_inactive));
                }

                if (score.getStars() == 1) {
                    viewHolder.star1.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.game_star_active));
                    viewHolder.star2.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.game_star_inactive));
                    viewHolder.star3.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.game_star_inactive));
                }

                if (score.getStars() == 2) {
                    viewHolder.star1.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.game_star_active));
                    viewHolder.star2.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.game_star_active));
                    viewHolder.star3.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.game_star_inactive));
                }

                if (score.getStars() == 3) {
                    viewHolder.star1.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.game_star_active));
                    viewHolder.star2.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.game_star_active));
                    viewHolder.star3.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.game_star_active));
                }
            }
            else {
                viewHolder.star1.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.game_star_inactive));
                viewHolder.star2.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.game_star_inactive));
                viewHolder.star3.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.game_star_inactive));
            }
        }

        // Return the completed view to render on screen
        return convertView;
    }
}
