/*
 * An abstract screen for picking class sections. onCreate wires up search, select-all and the done
 * button, then fetchClasses runs the subclass's getResponseCall. showClasses then picks how to
 * list the classes: a sticky-header list with ClassesContactListAdapter if any class has a
 * section, otherwise a ClassSelectionListFragment. Both share one ContactDataHolder, which the
 * done button reads. After loading, exactly one of sectionsAdapter and classesFragment is set, and
 * search and select-all act on whichever exists.
 */
package com.renrira.ssms.helper;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.extended.CallbackHandlerImpl;
import com.renrira.ssms.fragments.ClassSelectionListFragment;
import com.renrira.ssms.helper.adapters.ClassesContactListAdapter;
import com.renrira.ssms.helper.model.ContactDataHolder;
import com.renrira.ssms.model.ClassSection;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.Util;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Response;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Lets the user tick class sections, sections grouped under their class (a plain list when no
 * class has sections), and returns the ticked ones as CLASS_SECTIONS. The subclass names the call
 * that lists the classes.
 */
public abstract class ClassSectionSelectorActivity extends BaseActivity {
    /**
     * The result key under which the done button returns the ticked sections with RESULT_OK.
     */
    public static final String CLASS_SECTIONS = "class_sections";

    /**
     * Created with the activity, so it exists before either list is built. It is the single store
     * that both kinds of list tick into.
     */
    private final ContactDataHolder contactDataHolder = new ContactDataHolder();
    /**
     * Both this and classesFragment stay null until the fetch succeeds. While both are null,
     * search and select-all do nothing.
     */
    private ClassesContactListAdapter sectionsAdapter;
    private ClassSelectionListFragment classesFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_section_selector);
        setupToolbar("Select Class", null, true);

        EditText search = findViewById(R.id.search_value);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs only after the classes have arrived. Text typed earlier is not
                // applied when the list appears.
                if (sectionsAdapter != null) {
                    sectionsAdapter.filter(s.toString());
                } else if (classesFragment != null) {
                    classesFragment.getAdapter().filter(s.toString());
                }
            }
        });
        CheckBox selectAll = findViewById(R.id.select_all_action);
        // Unticking the box calls deselectAll, so the checkbox drives the whole selection both
        // ways.
        selectAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (sectionsAdapter != null) {
                if (isChecked) sectionsAdapter.selectAll(); else sectionsAdapter.deselectAll();
            } else if (classesFragment != null) {
                if (isChecked) classesFragment.getAdapter().selectAll(); else classesFragment.getAdapter().deselectAll();
            }
        });
        findViewById(R.id.selection_done_action).setOnClickListener(v -> {
            // An empty selection shows a toast and keeps the screen open.
            if (contactDataHolder.getClassSections().isEmpty()) {
                Util.showToast(this, "Select a class");
                return;
            }
            // This is the only place that sets RESULT_OK. Leaving any other way keeps the
            // activity's default RESULT_CANCELED.
            setResult(RESULT_OK, new Intent().putExtra(CLASS_SECTIONS, contactDataHolder.getClassSections()));
            finish();
        });
        fetchClasses();
    }

    private void fetchClasses() {
        showProgress("Loading...");
        getResponseCall(Util.getUser(this)).enqueue(new CallbackHandlerImpl<ClassSection[]>(this, true, true, ClassSection[].class) {
            @Override
            protected void success(ClassSection[] classes) {
                hideProgress();
                // A null body is treated as an empty array. showClasses then finds no sections and
                // shows an empty fragment list.
                showClasses(classes == null ? new ClassSection[0] : classes);
            }

            @Override
            protected void failure(Response<ZResponse> response) {
                hideProgress();
            }

            @Override
            protected void failure(Throwable t) {
                hideProgress();
            }
        });
    }

    private void showClasses(ClassSection[] classes) {
        // Any one class with a non-null section switches the whole screen to the grouped list. For
        // example, sections null, null and "A" give true.
        boolean sections = false;
        for (ClassSection classSection : classes) {
            sections |= classSection.getSection() != null;
        }
        if (sections) {
            StickyListHeadersListView list = findViewById(R.id.class_list);
            // The sticky list is made visible only on this path. The fragment path leaves it as
            // the layout has it.
            list.setVisibility(View.VISIBLE);
            sectionsAdapter = new ClassesContactListAdapter(this, new ArrayList<>(Arrays.asList(classes)));
            sectionsAdapter.setOriginalList(classes);
            sectionsAdapter.setContactDataList(contactDataHolder);
            list.setAdapter(sectionsAdapter);
        } else {
            classesFragment = ClassSelectionListFragment.newInstance(classes);
            classesFragment.setContactDataHolder(contactDataHolder);
            // The holder is set before the commit because onCreateView passes it to the adapter.
            // commitNow runs the transaction at once instead of queuing it.
            getSupportFragmentManager().beginTransaction().replace(R.id.class_fragment, classesFragment).commitNow();
        }
    }

    /**
     * Subclasses build the request for the given user. Its data must parse as a ClassSection
     * array.
     */
    protected abstract Call<ZResponse> getResponseCall(User user);
}
