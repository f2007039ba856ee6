/*
 * Lists contacts from the signed-in messenger and returns the ones the user checks. onCreate reads
 * the parameter object, loadCandidates fills the candidates list, and the ListView shows that same
 * list, so row positions equal indexes into candidates. Contacts named in preSelectedItems start
 * checked and, when deselection is off, their rows are disabled. OK walks the checked positions to
 * build the result, while Back finishes with RESULT_CANCELED.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

/**
 * Picks contacts from the signed-in messenger: a group's members when a group is named, else all
 * contacts. The OK button returns the checked ones as an ArrayList of {@link IMAddrBookItem}
 * under {@link #RESULT_SELECTED_ITEMS}.
 */
public class MMSelectContactsActivity extends ZMActivity {
    /**
     * Intent key of the SelectContactsParamter; the caller's own extras travel in the same Intent.
     */
    public static final String EXTRA_PARAM = "selectContactsParam";
    public static final String RESULT_SELECTED_ITEMS = "selectedItems";

    /**
     * Filled once in onCreate and backing the adapter; the indexes in returnSelection rely on it
     * staying in step with the list rows.
     */
    private final List<IMAddrBookItem> candidates = new ArrayList<>();
    private ListView listView;

    /** What the picker shows and how. */
    public static class SelectContactsParamter implements Serializable {
        private static final long serialVersionUID = 1L;

        /** JIDs checked at the start. */
        public ArrayList<String> preSelectedItems = new ArrayList<>();
        /** Label of the OK button; the default label when null. */
        public String btnOkText;
        /** Leaves out Zoom Room contacts. */
        public boolean mFilterZoomRooms;
        /** Whether the contacts checked at the start may be unchecked. */
        public boolean mableToDeselectPreSelected = true;
        /** Whether the signed-in user is listed too; false leaves them out. */
        public boolean isContainsAllInGroup = true;
        /** The group whose members are listed; all contacts when empty. */
        public String groupId;
    }

    /** Opens the picker; the result comes back to the fragment with the request code. */
    public static void show(Fragment fragment, SelectContactsParamter param, int requestCode, Bundle extras) {
        Intent intent = new Intent(fragment.requireContext(), MMSelectContactsActivity.class);
        // The extras go in before the parameter, so an extra under EXTRA_PARAM is overwritten by
        // param.
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(EXTRA_PARAM, param);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zm_mm_select_contacts);
        // A missing parameter falls back to the defaults: all contacts, the user included, and
        // every row can be unchecked.
        SelectContactsParamter param = (SelectContactsParamter) getIntent().getSerializableExtra(EXTRA_PARAM);
        if (param == null) {
            param = new SelectContactsParamter();
        }
        loadCandidates(param);

        // A null list counts as empty, so the contains calls below never meet null.
        final List<String> preSelected = param.preSelectedItems != null ? param.preSelectedItems : new ArrayList<String>();
        final boolean lockPreSelected = !param.mableToDeselectPreSelected;
        listView = findViewById(R.id.listContacts);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<IMAddrBookItem>(this, android.R.layout.simple_list_item_multiple_choice, candidates) {
            @Override
            public boolean areAllItemsEnabled() {
                // Reports that some rows are disabled whenever locking applies, in line with
                // isEnabled.
                return !lockPreSelected;
            }

            @Override
            public boolean isEnabled(int position) {
                // A row is disabled only when locking is on and its JID was pre-selected. For
                // example, with preSelected ["a"] and deselection off, the row for "a" starts
                // checked and cannot be toggled.
                return !(lockPreSelected && preSelected.contains(getItem(position).getJid()));
            }
        });
        // Only on a fresh start; after recreation the ListView's restored check state is kept, not
        // overwritten by the initial selection.
        if (savedInstanceState == null) {
            for (int i = 0; i < candidates.size(); i++) {
                listView.setItemChecked(i, preSelected.contains(candidates.get(i).getJid()));
            }
        }

        Button ok = findViewById(R.id.btnOK);
        if (!ZmStringUtils.isEmptyOrNull(param.btnOkText)) {
            ok.setText(param.btnOkText);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelection();
            }
        });
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private void loadCandidates(SelectContactsParamter param) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        // Without a messenger the list stays empty, and OK returns an empty selection.
        if (messenger == null) {
            return;
        }
        List<ZoomBuddy> buddies = new ArrayList<>();
        if (ZmStringUtils.isEmptyOrNull(param.groupId)) {
            buddies.addAll(messenger.getAllBuddies());
        } else {
            ZoomGroup group = messenger.getGroupById(param.groupId);
            if (group != null) {
                for (String jid : group.getMemberJids()) {
                    ZoomBuddy buddy = messenger.getBuddyWithJID(jid);
                    if (buddy != null) {
                        buddies.add(buddy);
                    }
                }
            }
        }
        ZoomBuddy myself = messenger.getMyself();
        for (ZoomBuddy buddy : buddies) {
            // Leaves out the user's own entry only when isContainsAllInGroup is false and the
            // user's own record is known.
            if (!param.isContainsAllInGroup && myself != null && buddy.getJid().equals(myself.getJid())) {
                continue;
            }
            if (param.mFilterZoomRooms && buddy.isZoomRoom()) {
                continue;
            }
            candidates.add(IMAddrBookItem.fromZoomBuddy(buddy));
        }
    }

    private void returnSelection() {
        ArrayList<IMAddrBookItem> selected = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        // Positions never reported checked read as false from the SparseBooleanArray.
        for (int i = 0; i < candidates.size(); i++) {
            if (checked.get(i)) {
                selected.add(candidates.get(i));
            }
        }
        Intent data = new Intent();
        data.putExtra(RESULT_SELECTED_ITEMS, selected);
        setResult(RESULT_OK, data);
        finish();
    }
}
