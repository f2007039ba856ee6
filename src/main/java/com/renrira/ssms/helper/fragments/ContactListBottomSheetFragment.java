/*
 * Builds a ListView in code over the contacts handed to newInstance, each row showing the number
 * on top and the name below. Tapping a row dials that number and dismisses the sheet.
 */
package com.renrira.ssms.helper.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.renrira.ssms.model.Contact;
import com.renrira.ssms.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet of numbers to call; a tap opens the dialer with that number.
 */
public class ContactListBottomSheetFragment extends BottomSheetDialogFragment {
    /**
     * Held only in this field, not in the fragment arguments; newInstance is the one place it is
     * set.
     */
    private List<Contact> contacts = new ArrayList<>();

    public static ContactListBottomSheetFragment newInstance(List<Contact> contacts) {
        ContactListBottomSheetFragment fragment = new ContactListBottomSheetFragment();
        fragment.contacts = contacts;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(requireContext());
        // Anchored to text1 so the ArrayAdapter can fill the two-line row; getView then overwrites
        // that text.
        listView.setAdapter(new ArrayAdapter<Contact>(requireContext(), android.R.layout.simple_list_item_2, android.R.id.text1, contacts) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // The superclass inflates or reuses the row and writes the contact's toString into
                // text1, which the next line replaces with the number.
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getContactNumber());
                ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getName());
                return view;
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Reads from contacts, the same list the adapter shows, so the position maps straight
            // to the tapped contact.
            Util.dial(requireContext(), contacts.get(position).getContactNumber());
            dismiss();
        });
        return listView;
    }
}
