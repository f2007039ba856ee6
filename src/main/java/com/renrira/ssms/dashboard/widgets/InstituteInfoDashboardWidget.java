/*
 * Shows the institute logo and the current user's branch name, plus optional affiliation lines.
 * The logo comes from the cached Institute, and the name and affiliation come from the user's
 * Branch, not from the dashboard payload. The widget configuration's "affiliation" flag decides
 * whether affiliation lines may appear at all.
 */
package com.renrira.ssms.dashboard.widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.app.helper.CacheHelper;
import com.renrira.ssms.app.model.Institute;
import com.renrira.ssms.model.Branch;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.Util;

public class InstituteInfoDashboardWidget extends DashboardWidget {
    public InstituteInfoDashboardWidget(JsonObject widget, JsonObject data) {
        super(widget, data);
    }

    @Override
    protected View provideViewFor(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_d_school_profile, parent, false);
        TextView title = view.findViewById(R.id.school_name);
        ImageView imageView = view.findViewById(R.id.imageView);
        TextView affiliation = view.findViewById(R.id.affiliation);
        TextView affiliationCode = view.findViewById(R.id.affiliation_code);

        User user = Util.getUser(parent.getContext());
        Institute institute = CacheHelper.getInstitute(parent.getContext());

        // Glide is bound to the application context and shows the bundled logo drawable until the
        // remote logo loads.
        Glide.with(parent.getContext().getApplicationContext())
                .load(institute.getLogo()).placeholder(R.drawable.logo)
                .into(imageView);

        Branch userBranch = user.getBranch();
        title.setText(userBranch.getName());

        boolean affiliationWidgetConfigured = false;
        // The flag counts only when the key is present and true; an absent key keeps both
        // affiliation lines hidden.
        if (getWidget().has("affiliation") && getWidget().get("affiliation").getAsBoolean()) {
            affiliationWidgetConfigured = true;
        }

        // Each line needs both the flag and its own branch field, so the board and the number can
        // appear independently.
        affiliation.setVisibility(affiliationWidgetConfigured && userBranch.getBoard() != null ? View.VISIBLE : View.GONE);
        affiliationCode.setVisibility(affiliationWidgetConfigured && userBranch.getAffiliation_no() != null ? View.VISIBLE : View.GONE);

        // Text is set even on hidden lines; a null field formats as "null" here, but its line is
        // GONE in that case.
        affiliation.setText(String.format("(Affiliated to %s)", userBranch.getBoard()));
        affiliationCode.setText(String.format("(Affiliation no. %s)", userBranch.getAffiliation_no()));

        return view;
    }
}
