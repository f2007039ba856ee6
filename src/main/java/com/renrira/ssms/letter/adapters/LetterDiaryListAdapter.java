/*
 * Lists received letters by overriding the footer adapter's item hooks.
 * onCreateBasicItemViewHolder inflates a row, and onBindBasicItemView fills it through the
 * ViewHolder. Each row shows the initials of letter_from on a coloured circle, then the name, the
 * subject and the day and month. The ViewHolder and initials helper are package-visible, so the
 * dispatched list binds the same layout with its own subject text and detail screen.
 */
package com.renrira.ssms.letter.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrira.ssms.R;
import com.renrira.ssms.letter.LetterDiaryDetailActivity;
import com.renrira.ssms.letter.model.Letter;
import com.renrira.ssms.scroll.OnLoadMoreListener;
import com.renrira.ssms.scroll.AbstractRecyclerViewFooterAdapter;

import java.util.List;

/**
 * Received letters, each opening its detail; the list asks for the next page at its end.
 */
public class LetterDiaryListAdapter extends AbstractRecyclerViewFooterAdapter<Letter> {
    /**
     * The avatar colours that the detail screens pick by their "backgroundID" extra.
     */
    static final int[] BACKGROUNDS = {
            R.drawable.circle_view_blue, R.drawable.circle_view_green, R.drawable.circle_view_lime,
            R.drawable.circle_view_red, R.drawable.circle_view_teal, R.drawable.circle_view_yellow,
            R.drawable.circle_view_grey, R.drawable.circle_view_purple, R.drawable.circle_view_brown
    };

    public LetterDiaryListAdapter(Context context, RecyclerView recyclerView, List<Letter> letters, OnLoadMoreListener onLoadMoreListener) {
        super(context, recyclerView, letters, onLoadMoreListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.letter_list_item, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // A new Intent is made on each bind; bind adds the letter's pk and colour index to it only
        // when the row is tapped.
        Letter letter = getItem(position);
        ((ViewHolder) holder).bind(letter, letter.getLetter_from(), letter.getSubject(),
                new Intent(context, LetterDiaryDetailActivity.class));
    }

    /**
     * Up to two initials, e.g. "Regional Office CBSE" gives "RO".
     */
    static String initials(String name) {
        // The limit of 3 keeps any words past the second in one last piece, since only the first
        // two are read; e.g. "  Regional Office CBSE " trims and splits to ["Regional", "Office",
        // "CBSE"].
        String[] words = name.trim().split("\\s+", 3);
        // A blank name trims to "", whose split gives one empty word, so the result is "" rather
        // than a failing substring.
        String initials = words[0].isEmpty() ? "" : words[0].substring(0, 1);
        // With a single word only its first letter is returned, e.g. "Principal" gives "P".
        return words.length > 1 ? initials + words[1].charAt(0) : initials;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView icon;
        private final TextView title;
        private final TextView subject;
        private final TextView date;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            title = view.findViewById(R.id.letter_title);
            subject = view.findViewById(R.id.subject);
            date = view.findViewById(R.id.letter_list_date);
        }

        /**
         * Shows the letter under the party's name; a tap opens the detail screen of the intent.
         */
        void bind(Letter letter, String party, String subjectText, Intent detail) {
            // The colour index comes from the letter's key, e.g. pk 20 gives 20 % 9 = 2,
            // circle_view_lime. The same index goes out as backgroundID, so the detail screen
            // shows the circle in the same colour.
            int background = (int) (letter.getPk() % BACKGROUNDS.length);
            icon.setText(initials(party));
            icon.setBackgroundResource(BACKGROUNDS[background]);
            title.setText(party);
            subject.setText(subjectText);
            date.setText(String.format("%s %s", letter.getDate(), letter.getMonth()));
            // Extras are put on the one Intent at tap time, so repeated taps overwrite the same
            // two keys.
            itemView.setOnClickListener(v -> v.getContext().startActivity(detail
                    .putExtra("letter_pk", letter.getPk())
                    .putExtra("backgroundID", background)));
        }
    }
}
