/*
 * Shows a tickable list of classes with ClassesListAdapter, built in onCreateView from the array
 * given to newInstance. The host must call setContactDataHolder before the view is created,
 * because onCreateView hands the holder to the adapter at that point. The view is a ListView made
 * in code.
 */
package com.renrira.ssms.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.renrira.ssms.helper.adapters.ClassesListAdapter;
import com.renrira.ssms.helper.model.ContactDataHolder;
import com.renrira.ssms.model.ClassSection;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A plain list of classes to tick; the ticked ones are held in the host's ContactDataHolder.
 */
public class ClassSelectionListFragment extends Fragment {
    /**
     * Null until onCreateView runs, so getAdapter returns null before then.
     */
    private ClassesListAdapter adapter;
    private ContactDataHolder contactDataHolder;

    public static ClassSelectionListFragment newInstance(ClassSection[] classes) {
        ClassSelectionListFragment fragment = new ClassSelectionListFragment();
        Bundle args = new Bundle();
        // The array is kept in the fragment's arguments, which are retained when the fragment is
        // re-created, and onCreateView reads it back from there.
        args.putSerializable("classes", classes);
        fragment.setArguments(args);
        return fragment;
    }

    public void setContactDataHolder(ContactDataHolder contactDataHolder) {
        this.contactDataHolder = contactDataHolder;
    }

    public ClassesListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ClassSection[] classes = (ClassSection[]) requireArguments().getSerializable("classes");
        // The adapter gets a growable ArrayList copy of the classes and also the array itself as
        // its original list.
        adapter = new ClassesListAdapter(requireContext(), new ArrayList<>(Arrays.asList(classes)));
        adapter.setOriginalList(classes);
        // If setContactDataHolder was never called, the adapter is given null here.
        adapter.setContactDataList(contactDataHolder);
        ListView list = new ListView(requireContext());
        list.setAdapter(adapter);
        return list;
    }
}
