/*
 * Supplies a ViewPager with one page per fragment in a caller-supplied list, with optional tab
 * titles. getItem casts each entry to MainWorkbenchFragment and hands it its title in a "title"
 * argument bundle before returning it, so every entry must be of that type. When titles are given,
 * the array must be at least as long as the fragment list, since both getItem and getPageTitle
 * index it by position.
 */
package bt.dth.kat.adapter;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import bt.dth.kat.view.fragment.MainWorkbenchFragment;

import java.util.ArrayList;
import java.util.List;

public class TitleFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList = null;   // 缓存的Fragment
    private String[] titles;

    /**
     * Without titles, every tab title is null and each fragment receives a null "title" argument.
     */
    public TitleFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        mFragmentList = list;
    }

    public TitleFragmentPagerAdapter(FragmentManager fm, List<Fragment> list, String[] titles) {
        super(fm);
        mFragmentList = list;
        this.titles = titles;
    }

    /**
     * 获得标签个数
     */
    @Override
    public int getCount() {

        return mFragmentList.size();
    }

    /**
     * 获得选中标签的fragment
     */
    @Override
    public Fragment getItem(int position) {


        MainWorkbenchFragment fragment;
        String title;

        // A position past the end of the list falls back to the first fragment and first title
        // instead of throwing. Without titles, the title is null.
        if (position < mFragmentList.size()) {
            fragment = (MainWorkbenchFragment) mFragmentList.get(position);
            title = titles == null ? null : titles[position];
        } else {
            fragment =(MainWorkbenchFragment) mFragmentList.get(0);
            title = titles == null ? null : titles[0];
        }
        Log.d("zzz", "pager adapter ***********" + title);

        // A fresh bundle replaces any arguments the fragment already had, so only "title" is
        // passed to it.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * 获得标签标题
     */
    @Override
    public CharSequence getPageTitle(int position) {

        // A null or empty titles array gives no tab title.
        if(titles!=null&&titles.length>0)
            return titles[position];

        return null;
    }
}
