/*
 * Lists sessions in a RecyclerView, marks the row whose pk equals the selected pk with a check
 * icon, and switches the signed-in user to another session when a different row is tapped. A tap
 * moves the check at once, shows a progress indicator and calls User.reInitialise with the user's
 * token and the new pk. On success the rebuilt context is cached, the dashboard is started and
 * this activity finishes. On failure the check returns to the session the adapter was built with.
 * The selected pk is mutable state shared by binding and click handling.
 */
package com.renrira.ssms.helper.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.app.helper.AppContextHelper;
import com.renrira.ssms.app.helper.CacheHelper;
import com.renrira.ssms.app.model.Institute;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.model.Session;
import com.renrira.ssms.user.model.AppContext;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.Util;

import java.util.List;

public class SessionListAdapter extends RecyclerView.Adapter<SessionListAdapter.MyViewHolder> {

    private final BaseActivity context;
    private final List<Session> sessionList;
    /**
     * Pk of the session that was active when the adapter was built; the selection falls back to it
     * when reinitialising fails.
     */
    private final long currentSessionPk;

    private final User currentUser;
    /**
     * Starts equal to currentSessionPk, is changed by onClick and is read by onBindViewHolder to
     * decide which row shows the check.
     */
    private long selectedSessionPk;
    private int currentSessionPosition;

    public SessionListAdapter(BaseActivity context, List<Session> sessionList, User currentUser, long currentSessionPk) {
        this.context = context;
        this.sessionList = sessionList;
        this.currentUser = currentUser;

        this.currentSessionPk = currentSessionPk;
        this.selectedSessionPk = currentSessionPk;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.session_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        Session session = sessionList.get(position);
        holder.sessionView.setText(session.getName());

        // Visibility is set in both branches because holders are recycled; a holder that last
        // showed the check would keep it otherwise.
        if (session.getPk() == selectedSessionPk) {
            currentSessionPosition = position;
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are bound.
        return sessionList == null ? 0 : sessionList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View itemView;
        TextView sessionView;
        ImageView checkIcon;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            sessionView = itemView.findViewById(R.id.session);
            checkIcon = itemView.findViewById(R.id.check_icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int adapterPosition = getAdapterPosition();
            // NO_POSITION is returned while the holder is being removed or not yet laid out, and
            // sessionList.get(-1) would throw.
            if (adapterPosition == RecyclerView.NO_POSITION) return;
            Session session = sessionList.get(adapterPosition);

            final long sessionPk = session.getPk();
            // Tapping the row that is already selected does nothing, so no reload is sent.
            if (sessionPk != selectedSessionPk) {
                selectedSessionPk = sessionPk;
                // Rebinding every row moves the check to the tapped session before the network
                // call returns.
                notifyDataSetChanged();

                context.showProgress("Loading...");

                User.reInitialise(context, currentUser.getToken(), null, sessionPk, new Callback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        AppContext appContext = AppContextHelper.populateUserContextModel(response);
                        Institute institute = CacheHelper.getInstitute(context);
                        CacheHelper.cacheUserContext(context, institute, appContext, false, false);
                        Util.updateDeviceInfo(context);
                        // The dashboard is started before finish() so that this screen is replaced
                        // rather than left behind it.
                        AppContextHelper.startDashboardActivity(context);
                        context.finish();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        context.hideProgress();
                        Util.updateDeviceInfo(context);
                        // Restoring the original pk and rebinding moves the check back to the
                        // session that is still active.
                        selectedSessionPk = currentSessionPk;
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }
}
