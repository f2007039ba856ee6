package com.renrira.ssms.helper.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renrira.ssms.common.model.Employee;

import java.util.ArrayList;

/**
 * One staff member chosen with a tap, returned at once as "data", a list of that one.
 */
public class SingleEmployeeSelectorAdapter extends EmployeeSelectionAdapter {

    public SingleEmployeeSelectorAdapter(Activity activity, ArrayList<Employee> data) {
        super(activity, data);
    }

    @Override
    protected void bind(ViewHolder holder, Employee employee) {
        // There is no box; a tap alone chooses.
        holder.check.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(v -> {
            ArrayList<Employee> selected = new ArrayList<>();
            selected.add(employee);
            // The extra is an ArrayList, so Employee must be serializable for it to be written.
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("data", selected));
            activity.finish();
        });
    }
}
