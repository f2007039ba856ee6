/*
 * Shows one list type of the student's tests in a ListView loaded from the server, and opens the
 * instructions screen for tests of the active list, either on a tap or once for the test key given
 * in the arguments. The instructions screen is started through a result launcher; whatever it
 * returns, the list loads again, and RESULT_OK also shows a toast. The arguments are read in
 * onCreate, while the adapter and empty view are made in onViewCreated; loadTests fills both, so a
 * load must not run before the view exists.
 */
package com.renrira.ssms.onlinetest.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renrira.ssms.R;
import com.renrira.ssms.extended.CallbackHandlerImpl;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.onlinetest.OnlineTestInstructionDetailActivity;
import com.renrira.ssms.onlinetest.model.OnlineTest;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.util.Util;

import java.util.Arrays;

import retrofit2.Response;

/**
 * The student's tests of one list type: 0 active, 1 upcoming, 2 past. An active test opens its
 * instructions, and the list loads again when the test comes back, submitted or left. A test key
 * from a notification opens that test's instructions once it is in the list.
 */
public class OnlineTestListFragment extends Fragment {
    private static final String LIST_TYPE = "list_type";
    private static final String TEST_PK = "test_pk";
    private static final int ACTIVE = 0;
    private int listType;
    private long testPk;
    private ArrayAdapter<OnlineTest> adapter;
    private TextView emptyView;

    /**
     * This is registered as a field so that it exists before the fragment is created, as the
     * result API requires; the reload runs for RESULT_OK and for any other result.
     */
    private final ActivityResultLauncher<Intent> instructionsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Util.showToast(requireContext(), "Test submitted");
                }
                loadTests();
            });

    public static OnlineTestListFragment newInstance() {
        // Gives the active list with test key 0, the same value testPk takes once its test has
        // been opened.
        return newInstance(ACTIVE, 0);
    }

    public static OnlineTestListFragment newInstance(int listType, long testPk) {
        OnlineTestListFragment fragment = new OnlineTestListFragment();
        Bundle args = new Bundle();
        args.putInt(LIST_TYPE, listType);
        args.putLong(TEST_PK, testPk);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listType = requireArguments().getInt(LIST_TYPE);
        testPk = requireArguments().getLong(TEST_PK);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_online_test_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ListView listView = view.findViewById(R.id.test_list);
        emptyView = view.findViewById(R.id.empty_view);
        adapter = new ArrayAdapter<OnlineTest>(requireContext(), R.layout.online_test_list_item, R.id.test_name) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // The superclass reuses convertView and fills test_name with the item's toString;
                // both text views are then set from the test itself.
                View row = super.getView(position, convertView, parent);
                OnlineTest test = getItem(position);
                ((TextView) row.findViewById(R.id.test_name)).setText(test.getName());
                ((TextView) row.findViewById(R.id.test_dates)).setText(
                        String.format("%s to %s, %s", test.getStart_date(), test.getEnd_date(), test.getDuration()));
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, row, position, id) -> {
            // Upcoming and past tests ignore taps.
            if (listType == ACTIVE) {
                openInstructions(adapter.getItem(position));
            }
        });
        loadTests();
    }

    private void loadTests() {
        ServiceLoader.createService(AppService.class)
                .onlineTests("mobile", Util.getUser(requireContext()).getToken(), listType)
                .enqueue(new CallbackHandlerImpl<OnlineTest[]>(requireContext(), true, true, OnlineTest[].class) {
                    @Override
                    protected void success(OnlineTest[] tests) {
                        // The answer may arrive after the fragment is detached, when
                        // requireContext and the views can no longer be used.
                        if (!isAdded()) {
                            return;
                        }
                        adapter.clear();
                        adapter.addAll(Arrays.asList(tests));
                        emptyView.setVisibility(tests.length == 0 ? View.VISIBLE : View.GONE);
                        for (OnlineTest test : tests) {
                            // Clearing testPk before opening means later reloads, such as the one
                            // after the instructions screen returns, do not open the same test
                            // again; with key 42, for example, the test opens on the first load
                            // only.
                            if (test.getPk() == testPk && listType == ACTIVE) {
                                testPk = 0;
                                openInstructions(test);
                            }
                        }
                    }

                    @Override
                    protected void failure(Response<ZResponse> response) {
                    }

                    @Override
                    protected void failure(Throwable t) {
                    }
                });
    }

    private void openInstructions(OnlineTest test) {
        // The pk and resume flag travel as the extras "test_pk" and "resume", the same names
        // OnlineTestActivity reads; the screen's result lands in instructionsLauncher.
        instructionsLauncher.launch(new Intent(requireContext(), OnlineTestInstructionDetailActivity.class)
                .putExtra("test_pk", test.getPk()).putExtra("resume", test.isResume()));
    }
}
