/*
 * Shows a student's transport details as a pick section and a drop section. Each section lists its
 * operators, bus registration number, point and an optional time. A self-transport message shows
 * when neither section applies. onCreateView reads the Student from the "student" argument and
 * takes its Transport. It builds each section only when that section's point string is non-empty,
 * inflating one operator row per operator. Only pick operator rows get a call chip.
 */
package com.renrira.ssms.student.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.chip.Chip;
import com.renrira.ssms.R;
import com.renrira.ssms.model.Transport;
import com.renrira.ssms.student.model.Student;
import com.renrira.ssms.util.Util;

public class SProfileTransportTabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.s_profile_transport_fragment, container, false);

        // Filled from the arguments and then used directly for getTransport, so the fragment
        // depends on a "student" argument being set.
        Student student = null;

        if (getArguments() != null){
            student = getArguments().getParcelable("student");
        }

        Transport transport = student.getTransport();

        View pickContainer = rootView.findViewById(R.id.pick_operator_detail_container);

        TextView selfTransport = rootView.findViewById(R.id.self_transport);

        // The pick section appears only for a non-null, non-empty pick point; an empty string
        // hides it just like a missing Transport.
        if (transport != null && transport.getPick_point() != null && transport.getPick_point().length() > 0) {
            pickContainer.setVisibility(View.VISIBLE);

            Transport.Operator []operators = transport.getPick_operators();

            LinearLayout operatorDetails = rootView.findViewById(R.id.pick_operator_details);

            if (operators != null){
                for (Transport.Operator operator : operators) {
                    // Inflated with container as the parent only for layout parameters
                    // (attachToRoot false), then added to the operator list after being filled.
                    View operatorRowView = inflater.inflate(R.layout.operator_row, container, false);

                    TextView operatorName = operatorRowView.findViewById(R.id.operator_name);
                    TextView operatorDesignation = operatorRowView.findViewById(R.id.operator_designation);

                    Chip callAction = operatorRowView.findViewById(R.id.call_action);

                    // The call chip shows only when the operator has a non-empty mobile number,
                    // and tapping it dials that number through Util.dial.
                    if (TextUtils.isEmpty(operator.getMobile())) {
                        callAction.setVisibility(View.GONE);
                    } else {
                        callAction.setVisibility(View.VISIBLE);
                        callAction.setOnClickListener((view) -> Util.dial(container.getContext(), operator.getMobile()));
                    }

                    operatorName.setText(operator.getName());
                    // The designation is shown with a trailing colon and space, so "Driver"
                    // becomes "Driver: ".
                    operatorDesignation.setText(String.format("%s: ", operator.getDesignation()));
                    operatorDetails.addView(operatorRowView);
                }
            }

            TextView busNo = rootView.findViewById(R.id.pick_bus_no);
            TextView location = rootView.findViewById(R.id.pick_location_view);

            // The time row is hidden unless the pick time is non-null and non-empty.
            if (transport.getPick_time() != null && transport.getPick_time().length() > 0) {
                View timeContainer = rootView.findViewById(R.id.pick_time_container);
                TextView time = rootView.findViewById(R.id.pick_time);
                timeContainer.setVisibility(View.VISIBLE);
                time.setText(transport.getPick_time());
            } else {
                rootView.findViewById(R.id.pick_time_container).setVisibility(View.GONE);
            }

            busNo.setText(transport.getPick_registration_no());
            // The branch has already required a non-null pick point, so the fallback to an empty
            // string is never taken here.
            location.setText(transport.getPick_point() != null ? transport.getPick_point(): "");
        }
        else {
            pickContainer.setVisibility(View.GONE);
        }

        View dropContainer = rootView.findViewById(R.id.drop_operator_detail_container);

        // The drop section mirrors the pick section, except that its operator rows set no call
        // chip visibility or listener.
        if (transport != null && transport.getDrop_point() != null && transport.getDrop_point().length() > 0){
            dropContainer.setVisibility(View.VISIBLE);

            Transport.Operator []operators = transport.getDrop_operators();

            LinearLayout operatorDetails = rootView.findViewById(R.id.drop_operator_details);

            if (operators != null){
                for (Transport.Operator operator : operators){
                    View operatorRowView = inflater.inflate(R.layout.operator_row, container, false);

                    TextView operatorName = operatorRowView.findViewById(R.id.operator_name);
                    TextView operatorDesignation = operatorRowView.findViewById(R.id.operator_designation);

                    operatorName.setText(operator.getName());
                    operatorDesignation.setText(String.format("%s: ", operator.getDesignation()));
                    operatorDetails.addView(operatorRowView);
                }
            }

            TextView busNo = rootView.findViewById(R.id.drop_bus_no);
            TextView location = rootView.findViewById(R.id.drop_location_view);

            if (transport.getDrop_time() != null && transport.getDrop_time().length() > 0) {
                View timeContainer = rootView.findViewById(R.id.drop_time_container);
                TextView time = rootView.findViewById(R.id.drop_time);
                timeContainer.setVisibility(View.VISIBLE);
                time.setText(transport.getDrop_time());
            } else {
                rootView.findViewById(R.id.drop_time_container).setVisibility(View.GONE);
            }

            busNo.setText(transport.getDrop_registration_no());
            location.setText(transport.getDrop_point() != null ? transport.getDrop_point(): "");
        }
        else {
            dropContainer.setVisibility(View.GONE);
        }

        // The self-transport message is the opposite of the two sections: it shows when Transport
        // is null or both points are null or empty. For example, a pick point of "" and a null
        // drop point show the message.
        if (transport != null && ((transport.getPick_point() != null && !transport.getPick_point().isEmpty()) || (transport.getDrop_point() != null && !transport.getDrop_point().isEmpty()))) {
            selfTransport.setVisibility(View.GONE);
        } else {
            selfTransport.setVisibility(View.VISIBLE);
        }



        return rootView;
    }
}
