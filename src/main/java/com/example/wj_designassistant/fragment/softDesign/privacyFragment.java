/*
 * Shows the privacy policy layout with its label turned into a tappable link. onCreateView
 * inflates the layout, spans the whole label with a URLSpan, and sets LinkMovementMethod so taps
 * open the link. The layout-parameter accessors read currentView and need onCreateView to have run
 * first.
 */
package com.example.wj_designassistant.fragment.softDesign;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.wj_designassistant.R;

public class privacyFragment extends Fragment implements View.OnClickListener  {

    private View currentView;

    /**
     * Needs currentView, which is null until onCreateView.
     */
    public void setCurrentViewParams(FrameLayout.LayoutParams params) { currentView.setLayoutParams(params); }

    /**
     * Throws ClassCastException unless the view sits in a FrameLayout.
     */
    public FrameLayout.LayoutParams getCurrentViewParams() { return ((FrameLayout.LayoutParams) currentView.getLayoutParams()); }

    public privacyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.currentView = inflater.inflate(R.layout.activity_privacy_policy, container, false);

        // 创建一个 SpannableString对象
        TextView tv_privacy= currentView.findViewById(R.id.tv_privacy);
        // The span covers indices 0 to 4, matching this four-character label exactly.
        SpannableString sp = new SpannableString("隐私政策");

        // 设置超链接
        sp.setSpan(new URLSpan("http://www.designhelper.example/privacy"), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_privacy.setText(sp);

        // 开始响应点击事件
        tv_privacy.setMovementMethod(LinkMovementMethod.getInstance());

        return currentView;
    }

    @Override
    public void onClick(View v) {

    }
}
