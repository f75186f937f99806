/*
 * Puts the section fragments of the main screen and of the TV home into one container. A section
 * is keyed by its menu id (the bottom navigation's items and the TV card buttons share the ids):
 * it is created once, tagged with that id, and afterwards hidden and shown, so each section keeps
 * its list and search state, and its onHiddenChanged runs on every switch.
 */
package com.velromex.tv.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.CategoryFragment;
import app.ui.EventsFragment;
import app.ui.FavouritesFragment;
import app.ui.HighlightsFragment;
import app.ui.SettingsFragment;

import com.velromex.tv.R;

public final class FragmentNavigator {
    public final FragmentActivity activity;
    public final int containerId;
    /**
     * The section on screen; null until the first switch.
     */
    public Fragment currentFragment;

    public FragmentNavigator(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    /**
     * The TV home's switch: shows the section of the activity's selected card button.
     */
    public final void updateFragment() {
        switchTo(((TvActivity) activity).selectedView.getId());
    }

    /**
     * Shows the section of sectionId and hides the others in the container; the transaction runs
     * at once, so the returned fragment has been created (its title is set).
     */
    public final Fragment switchTo(int sectionId) {
        FragmentManager fm = activity.getSupportFragmentManager();
        String tag = "section_" + sectionId;
        Fragment next = fm.findFragmentByTag(tag);
        if (next != null && next == currentFragment && !next.isHidden()) {
            return next;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            if (fragment != next && fragment.getId() == containerId && !fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
        if (next == null) {
            next = newFragment(sectionId);
            transaction.add(containerId, next, tag);
        } else {
            transaction.show(next);
        }
        transaction.commitNow();
        currentFragment = next;
        return next;
    }

    /**
     * Categories and Sports are both a CategoryFragment, told apart by its isSports argument; an
     * unknown id gives the events section.
     */
    public static Fragment newFragment(int sectionId) {
        if (sectionId == R.id.categories_btn || sectionId == R.id.sports_btn) {
            CategoryFragment fragment = new CategoryFragment();
            Bundle args = new Bundle();
            args.putBoolean("isSports", sectionId == R.id.sports_btn);
            fragment.setArguments(args);
            return fragment;
        }
        if (sectionId == R.id.favourites_btn) {
            return new FavouritesFragment();
        }
        if (sectionId == R.id.highlights_btn) {
            return new HighlightsFragment();
        }
        if (sectionId == R.id.settings_btn) {
            return new SettingsFragment();
        }
        return new EventsFragment();
    }
}
