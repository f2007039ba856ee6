/*
 * Gives each row a checkbox that writes its state straight onto the Employee, and a tap anywhere
 * on the row toggles it.
 */
package com.renrira.ssms.helper.adapter;

import android.app.Activity;

import com.renrira.ssms.common.model.Employee;

import java.util.ArrayList;

/**
 * Staff ticked one by one; the selector's done action returns them.
 */
public class MultipleEmployeeSelectorAdapter extends EmployeeSelectionAdapter {

    public MultipleEmployeeSelectorAdapter(Activity activity, ArrayList<Employee> data) {
        super(activity, data);
    }

    @Override
    protected void bind(ViewHolder holder, Employee employee) {
        // Cleared first because the holder is recycled: otherwise setChecked would fire the
        // listener left from the row's previous employee and overwrite that employee's state.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(employee.isChecked());
        holder.check.setOnCheckedChangeListener((buttonView, isChecked) -> employee.setChecked(isChecked));
        holder.itemView.setOnClickListener(v -> holder.check.toggle());
    }
}
