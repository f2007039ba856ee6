/*
 * Enquiry wizard step that collects a student's class, name, date of birth, gender and parents'
 * names. Every value is read from and written to the shared EnquiryDataUpdater under a string key
 * ("class", "name", "dob", "gender", "father_name", "mother_name"), so the view can be rebuilt
 * from it, and blank text removes its key. The class list is fetched from the server on a
 * background thread when the view is created without it, and is kept in fields. The class dialog
 * opens only after that list has arrived. The date of birth field opens a date picker instead of
 * taking typed input.
 */
package com.renrira.ssms.student.enquiry;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;
import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseFragment;
import com.renrira.ssms.enquiry.EnquiryDataUpdater;
import com.renrira.ssms.model.ClassSection;
import com.renrira.ssms.model.UniqueObject;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.CallbackHandler;
import com.renrira.ssms.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class EnquiryStudentDetailStepFragment extends BaseFragment implements Step {

    /**
     * Filled by getClasses and null until the request succeeds, which keeps the class dialog
     * closed until then.
     */
    private List<ClassSection> classes;
    private List<UniqueObject> enquirySources;

    /**
     * Labels for the class dialog, index-aligned with classes, so a dialog position picks the
     * matching ClassSection.
     */
    private String[] classesNameArray;
    private String[] sourcesNameArray;

    /**
     * Position ticked in the open dialog, before OK is pressed.
     */
    private int selectedClassPosition = -1;
    private final int selectedSourcePosition = -1;
    /**
     * Committed position, set from the stored class or by pressing OK. -1 means nothing has been
     * chosen yet.
     */
    private int defaultSelectedClassPosition = -1;
    private final int defaultSelectedSourcePosition = -1;

    /**
     * Posts progress calls to the main thread, because getClasses runs on a background thread.
     * Created in onCreate.
     */
    private Handler mainHandler;
    private EditText dobInput;
    private EditText fatherNameInput;

    /**
     * Shared store for the enquiry data. It must be set before onCreateView reads from it.
     */
    private EnquiryDataUpdater enquiryDataUpdater;

    /**
     * For the framework, which recreates the step after a rotation or a process restore; the
     * host activity is then the updater.
     */
    public EnquiryStudentDetailStepFragment() {
    }

    public EnquiryStudentDetailStepFragment(EnquiryDataUpdater enquiryDataUpdater) {
        this.enquiryDataUpdater = enquiryDataUpdater;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps an updater passed to the constructor. Otherwise the host must implement
        // EnquiryDataUpdater, or the cast throws ClassCastException.
        if (enquiryDataUpdater == null) {
            enquiryDataUpdater = (EnquiryDataUpdater) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainHandler = new Handler(Looper.getMainLooper());
        // Starts at the current time, so the picker opens on today unless a stored date of birth
        // replaces it in onCreateView.
        studentDOBCalendar = Calendar.getInstance();
    }

    private void getClasses() {
        // Runs on an AsyncTask worker, and the user's token goes with the request.
        User user = Util.getUser(getContext());
        AppService service = ServiceLoader.createService(AppService.class);
        Call<ResponseBody> call = service.classesOnly("mobile", user.getToken());

        // UI calls go through mainHandler because this method is not running on the main thread.
        mainHandler.post(() -> showProgress("Loading Classes"));
        call.enqueue(new CallbackHandler<ClassSection[]>(getContext(), true, ClassSection[].class) {
            @Override
            protected void failure(Throwable t) {
                // Every outcome hides the progress. On failure classes stays null and the dialog
                // stays closed until a later view creation fetches again.
                mainHandler.post(() -> hideProgress());
            }

            @Override
            protected void failure(Response<ResponseBody> response) {
                mainHandler.post(() -> hideProgress());
            }

            @Override
            protected void success(ClassSection[] data) {
                mainHandler.post(() -> hideProgress());

                classes = Arrays.asList(data);
                classesNameArray = toStringArray(classes);
                // Restores an earlier choice so the dialog preselects it. A class not found in the
                // list leaves both positions at -1.
                ClassSection selectedClass = getValue("class", ClassSection.class);
                if (selectedClass != null) {
                    defaultSelectedClassPosition = findIndexOf(classes, selectedClass);
                    selectedClassPosition = defaultSelectedClassPosition;
                }
            }
        });
    }

    /**
     * Matches by hashCode, then returns list.indexOf of the matching item, which compares with
     * equals. For example, with classes [A, B, C] and a stored class whose hashCode equals B's,
     * the result is 1. No match or an empty list gives -1, and when two items share a hash, the
     * first one wins.
     */
    private int findIndexOf(List<?> list, Object object) {
        for (Object item : list) {
            if (item.hashCode() == object.hashCode()) {
                return list.indexOf(item);
            }
        }
        return -1;
    }

    /**
     * Keeps list order, so array index i labels list item i, using each item's toString.
     */
    private String[] toStringArray(List<?> list) {
        List<String> strings = new ArrayList<>();
        for (Object item : list) {
            strings.add(item.toString());
        }
        return strings.toArray(new String[strings.size()]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fields are filled from the store before any listener is attached, so restoring values
        // does not write them back.
        View view = inflater.inflate(R.layout.fragment_enq_student_details_step, null, false);
        dobInput = view.findViewById(R.id.dob_text_layout);
        TextView classView = view.findViewById(R.id.class_selection_view);
        EditText nameInput = view.findViewById(R.id.name_input_layout);
        RadioGroup genderRadioGroup = view.findViewById(R.id.gender_rg);
        fatherNameInput = view.findViewById(R.id.father_name_layout);
        EditText motherNameInput = view.findViewById(R.id.mother_name_layout);

        ClassSection aClass = getValue("class", ClassSection.class);
        if (aClass != null) {
            classView.setText(aClass.getClassname());
        }
        nameInput.setText(getStringValue("name"));

        String dobString = getStringValue("dob");
        // The stored string, written as yyyy-MM-dd by the picker, is converted by
        // Util.convertToDate. The result also seeds the calendar so the picker reopens on that
        // date.
        if (dobString != null) {
            Date date = Util.convertToDate(dobString);
            studentDOBCalendar.setTime(date);
            String dateString = Util.formatDate(date, "EEE, d MMM yyyy");
            dobInput.setText(dateString);
        }

        String genderValue = getStringValue("gender");
        if (genderValue == null) {
            genderRadioGroup.clearCheck();
        } else {
            // Only an exact "Male" checks the male button; any other stored value checks the
            // female button.
            genderRadioGroup.check(genderValue.equals("Male") ?
                    R.id.male_radio_button : R.id.female_radio_button);
        }
        fatherNameInput.setText(getStringValue("father_name"));
        motherNameInput.setText(getStringValue("mother_name"));

        fatherNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty or whitespace-only text becomes null, which removes the key. Other text is
                // stored untrimmed, keeping leading and trailing spaces.
                String fatherName = TextUtils.isEmpty(s) || s.toString().trim().isEmpty() ? null : s.toString();
                updateData("father_name", fatherName);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        motherNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String motherName = TextUtils.isEmpty(s) || s.toString().trim().isEmpty() ? null : s.toString();
                updateData("mother_name", motherName);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        genderRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Any checked id other than the male button is recorded as "Female".
            if (checkedId == R.id.male_radio_button) {
                updateData("gender", "Male");
            } else {
                updateData("gender", "Female");
            }
        });

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = TextUtils.isEmpty(s) || s.toString().trim().isEmpty() ? null : s.toString();
                updateData("name", name);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        final Context context = getContext();

        classView.setOnClickListener(v -> {
            // Does nothing until getClasses has succeeded with at least one class.
            if (classes != null && classes.size() > 0) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);

                // The dialog opens with the committed position ticked, and -1 ticks nothing.
                // Ticking an item enables OK and records the position only as pending.
                builder.setSingleChoiceItems(classesNameArray, defaultSelectedClassPosition, (dialogInterface, which) -> {
                    if (dialogInterface instanceof AlertDialog) {
                        AlertDialog alertDialog = (AlertDialog) dialogInterface;
                        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        positiveButton.setEnabled(true);
                    }
                    selectedClassPosition = which;
                });
                builder.setTitle("Select Class");
                builder.setNegativeButton("Cancel", null);
                // OK commits the pending position and stores the chosen ClassSection. Cancel keeps
                // the previous commit.
                builder.setPositiveButton("OK", (dialog, which) -> {
                    defaultSelectedClassPosition = selectedClassPosition;
                    ClassSection section = classes.get(defaultSelectedClassPosition);
                    classView.setText(section.getClassname());
                    updateData("class", section);
                });
                // Resets the pending choice on every opening, so a choice abandoned by Cancel is
                // dropped. For example: committed 2, tick 4, cancel, and the next opening starts
                // from 2 again.
                selectedClassPosition = defaultSelectedClassPosition;
                AlertDialog dialog = builder.create();
                dialog.show();
                // The dialog's buttons exist only after show, so OK is disabled here when nothing
                // is ticked, until the user picks an item.
                if (selectedClassPosition == -1) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                }
            }
        });

        // Focus is cleared at once, so the field never receives typing and a later focus opens the
        // picker again.
        dobInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                v.clearFocus();
                showDateOfBirthPicker(context);
            }
        });

        // Skipped when classes are already loaded, such as when the view is rebuilt while this
        // fragment instance survives. After a failed load, the fetch is tried again on the next
        // view creation.
        if (CollectionUtils.isEmpty(classes)) {
            AsyncTask.execute(() -> getClasses());
        }

        return view;

    }

    /**
     * Holds the chosen date of birth. Created in onCreate, which runs before onCreateView and
     * before the picker can open.
     */
    Calendar studentDOBCalendar;

    private void showDateOfBirthPicker(Context context) {
        // DatePicker months are zero-based like Calendar.MONTH, so they are set directly. The
        // field shows a readable pattern while the store gets yyyy-MM-dd, so 5 March 2010 is
        // stored as "2010-03-05".
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, (view, year, monthOfYear, dayOfMonth) -> {
            studentDOBCalendar.set(Calendar.YEAR, year);
            studentDOBCalendar.set(Calendar.MONTH, monthOfYear);
            studentDOBCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            Date date = studentDOBCalendar.getTime();
            String dateString = Util.formatDate(date, "EEE, d MMM yyyy");
            dobInput.setText(dateString);
            updateData("dob", Util.formatDate(date, "yyyy-MM-dd"));
            // Moves on to the next field, because dobInput gave up its focus when the picker
            // opened.
            fatherNameInput.requestFocus();
        }, studentDOBCalendar.get(Calendar.YEAR), studentDOBCalendar.get(Calendar.MONTH), studentDOBCalendar.get(Calendar.DATE));
        DatePicker datePicker = datePickerDialog.getDatePicker();
        // Dates after the current moment cannot be picked.
        datePicker.setMaxDate(new Date().getTime());
        datePickerDialog.show();
    }

    @Override
    public void onSelected() {
    }

    @Override
    public VerificationError verifyStep() {
        return null;
    }

    @Override
    public void onError(VerificationError error) {

    }

    /**
     * Null means the value was cleared, so the key is removed instead of storing null.
     */
    private void updateData(String key, Object value) {
        if (value == null) {
            enquiryDataUpdater.removeValue(key);
        } else {
            enquiryDataUpdater.updateValue(key, value);
        }
    }

    private <T> T getValue(String key, Class<T> type) {
        Object value = enquiryDataUpdater.getValue(key);
        if (value == null) {
            return null;
        }
        // Throws ClassCastException if the key holds a value of another type.
        return type.cast(value);
    }

    private String getStringValue(String key) {
        return getValue(key, String.class);
    }
}
