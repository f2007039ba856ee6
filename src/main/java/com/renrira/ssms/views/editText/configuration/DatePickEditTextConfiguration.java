/*
 * configure writes any preset date into the field and makes a tap open a DatePickerDialog. The
 * picker is capped at maxDate when one is set. Every picked date goes through pick, which stores
 * it, shows it in the pattern and passes it to the listener. setSelectedDate and setMaxDate should
 * be called before configure, because configure reads selectedDate once to fill the field.
 */
package com.renrira.ssms.views.editText.configuration;

import android.app.DatePickerDialog;
import android.widget.EditText;

import com.renrira.ssms.Interfaces.EditTextConfiguration;
import com.renrira.ssms.util.Util;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.function.Consumer;

/**
 * Fills a field with a date from a date picker, shown in the given pattern. A date after the
 * latest allowed one is refused: the field and the listener keep the date chosen before.
 */
public class DatePickEditTextConfiguration implements EditTextConfiguration {
    private final DateTimeFormatter formatter;
    /**
     * Called without a null check, so the constructor must be given a listener.
     */
    private final Consumer<LocalDate> listener;
    /**
     * Null until a date is preset or picked; it also decides which day the picker opens on.
     */
    private LocalDate selectedDate;
    private LocalDate maxDate;

    public DatePickEditTextConfiguration(String pattern, Consumer<LocalDate> listener) {
        this.formatter = DateTimeFormatter.ofPattern(pattern, Util.getDefaultLocale());
        this.listener = listener;
    }

    public void setSelectedDate(LocalDate selectedDate) {
        this.selectedDate = selectedDate;
    }

    public void setMaxDate(LocalDate maxDate) {
        this.maxDate = maxDate;
    }

    @Override
    public void configure(EditText editText) {
        editText.setFocusable(false);
        if (selectedDate != null) {
            editText.setText(selectedDate.format(formatter));
        }
        editText.setOnClickListener(view -> {
            // The picker opens on the current choice, or else on the latest allowed day, or else
            // on today.
            LocalDate shown = selectedDate != null ? selectedDate : maxDate != null ? maxDate : LocalDate.now();
            // DatePickerDialog counts months from 0 while LocalDate counts from 1, so March is 2
            // in the picker and 3 in LocalDate; hence the +1 and -1.
            DatePickerDialog dialog = new DatePickerDialog(editText.getContext(),
                    (picker, year, month, day) -> pick(editText, LocalDate.of(year, month + 1, day)),
                    shown.getYear(), shown.getMonthValue() - 1, shown.getDayOfMonth());
            if (maxDate != null) {
                // LocalTime.MAX turns the limit into the last instant of maxDate in the device's
                // zone, so maxDate itself stays selectable.
                dialog.getDatePicker().setMaxDate(maxDate.atTime(LocalTime.MAX).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            }
            dialog.show();
        });
    }

    private void pick(EditText editText, LocalDate date) {
        // isAfter is strict, so maxDate itself is accepted and only later days show the toast.
        if (maxDate != null && date.isAfter(maxDate)) {
            Util.showToast(editText.getContext(), "Pick a date on or before " + maxDate.format(formatter));
            return;
        }
        selectedDate = date;
        editText.setText(date.format(formatter));
        listener.accept(date);
    }
}
