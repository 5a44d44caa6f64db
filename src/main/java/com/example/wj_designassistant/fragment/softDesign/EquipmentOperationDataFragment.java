/*
 * Hosts a tab strip over a swipeable pager of equipment check pages. onCreateView inflates the
 * layout and looks up the TabLayout and ViewPager. onActivityCreated, which runs afterwards, fills
 * the title list, attaches the adapter and links the tabs to the pager. The adapter's page count
 * is the size of tabTitles, so that list decides how many pages exist.
 */
package com.example.wj_designassistant.fragment.softDesign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.wj_designassistant.R;
import com.example.wj_designassistant.fragment.equipmentCheck.FanCheckFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class EquipmentOperationDataFragment extends Fragment {
    private View view;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private List<String> tabTitles = new ArrayList<>();

    public EquipmentOperationDataFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mSlideView = inflater.inflate(R.layout.slidingpane_equipment_operation_data_layout, container, false);
        initView(mSlideView);

        return mSlideView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Cleared first because the list field outlives the view; without this, a rerun would
        // append a second copy of the title and add an extra page.
        tabTitles.clear();
        tabTitles.add("风机运行参数校验");
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        //设置缓存
        viewPager.setOffscreenPageLimit(tabTitles.size());
    }

    //获得布局中的各个控件
    private void initView(View view) {
        tabLayout = view.findViewById(R.id.equipment__operation_data_tl);
        viewPager = view.findViewById(R.id.equipment__operation_data_vp);
    }

    class MyAdapter extends FragmentPagerAdapter {

        FragmentManager fm;

        public MyAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            //加载tablayout的tab字段
            return tabTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;
            // With one title, only position 0 is requested. Positions 1 to 3 build the same page,
            // and any other position returns null.
            switch (position) {
                case 0:
                    fragment = new FanCheckFragment();
                    break;
                case 1:
                    fragment = new FanCheckFragment();
                    break;
                case 2:
                    fragment = new FanCheckFragment();
                    break;
                case 3:
                    fragment = new FanCheckFragment();
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }
    }

}
