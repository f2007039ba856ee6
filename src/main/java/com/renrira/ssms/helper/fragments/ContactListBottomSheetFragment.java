package com.renrira.ssms.helper.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.renrira.ssms.model.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet of a person's numbers; the one tapped is dialled.
 */
public class ContactListBottomSheetFragment extends BottomSheetDialogFragment {

    public static ContactListBottomSheetFragment newInstance(List<Contact> contacts) {
        ContactListBottomSheetFragment fragment = new ContactListBottomSheetFragment();
        Bundle args = new Bundle();
        args.putSerializable("contacts", new ArrayList<>(contacts));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        @SuppressWarnings("unchecked")
        List<Contact> contacts = (List<Contact>) requireArguments().getSerializable("contacts");
        List<String> rows = new ArrayList<>();
        for (Contact contact : contacts) {
            rows.add(contact.getLabel() + ": " + contact.getContactNumber());
        }
        ListView list = new ListView(requireContext());
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contacts.get(position).getContactNumber())));
            dismiss();
        });
        return list;
    }
}
