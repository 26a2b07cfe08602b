/*
 * Shows four tabs over a swipeable pager, each page a MainWorkbenchFragment. The page list and the
 * title array go to TitleFragmentPagerAdapter, and the TabLayout is linked to the pager so that it
 * takes its tab labels from the adapter.
 */
package bt.dth.kat.view.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import bt.dth.kat.R;
import bt.dth.kat.adapter.TitleFragmentPagerAdapter;
import bt.dth.kat.view.base.BaseToolBarFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MainBhtFragment  extends BaseToolBarFragment {
    private TabLayout tabLayout;
    private ViewPager viewpager;



    @Override
    protected void onViewCreated(View view) {
        tabLayout = view.findViewById(R.id.tab_layou);
        viewpager = view.findViewById(R.id.view_pager);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MainWorkbenchFragment());
        fragments.add(new MainWorkbenchFragment());
        fragments.add(new MainWorkbenchFragment());
        fragments.add(new MainWorkbenchFragment());

        // Titles pair with fragments by position, so both must keep the same length and order. The
        // child fragment manager is used because the pages are nested in this fragment.
        TitleFragmentPagerAdapter adapter = new TitleFragmentPagerAdapter(getChildFragmentManager(), fragments, new String[]{"边民互市", "一般贸易", "跨境电商", "外综服务"});

        //设置缓存数目
        viewpager.setOffscreenPageLimit(4);
        viewpager.setAdapter(adapter);

        //关联
        tabLayout.setupWithViewPager(viewpager);
        



    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_bht_fragment;
    }

    @Override
    protected void initEventAndData() {

    }
}
