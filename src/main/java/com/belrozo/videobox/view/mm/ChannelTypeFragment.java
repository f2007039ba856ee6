/*
 * Lets the user switch one chat group between public and private. The screen shows a check mark on
 * the current type, and a tap on the other type's panel asks the messenger to flip the group's
 * public flag while a waiting dialog stays up. The group id and the starting type come from the
 * arguments that start builds. A listener registered in onCreateView and removed in onDestroyView
 * receives group actions, keeps only those for this group and defers them through the event task
 * manager to handleModifyResult. That method closes the dialog, then either rereads the flag from
 * the group or shows an error toast; the isPublic field is shared by the click handlers, the save
 * call and the view refresh.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.EventTaskManager;
import us.zoom.androidlib.util.IUIElement;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.WaitingDialog;
import us.zoom.videomeetings.R;

public class ChannelTypeFragment extends ZMDialogFragment implements View.OnClickListener{

	/**
	 * Argument keys written by start and read back in onCreateView.
	 */
	public static final String GROUP_ID = "group_id";
	public static final String  PUBLIC_CHANNEL = "public_channel";
	/**
	 * Last known type: set from the arguments, then replaced by the group's stored flag after a
	 * successful result. It is not changed when a save is sent, so another tap on the same panel
	 * before the result arrives sends the same request again.
	 */
	boolean isPublic;
	String  groupId;

	ImageView privateGroupImage;
	ImageView publicGroupImage;

	/**
	 * Kept so the dialog can still be dismissed when the fragment manager no longer finds it by
	 * its tag.
	 */
	ZMDialogFragment waitingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zm_change_channel_type, null);

		Bundle args = getArguments();
		if (args != null) {
			// Missing keys give false and null, so with no arguments the group shows as private
			// and every save returns early on the null id.
			isPublic = args.getBoolean(PUBLIC_CHANNEL);
			groupId = args.getString(GROUP_ID);
		}
		privateGroupImage = view.findViewById(R.id.imgPrivateGroupType);
		publicGroupImage = view.findViewById(R.id.imgPublicGroupType);
		View privateGroupAction = view.findViewById(R.id.panelPrivateGroup);
		View publicGroupAction  = view.findViewById(R.id.panelPublicGroup);

		view.findViewById(R.id.btnBack).setOnClickListener(this);
		// Each panel ignores taps on the type already shown, so only a real change of type reaches
		// saveGroupType.
		publicGroupAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isPublic) {
					return;
				}
				saveGroupType();
			}
		});
		privateGroupAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isPublic) {
					return;
				}
				saveGroupType();
			}
		});
		// Results are handled only between this call and the removal in onDestroyView, while the
		// view exists.
		ZoomMessengerUI.getInstance().addListener(groupActionListener);

		// Exactly one check mark is visible; INVISIBLE keeps the hidden image's space, so the rows
		// do not shift when the type changes.
		privateGroupImage.setVisibility(isPublic ? View.INVISIBLE : View.VISIBLE);
		publicGroupImage.setVisibility(isPublic ? View.VISIBLE : View.INVISIBLE);

		// Replaces the listener set on this button above, so back taps go through closeFragment;
		// both paths end in finishFragment(true).
		view.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeFragment();

			}
		});
		return view;
	}

	/**
	 * The caller passes the type it currently shows; the screen trusts it until a result rereads
	 * the stored flag.
	 */
	public static void start(Fragment fragment, String groupId, boolean isPublicGroup) {
		Bundle args = new Bundle();
		args.putString(GROUP_ID, groupId);
		args.putBoolean(PUBLIC_CHANNEL, isPublicGroup);
		SimpleActivity.showFragment(fragment, ChannelTypeFragment.class.getName(), args, 0, true, false, 0);
	}


	/**
	 * Sends the opposite of isPublic as the new public flag and copies name, description and the
	 * other properties from the group as stored. For example, a private group (isPublic false) is
	 * sent with public set to true. A missing id, messenger or group returns silently, and a
	 * missing property shows the error path with code 1. The waiting dialog appears only when
	 * modifyGroupProperty returns true; a false return shows nothing.
	 */
	private void saveGroupType() {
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
		boolean isRestrictSameOrg = groupProperty.getIsRestrictSameOrg();
		// Making the channel public restricts it to the same org when external contacts are not allowed in public rooms
		if (!isPublic && !zoomMessenger.isAllowAddExternalContactToPublicRoom()) {
			isRestrictSameOrg = true;
		}

		boolean result = zoomMessenger.modifyGroupProperty(groupId, group.getGroupName(),
				group.getGroupDesc(), !isPublic,
				isRestrictSameOrg,
				groupProperty.getIsNewMemberCanSeeMessageHistory(),
				groupProperty.getIsMuc(), groupProperty.getIsExternalUsersCanAddExternalUsers(),
				groupProperty.getAnnounceType(),
				groupProperty.getAnnouncersList());
		if (result) {
			FragmentManager fm = getFragmentManager();
			if (fm != null) {
				waitingDialog = WaitingDialog.newInstance(R.string.zm_msg_waiting);
				waitingDialog.setCancelable(true);
				waitingDialog.show(fm, "WaitingDialog");
			}
		}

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
	 * Looks the dialog up by tag first and falls back to the kept reference. It allows state loss
	 * so the dismiss still works after the state is saved, and it clears the reference either way.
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


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ZoomMessengerUI.getInstance().removeListener(groupActionListener);
	}

	/**
	 * Called for group actions on any group and of any kind; handleGroupAction does the filtering.
	 */
	private ZoomMessengerUI.IZoomMessengerUIListener groupActionListener = new ZoomMessengerUI.SimpleZoomMessengerUIListener() {
		@Override
		public void onGroupAction(final int result, final GroupAction groupAction, final String requesterJid) {
			handleGroupAction(result, groupAction);
		}
	};

	/**
	 * Actions for other groups are ignored. With no messenger, no current user or no task manager
	 * the result is dropped here, so any waiting dialog is not dismissed by this path.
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
			// The task is tagged with this fragment's name so the deferred result is linked to
			// this screen. The result code is 0 on success.
			taskManager.pushLater("ZMChannelTypeFragment", new EventAction("GroupAction.GROUP_TYPE") {

				@Override
				public void run(IUIElement target) {
					handleModifyResult(result);
				}
			});
		}
	}

	/**
	 * Rereads the public flag from the stored group property and refreshes both check marks. If
	 * the property is missing the current isPublic is kept; the early returns leave the views
	 * untouched.
	 */
	private void updateTypeViews() {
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
			isPublic = groupProperty.getIsPublic();
		}


		privateGroupImage.setVisibility(isPublic ? View.INVISIBLE : View.VISIBLE);
		publicGroupImage.setVisibility(isPublic ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * The dialog is dismissed only when a fragment manager exists. On success the stored flag
	 * replaces the local one, so the marks show what the messenger saved; any other code goes to
	 * showModifyError.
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
			if (!ZmStringUtils.isEmptyOrNull(groupId)) {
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
					isPublic = groupProperty.getIsPublic();
				}


				privateGroupImage.setVisibility(isPublic ? View.INVISIBLE : View.VISIBLE);
				publicGroupImage.setVisibility(isPublic ? View.VISIBLE : View.INVISIBLE);
			}
		} else {
			showModifyError(result);
		}
	}

	/**
	 * RESULT_DISCONNECTED gets the retry message and every other code gets the generic
	 * save-failure text. Nothing is shown once the fragment has no activity.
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


	private void showDisconnectedToast() {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		Toast.makeText(activity, R.string.zm_msg_disconnected_try_again, Toast.LENGTH_LONG).show();
	}

	/**
	 * Reacts only to btnBack, and the listener set later in onCreateView replaces this one on that
	 * button.
	 */
	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		int id = v.getId();
		if (id == R.id.btnBack) {
			finishFragment(true);
		}
	}

	private void closeFragment() {
		finishFragment(true);
	}
}
