/*
 * Lets the user choose who may post in one chat group: everyone, admins only, or admins plus a
 * chosen list of people. onCreateView reads the group's announce type and announcer ids and marks
 * the matching option. A tap on another option, or a confirmed contact pick, sends the whole group
 * property back with only the announce type and announcer list changed, then shows a waiting
 * dialog. A listener on messenger group actions, filtered to this group and deferred through the
 * event task manager, closes the dialog and either reloads the settings from the group or shows an
 * error toast. The fields announceType and selectedJids hold the state shared by these steps.
 */
package com.belrozo.videobox.view.mm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.utils.chat.ChatGroupUtils;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.EventTaskManager;
import us.zoom.androidlib.util.IUIElement;
import us.zoom.androidlib.utils.ZmCollectionsUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.WaitingDialog;
import us.zoom.videomeetings.R;

public class PostingPermissionsFragment extends ZMDialogFragment implements View.OnClickListener {
    private static final String TAG = PostingPermissionsFragment.class.getSimpleName();

    /**
     * Matched in onActivityResult to the contact picker opened from the specific-people panel.
     */
    private static final int REQUEST_CODE_SELECT_CONTACTS = 100;

    public static final String GROUP_ID = "group_id";

    private String groupId;

    private ImageView everyoneImage;

    private ImageView adminImage;

    private ImageView adminPlusImage;

    private TextView specificNamesText;

    private View specificPeoplePanel;

    ZMDialogFragment waitingDialog;

    /**
     * 0 means everyone, 1 admins and 2 admins plus the listed people, as mapped in
     * updateOptionViews. It stays 0 until loadGroupSettings finds a property, and it is only
     * updated from the stored group, never when a save is sent.
     */
    private int announceType;

