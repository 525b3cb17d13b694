/*
 * Supplies the pages of a tabbed pager. Position 0 gets a FragmentHome with no argument, and each
 * later position gets one built from the cate_id of the category at position minus one. The page
 * count comes from the constructor argument, not from the list size.
 */
package com.dorvevia.result.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dorvevia.result.FragmentHome;
import com.dorvevia.result.entity.CategoryList;

import java.util.List;

public class PagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;
    List<CategoryList.Category> dataList;

    /**
     * numOfTabs should be dataList.size() + 1. With 3 categories that gives 4 pages, and position
     * 3 reads dataList.get(2); a larger count makes get throw IndexOutOfBoundsException.
     */
    public PagerAdapter(FragmentManager fm, int numOfTabs, List<CategoryList.Category> dataList) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
        this.dataList = dataList;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new FragmentHome();
            default:
                // Tabs after the first map to categories, offset by one
                return new FragmentHome(dataList.get(position - 1).cate_id);
        }
    }

    @Override
    public int getCount() {
        // The pager asks only for positions below this value.
        return mNumOfTabs;
    }
}
