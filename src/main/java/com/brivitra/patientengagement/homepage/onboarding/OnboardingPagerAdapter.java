/*
 * Pager adapter over a fixed list of page fragments; setupPager adds every page before handing the
 * adapter to the ViewPager.
 */
package com.brivitra.patientengagement.homepage.onboarding;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class OnboardingPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> pages = new ArrayList<>();

    public OnboardingPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance rather than creating a new one; position must be within the
        // list.
        return pages.get(position);
    }

    public void addPage(Fragment fragment) {
        pages.add(fragment);
    }
}
