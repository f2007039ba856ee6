/*
 * Hosts a ViewPager2 of fragments under tabs, with an optional popup button for picking a value
 * the subclass reacts to. onCreate wires up the pager, the tabs and the popup, and onPostCreate
 * then calls loadData. With its data, the subclass fills the popup through resetPopupItems and
 * rebuilds the pages through resetPagerAdapter. The inner PagerAdapter passes every question about
 * pages (count, ids, fragments) to the abstract methods, so the subclass's current state decides
 * what is shown.
 */
package com.renrira.ssms.timetable;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.user.model.User;

/**
 * A screen of tabs over a pager of fragments, with an optional popup above them to choose what the
 * pages show (a class section, a staff member). Subclasses load the data and make the pages.
 */
public abstract class FragmentTabLayoutActivity extends BaseActivity {
	protected ViewPager2 viewPager2;
	private TabLayout tabLayout;
	private TabLayoutMediator tabLayoutMediator;
	private MaterialButton popupButton;
	private ListPopupWindow popupWindow;
	/**
	 * Starts empty so the array is never null; it is kept in step with the popup adapter's labels,
	 * position by position.
	 */
	private Object[] popupItems = new Object[0];
	private OnPopupSelectionListener onPopupSelectionListener;

	public interface OnPopupSelectionListener {
		void onSelection(Object item);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_tab_layout);
		setupToolbar(getIntent().getStringExtra("menu_name"), null, true);
		viewPager2 = findViewById(R.id.view_pager);
		tabLayout = findViewById(R.id.tab_layout);
		popupButton = findViewById(R.id.popup_button);
		// Called while this onCreate runs, which is before a subclass's own onCreate code after
		// super, so the answer can't depend on state set there.
		popupButton.setVisibility(shouldEnablePopupWindow() ? View.VISIBLE : View.GONE);
		popupWindow = new ListPopupWindow(this);
		popupWindow.setAnchorView(popupButton);
		popupWindow.setModal(true);
		// position indexes popupItems because resetPopupItems builds the labels from the same
		// array in the same order. The button shows the chosen label before the listener hears of
		// it.
		popupWindow.setOnItemClickListener((parent, view, position, id) -> {
			final Object item = popupItems[position];
			popupButton.setText(labelOf(item));
			popupWindow.dismiss();
			if (onPopupSelectionListener != null) {
				onPopupSelectionListener.onSelection(item);
			}
		});
		popupButton.setOnClickListener(v -> popupWindow.show());
		viewPager2.setAdapter(new PagerAdapter());
		// Each tab's text comes from getTitleForFragment when the mediator attaches.
		tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager2, (tab, position) -> tab.setText(getTitleForFragment(position)));
		tabLayoutMediator.attach();
	}

	/** Loads once every subclass has set up its screen. */
	@Override
	protected void onPostCreate(@Nullable Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		loadData();
	}

	protected void setToolbarTitle(String title) {
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(title);
		}
	}

	protected void setOnPopupSelectionListener(OnPopupSelectionListener onPopupSelectionListener) {
		this.onPopupSelectionListener = onPopupSelectionListener;
	}

	/** Puts the items in the popup for the user to choose from, and opens it. */
	protected void resetPopupItems(Object[] items) {
		popupItems = items;
		final String[] labels = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			labels[i] = labelOf(items[i]);
		}
		popupWindow.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
		// Posted on the button so show runs later on the UI thread, after the current pass instead
		// of inside it.
		popupButton.post(popupWindow::show);
	}

	private static String labelOf(Object item) {
		// A User is shown by its name; any other item by String.valueOf, which gives "null" for
		// null.
		return item instanceof User ? ((User) item).getName() : String.valueOf(item);
	}

	/** Builds the pager's adapter again for the current pages and ties the tabs to it. */
	protected void resetPagerAdapter() {
		// The old mediator is detached before the adapter is replaced; a new mediator is then
		// attached so the tabs are rebuilt from the new adapter.
		tabLayoutMediator.detach();
		viewPager2.setAdapter(new PagerAdapter());
		tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager2, (tab, position) -> tab.setText(getTitleForFragment(position)));
		tabLayoutMediator.attach();
	}

	public abstract void loadData();

	abstract String getTitleForFragment(int position);

	abstract Fragment createFragment(int position);

	/**
	 * Must be true for every id that getItemId returns for a current position, since
	 * FragmentStateAdapter uses containsItem to decide which kept fragments are still valid.
	 */
	abstract boolean containFragment(long itemId);

	abstract long getItemId(int position);

	abstract int getFragmentCount();

	protected abstract boolean shouldEnablePopupWindow();

	private class PagerAdapter extends FragmentStateAdapter {
		PagerAdapter() {
			super(FragmentTabLayoutActivity.this);
		}

		@NonNull
		@Override
		public Fragment createFragment(int position) {
			return FragmentTabLayoutActivity.this.createFragment(position);
		}

		@Override
		public int getItemCount() {
			return getFragmentCount();
		}

		@Override
		public long getItemId(int position) {
			return FragmentTabLayoutActivity.this.getItemId(position);
		}

		@Override
		public boolean containsItem(long itemId) {
			return containFragment(itemId);
		}
	}
}