    /**
     * Announcer ids for type 2. They are refilled from the group on load and from the picker
     * result, and a copy is handed to the picker.
     */
    private List<String> selectedJids = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_posting_permissions, null);

        Bundle bundle = getArguments();
        if (bundle != null) {
            groupId = bundle.getString(GROUP_ID);
        }

        view.findViewById(R.id.btnBack).setOnClickListener(this);

        view.findViewById(R.id.panelEveryOne).setOnClickListener(this);
        view.findViewById(R.id.panelAdmin).setOnClickListener(this);
        view.findViewById(R.id.panelAdminPlus).setOnClickListener(this);

        everyoneImage = view.findViewById(R.id.imgEveryone);
        adminImage = view.findViewById(R.id.imgAdmin);
        adminPlusImage = view.findViewById(R.id.imgAdminPlus);
        specificNamesText = view.findViewById(R.id.txtSpecificNames);

        specificPeoplePanel = view.findViewById(R.id.panelSpecificPeople);
        specificPeoplePanel.setOnClickListener(this);

        // Added here and removed in onDestroyView, so results arrive only while the view exists.
        ZoomMessengerUI.getInstance().addListener(groupActionListener);

        // Must run before updateOptionViews, which reads the announceType and selectedJids that
        // this call fills.
        loadGroupSettings();
        updateOptionViews();
        return view;
    }


    /**
     * Builds a comma-joined list of screen names for the chosen ids and skips ids with no buddy
     * entry. For example, three ids with one unknown show two names. An empty id list shows the
     * not-set hint, but a list whose ids are all unknown shows an empty join instead of the hint.
     */
    private void updateSpecificNamesText() {
        if (!ZmCollectionsUtils.isListEmpty(selectedJids)) {
            List<String> names = new ArrayList();
            for (String jid : selectedJids) {
                IMAddrBookItem item = ZMBuddySyncInstance.getInsatance().getBuddyByJid(jid);
                if (item != null) {
                    names.add(item.getScreenName());
                }
            }
            specificNamesText.setText(ZmStringUtils.parseListAsStringWithSeperator(names,","));
        } else {
            specificNamesText.setText(getString(R.string.zm_hintl_not_set));
        }
    }

    /**
     * Shows one check mark for announceType and shows the specific-people panel only for type 2.
     * Any other value changes no view.
     */
    final void updateOptionViews() {
        switch (announceType) {
            case 0:
                specificPeoplePanel.setVisibility(View.GONE);
                adminImage.setVisibility(View.GONE);
                adminPlusImage.setVisibility(View.GONE);
                everyoneImage.setVisibility(View.VISIBLE);
                break;
            case 1:
                specificPeoplePanel.setVisibility(View.GONE);
                everyoneImage.setVisibility(View.GONE);
                adminImage.setVisibility(View.VISIBLE);
                adminPlusImage.setVisibility(View.GONE);
                break;
            case 2:
                specificPeoplePanel.setVisibility(View.VISIBLE);
                everyoneImage.setVisibility(View.GONE);
                adminImage.setVisibility(View.GONE);
                adminPlusImage.setVisibility(View.VISIBLE);
                updateSpecificNamesText();
                break;

        }

    }


    /**
     * Copies announce type and announcer ids from the stored group. With an empty id, no messenger
     * or no group, both fields keep their previous values. A missing property keeps the type but
     * still reloads the ids, and a null list from ChatGroupUtils empties selectedJids.
     */
    final void loadGroupSettings() {
        if (ZmStringUtils.isEmptyOrNull(groupId)) {
            return;
        }
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }

        ZoomGroup group = zoomMessenger.getGroupById(groupId);
        if (group == null) {
            return;
        }
        IMProtos.zGroupProperty groupProperty = group.getGroupProperty();
        if (groupProperty != null) {
            announceType = groupProperty.getAnnounceType();
        }
        List<String> selectedItems = ChatGroupUtils.getAnnouncerJids(groupId);
        selectedJids.clear();
        if (selectedItems != null) {
            selectedJids.addAll(selectedItems);
        }
    }

    /**
     * RESULT_DISCONNECTED gets the retry message and every other code gets the generic failure
     * text. Nothing shows once the fragment has no activity.
     */
    final void showModifyError(int errorCode) {
        Context ctx = this.getActivity();
        if (ctx == null) {
            return;
        }
        if (errorCode == ZoomMessenger.RESULT_DISCONNECTED) {
            showDisconnectedToast();
        } else {
            Toast.makeText(ctx, ctx.getString(R.string.zm_mm_description_save_failure_msg_108993), Toast.LENGTH_LONG).show();
        }
    }


    public static void start(Fragment fragment, String groupId) {
        Bundle bundle = new Bundle();
        bundle.putString(GROUP_ID, groupId);
        // Only the group id is passed; the current settings are read from the group itself in
        // loadGroupSettings.
        SimpleActivity.show(fragment, PostingPermissionsFragment.class.getName(), bundle, 0, SimpleActivity.ANIM_SLIDE_UP, false, 0);
    }

    /**
     * The three option panels save only when the choice differs from announceType. Choosing admins
     * plus people sends a null announcer list and opens the people panel at once, before any
     * result comes back. The list itself is saved only through the picker result.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        int id = v.getId();
        if (id == R.id.btnBack) {
            finishFragment(true);
        } else if(id == R.id.panelEveryOne) {
            if (announceType != 0) {
                saveGroupSettings(0, null);
            }
        } else if(id == R.id.panelAdmin)	{
            if (announceType != 1) {
                saveGroupSettings(1, null);
            }
        } else if (id == R.id.panelAdminPlus) {
            if (announceType != 2) {
                saveGroupSettings(2, null);
            }
            specificPeoplePanel.setVisibility(View.VISIBLE);
        } else if (id == R.id.panelSpecificPeople) {
            // The picker starts with a new list copied from the current ids, so edits made there
            // do not reach selectedJids until a result returns.
            MMSelectContactsActivity.SelectContactsParamter param = new MMSelectContactsActivity.SelectContactsParamter();
            param.preSelectedItems = new ArrayList<String>(selectedJids);
            param.btnOkText = getString(R.string.zm_btn_save);
            param.mFilterZoomRooms =true;
            param.mableToDeselectPreSelected = true;
            param.isContainsAllInGroup = false;
            param.groupId = groupId;

            MMSelectContactsActivity.show(this, param, REQUEST_CODE_SELECT_CONTACTS, null);
        }
    }

    /**
     * Only an OK result from this picker counts; a cancel changes nothing. A null intent or an
     * empty selection clears the list and saves type 2 with no announcers. selectedJids holds the
     * new ids before the save is confirmed, and a successful result reloads them from the group.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_CODE_SELECT_CONTACTS && resultCode == Activity.RESULT_OK) {
            List<IMAddrBookItem> addItems = data == null ? null : (List<IMAddrBookItem>)data.getSerializableExtra(MMSelectContactsActivity.RESULT_SELECTED_ITEMS);
            selectedJids.clear();

            if (!ZmCollectionsUtils.isListEmpty(addItems)) {
                for (IMAddrBookItem item : addItems) {
                    selectedJids.add(item.getJid());
                }
            }
            saveGroupSettings(2, selectedJids);
        }

    }

    private void closeFragment() {
        finishFragment(true);
    }

    /**
     * Resends every stored property unchanged except the announce type and announcers; the
     * parameter shadows the field, which changes only when the result arrives. A missing id,
     * messenger or group returns silently, while a missing property or a false return from
     * modifyGroupProperty shows the error with code 1. The waiting dialog appears only after the
     * request is accepted.
     */
    private void saveGroupSettings(int announceType, List<String>  announcers) {
        if (ZmStringUtils.isEmptyOrNull(groupId)) {
            return;
        }
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }

        ZoomGroup group = zoomMessenger.getGroupById(groupId);
        if (group == null) {
            return;
        }

        IMProtos.zGroupProperty groupProperty = group.getGroupProperty();
        if (groupProperty == null) {
            showModifyError(1);
            return;
        }

        boolean result = zoomMessenger.modifyGroupProperty(groupId, group.getGroupName(),
                group.getGroupDesc(), groupProperty.getIsPublic(),
                groupProperty.getIsRestrictSameOrg(),
                groupProperty.getIsNewMemberCanSeeMessageHistory(), groupProperty.getIsMuc(),
                groupProperty.getIsExternalUsersCanAddExternalUsers(),
                announceType,
                announcers);
        if (!result) {
            showModifyError(1);
            return;
        }
        showWaitingDialog();
    }

    private void showWaitingDialog() {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        waitingDialog = WaitingDialog.newInstance(R.string.zm_msg_waiting);
        waitingDialog.setCancelable(true);
        waitingDialog.show(fm, "WaitingDialog");
    }

    /**
     * Finds the dialog by tag first and falls back to the kept reference. It allows state loss so
     * the dismiss still works after the state is saved, and it clears the reference either way.
     */
    private void dismissWaitingDialog() {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        ZMDialogFragment dlg = (ZMDialogFragment)fm.findFragmentByTag("WaitingDialog");
        if (dlg != null) {
            dlg.dismissAllowingStateLoss();
        } else {
            if (waitingDialog != null) {
                try {
                    waitingDialog.dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        waitingDialog = null;
    }

    /**
     * Called for group actions on every group and of every kind; handleGroupAction does the
     * filtering.
     */
    private ZoomMessengerUI.IZoomMessengerUIListener groupActionListener = new ZoomMessengerUI.SimpleZoomMessengerUIListener() {
        @Override
        public void onGroupAction(final int result, final GroupAction groupAction, final String requesterJid) {
            handleGroupAction(result, groupAction);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ZoomMessengerUI.getInstance().removeListener(groupActionListener);
    }

    /**
     * Ignores actions for other groups. With no messenger, no current user or no task manager the
     * result is dropped, and the waiting dialog stays up. The deferred action carries only the
     * result code.
     */
    private void handleGroupAction(final int result, final GroupAction groupAction) {
        if (!ZmStringUtils.isSameString(groupAction.getGroupId(), groupId)) {
            return;
        }
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        if (zoomMessenger.getMyself() == null) {
            return;
        }
        EventTaskManager taskManager = getEventTaskManager();
        if (taskManager != null){
            // The result is deferred through the task manager so it runs while the UI element is
            // active. The result code is 0 on success.
            taskManager.pushLater(new EventAction("GroupAction.GROUP_DESC") {

                @Override
                public void run(IUIElement target) {
                    handleModifyResult(result);
                }
            });
        }
    }

    /**
     * Dismisses the waiting dialog by tag, or else through the kept reference, but only when a
     * fragment manager exists. On success it reloads the type and ids from the group so the views
     * show what was stored; other codes go to showModifyError.
     */
    private void handleModifyResult(int result) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            ZMDialogFragment dlg = (ZMDialogFragment) fragmentManager.findFragmentByTag("WaitingDialog");
            if (dlg != null) {
                dlg.dismissAllowingStateLoss();
            } else {
                if (waitingDialog != null) {
                    try {
                        waitingDialog.dismissAllowingStateLoss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            waitingDialog = null;
        }

        if (result == ZoomMessenger.RESULT_OK) {
            loadGroupSettings();
            updateOptionViews();
        } else {
            showModifyError(result);
        }
    }

    private void showDisconnectedToast() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Toast.makeText(activity, R.string.zm_msg_disconnected_try_again, Toast.LENGTH_LONG).show();
    }
}
