/*
 * Hosts a tab strip over a swipeable pager whose pages are child fragments. onCreateView inflates
 * the layout and binds the TabLayout and ViewPager. onActivityCreated then fills the title list,
 * attaches an adapter built on the child fragment manager and links the tabs to the pager. The
 * adapter reads the shared title list for both the page count and the tab labels, and maps page 0
 * to BaseCircuitFragment.
 */
package com.example.wj_designassistant.fragment.electricitySystem;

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
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ElectricitySystemFragment extends Fragment {
    //定义变量
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Shared with MyAdapter, whose page count is this list's size and whose tab labels are its
     * entries, so the list has to be filled before the adapter is set.
     */
    private List<String> tabTitles = new ArrayList<String>();//定义一个字符串列表，存放标题栏
    //复写onCreteView方法、填充视图
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.slidingpane_electricity_system_layout,container,false);
        initView(view);
        return view;
    }

    //添加Tab
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {//这个是添加Tab
        super.onActivityCreated(savedInstanceState);
        //设计标题栏
        tabTitles.clear();
        // The list is cleared first so that a repeated onActivityCreated does not append a second
        // copy of the title, which would add an extra page.
        tabTitles.add("基本电路参数计算");

        //绑定标题栏和TabLayout,链接
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        // setupWithViewPager takes its tab labels from the adapter's getPageTitle, so the adapter
        // has to be set on the pager before this call.
        tabLayout.setupWithViewPager(viewPager);
        //设置预加载
        viewPager.setOffscreenPageLimit(tabTitles.size());
    }

    //构造方法
    public ElectricitySystemFragment() {
    }
    //初始化控件
    private void initView(View currentView){
        tabLayout=currentView.findViewById(R.id.electricity_system_tl);
        viewPager=currentView.findViewById(R.id.electricity_system_vp);
    }



    //初始化控件后，我们就开始定义碎片数组，定义一个MyAdapter类，实现标题栏的方法
    class MyAdapter extends FragmentPagerAdapter {
        //设置标题栏每个页面展示的内容
        FragmentManager fm;
        //实现父类构造函数
        public MyAdapter(@NonNull FragmentManager fm) {
            // The child fragment manager passed in makes the pages belong to this fragment rather
            // than to the activity.
            super(fm);
            this.fm = fm;
        }
        //复写几个抽象方法
        //配置顶部导航栏
        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
        //展示对应页面
        @NonNull
        @Override
        public Fragment getItem(int position) {
            Fragment fragment=null;
            // Only position 0 has a case here; because getCount follows tabTitles, each title
            // added to the list needs its own case.
            switch (position){
                case 0:
                    fragment=new BaseCircuitFragment();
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
