/*
 * Backs a RecyclerView of staff rows with two lists: data, the rows now shown, and originalList,
 * the full set that filter searches and getSelected scans. Checked state lives on the Employee
 * objects themselves, which both lists share, so ticks survive a search. onBindViewHolder fills
 * the name and designation, then hands each row to the subclass's bind for its checkbox and click
 * behaviour.
 */
package com.renrira.ssms.helper.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrira.ssms.R;
import com.renrira.ssms.common.model.Employee;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The staff list of the employee selector; the subclass decides what choosing a row does.
 */
public abstract class EmployeeSelectionAdapter extends RecyclerView.Adapter<EmployeeSelectionAdapter.ViewHolder> {
    protected final Activity activity;
    /**
     * The rows shown. filter clears and refills this same list object in place, so the list passed
     * to the constructor or setData is changed too.
     */
    protected ArrayList<Employee> data;
    /**
     * Empty until setOriginalList is called, so filter before then leaves no rows.
     */
    private Employee[] originalList = new Employee[0];

    protected EmployeeSelectionAdapter(Activity activity, ArrayList<Employee> data) {
        this.activity = activity;
        this.data = data;
    }

    public void setData(ArrayList<Employee> data) {
        this.data = data;
    }

    public void setOriginalList(Employee[] originalList) {
        this.originalList = originalList;
    }

    /**
     * Shows the staff whose name holds the (lower-case) text.
     */
    public void filter(String text) {
        data.clear();
        for (Employee employee : originalList) {
            // Null names never match. The text is compared as given against the lower-cased name,
            // so "an" matches "Anna" but "An" does not.
            if (employee.getName() != null && employee.getName().toLowerCase(Locale.getDefault()).contains(text)) {
                data.add(employee);
            }
        }
        notifyDataSetChanged();
    }

    public void selectAll() {
        setAllChecked(true);
    }

    public void deselectAll() {
        setAllChecked(false);
    }

    private void setAllChecked(boolean checked) {
        // Only the rows now shown are changed, so while a search is active selectAll ticks just
        // the matching staff.
        for (Employee employee : data) {
            employee.setChecked(checked);
        }
        notifyDataSetChanged();
    }

    /**
     * The checked staff, including those that the search hides.
     */
    public ArrayList<Employee> getSelected() {
        ArrayList<Employee> selected = new ArrayList<>();
        for (Employee employee : originalList) {
            if (employee.isChecked()) {
                selected.add(employee);
            }
        }
        return selected;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.employee_selector_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Employee employee = data.get(position);
        holder.name.setText(employee.getName());
        holder.designation.setText(employee.getDesignation());
        // Runs after the shared text fields are set, so a subclass only has to wire the checkbox
        // and the row click.
        bind(holder, employee);
    }

    protected abstract void bind(ViewHolder holder, Employee employee);

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView designation;
        final CheckBox check;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.employee_name);
            designation = view.findViewById(R.id.employee_designation);
            check = view.findViewById(R.id.employee_check);
        }
    }
}
