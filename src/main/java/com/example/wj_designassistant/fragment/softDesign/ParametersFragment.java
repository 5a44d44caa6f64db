/*
 * Hosts eight equipment-parameter calculation screens as tabs over a ViewPager. onCreateView
 * inflates the layout and binds the tab strip and pager, and onActivityCreated fills the title
 * list, attaches the adapter and links the tabs to the pager. The adapter reads its page count and
 * labels from tabTitles, so titles and the getItem switch must stay in the same order.
 */
package com.example.wj_designassistant.fragment.softDesign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.wj_designassistant.R;
import com.example.wj_designassistant.fragment.equipmentDesign.CoolingTowerFragment;
import com.example.wj_designassistant.fragment.equipmentDesign.FanFragment;
import com.example.wj_designassistant.fragment.equipmentDesign.FlashTankFragment;
import com.example.wj_designassistant.fragment.equipmentDesign.GasDuctFragment;
import com.example.wj_designassistant.fragment.equipmentDesign.PAndTReducer;
import com.example.wj_designassistant.fragment.equipmentDesign.PumpFragment;
import com.example.wj_designassistant.fragment.equipmentDesign.SteamHeaderFragment;
import com.example.wj_designassistant.fragment.equipmentDesign.SteamMergerFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ParametersFragment extends Fragment {
    /**
     * Single source for the page count and tab labels; it is cleared before refilling, so a
     * recreated view does not duplicate titles.
     */
    private List<String> tabTitles = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View view;
    public ParametersFragment(){

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.slidingpane_parameters_layout,container,false);
        initView(view);
        return view;
    }

    /**
     * Titles must be filled before the adapter is attached, because getCount reads tabTitles and
     * would report zero pages while the list is empty.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tabTitles.clear();
        tabTitles.add("风机参数计算");
        tabTitles.add("水泵参数计算");
        tabTitles.add("减温减压站计算");
        tabTitles.add("冷却塔参数计算");
        tabTitles.add("闪蒸罐参数计算");
        tabTitles.add("并汽装置参数计算");
        tabTitles.add("汽水管道参数计算");
        tabTitles.add("烟风道参数计算");
        // The child fragment manager makes the page fragments belong to this fragment, so they go
        // away when the menu replaces it.
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        // A limit equal to the page count (8) keeps every page alive once created, so values typed
        // in one tab survive switching tabs.
        viewPager.setOffscreenPageLimit(tabTitles.size());

    }

    class MyAdapter extends FragmentPagerAdapter {

        FragmentManager fm;

        public MyAdapter(FragmentManager fm) {
            super(fm);
            this.fm=fm;
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment exists yet for the position; any
         * index outside 0 to 7 returns null.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment frag=null;

            switch(position){
                case 0:
                    frag=new FanFragment();
                    break;
                case 1:
                    frag=new PumpFragment();
                    break;
                case 2:
                    frag=new PAndTReducer();
                    break;
                case 3:
                    frag=new CoolingTowerFragment();
                    break;
                case 4:
                    frag=new FlashTankFragment();
                    break;
                case 5:
                    frag=new SteamMergerFragment();

                    break;
                case 6:
                    frag=new SteamHeaderFragment();
                    break;
                case 7:
                    frag=new GasDuctFragment();
                    break;
            }
            return frag;
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }

    private void initView(View view) {
        tabLayout = view.findViewById(R.id.parameters_tl);
        viewPager =view.findViewById(R.id.parameters_vp);
    }
}
