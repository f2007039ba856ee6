/*
 * Lists dispatched letters with the received list's row layout and ViewHolder. Both lists
 * therefore look alike and colour a letter's circle by the same pk rule; only the subject text and
 * the detail screen differ.
 */
package com.renrira.ssms.letter.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renrira.ssms.R;
import com.renrira.ssms.letter.LetterDispatchDiaryDetailActivity;
import com.renrira.ssms.letter.model.Letter;
import com.renrira.ssms.scroll.AbstractRecyclerViewFooterAdapter;
import com.renrira.ssms.scroll.OnLoadMoreListener;

import java.util.List;

/**
 * Dispatched letters under their addressee, each opening its detail; the list asks for the next
 * page at its end.
 */
public class LetterDispatchListAdapter extends AbstractRecyclerViewFooterAdapter<Letter> {

    public LetterDispatchListAdapter(Context context, RecyclerView recyclerView, List<Letter> letters, OnLoadMoreListener onLoadMoreListener) {
        super(context, recyclerView, letters, onLoadMoreListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // Uses the received list's holder, so the cast in onBindBasicItemView holds for every row
        // this adapter creates.
        return new LetterDiaryListAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.letter_list_item, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // The sender is appended to the subject, e.g. subject "Fee circular" and sender "Accounts"
        // show "Fee circular (by Accounts)"; a tap opens the dispatch detail screen.
        Letter letter = getItem(position);
        ((LetterDiaryListAdapter.ViewHolder) holder).bind(letter, letter.getLetter_from(),
                letter.getSubject() + " (by " + letter.getSender() + ")", new Intent(context, LetterDispatchDiaryDetailActivity.class));
    }
}
