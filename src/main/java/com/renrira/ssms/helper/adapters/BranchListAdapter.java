/*
 * Single-choice list for switching the user's active branch. Tapping a different branch ticks it
 * at once, then re-initialises the user for that branch. On success, the new context is cached,
 * device info is refreshed, and the dashboard replaces this screen. On failure, the tick returns
 * to the branch that was current when the list opened.
 */
package com.renrira.ssms.helper.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.app.helper.AppContextHelper;
import com.renrira.ssms.app.helper.CacheHelper;
import com.renrira.ssms.app.model.Institute;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.model.Branch;
import com.renrira.ssms.user.model.AppContext;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.Util;

import java.util.List;

public class BranchListAdapter extends RecyclerView.Adapter<BranchListAdapter.MyViewHolder> {

    private final List<Branch> branchList;
    private final BaseActivity baseActivity;
    /**
     * The branch active when the list was built; a failed switch restores the tick to it.
     */
    private final long currentBranchPk;
    private final User currentUser;
    /**
     * The branch shown as ticked. It changes on tap, before the server answers.
     */
    private long checkedBranchPk;

    public BranchListAdapter(BaseActivity baseActivity, List<Branch> branchList, long currentBranchPk, User currentUser) {
        this.baseActivity = baseActivity;
        this.branchList = branchList;
        this.currentUser = currentUser;
        this.currentBranchPk = currentBranchPk;
        this.checkedBranchPk = currentBranchPk;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialog_singlechoice_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.bind(branchList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return branchList==null?0:branchList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final CheckedTextView textView;

        public MyViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.text1);

            textView.setOnClickListener(this);
        }

        public void bind(Branch branch) {
            textView.setText(branch.getName());
            // Only the row whose pk equals checkedBranchPk is ticked; if none matches, no row is
            // ticked.
            textView.setChecked(branch.getPk()==checkedBranchPk);
        }

        @Override
        public void onClick(View view) {
            int position = getBindingAdapterPosition();
            // The holder may no longer map to an adapter row by the time the click arrives, and
            // then there is nothing to select.
            if(position==RecyclerView.NO_POSITION) return;
            Branch selectedBranch = branchList.get(position);

            // Tapping the branch that is already ticked does nothing, so no repeat request is
            // sent.
            if(selectedBranch.getPk()!=checkedBranchPk) {
                checkedBranchPk = selectedBranch.getPk();
                // The whole list is rebound so both the previously ticked row and the new one
                // redraw.
                notifyDataSetChanged();

                User.reInitialise(baseActivity, currentUser.getToken(), selectedBranch.getPk(), null, new Callback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        baseActivity.hideProgress();
                        AppContext appContext = AppContextHelper.populateUserContextModel(response);
                        Institute institute = CacheHelper.getInstitute(baseActivity);

                        // Stores the new context together with the unchanged cached institute, so
                        // the dashboard opens with the chosen branch.
                        CacheHelper.cacheUserContext(baseActivity,
                                institute,
                                appContext,
                                false,
                                false);
                        Util.updateDeviceInfo(baseActivity);

                        AppContextHelper.startDashboardActivity(baseActivity);
                        // Finishing removes this list, so Back from the new dashboard does not
                        // return to it.
                        baseActivity.finish();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        baseActivity.hideProgress();
                        Util.updateDeviceInfo(baseActivity);
                        // Reverts the optimistic tick, for example from branch 7 back to the
                        // current branch 3.
                        checkedBranchPk = currentBranchPk;
                        notifyDataSetChanged();
                    }
                });
                // Progress is shown after the request is issued; both callbacks hide it.
                baseActivity.showProgress("Loading...");
            }
        }
    }
}
