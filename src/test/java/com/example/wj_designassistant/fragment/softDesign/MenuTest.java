/*
 * Drives the sliding-pane menu of HomePageActivity. The menu shows the user and the coin figures.
 * Each menu button closes the pane and either swaps the content fragment or starts an activity. A
 * manager recharges another user's coins by phone number, and the privacy and agreement pages
 * carry their link text. menu() must run before open() or settle(), since both read the home field
 * it sets.
 */
package com.example.wj_designassistant.fragment.softDesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.example.wj_designassistant.AppTestBase;
import com.example.wj_designassistant.R;
import com.example.wj_designassistant.activity.HomePageActivity;
import com.example.wj_designassistant.activity.PrivacyWebActivity;
import com.example.wj_designassistant.activity.UserAgreementActivity;
import com.example.wj_designassistant.activity.UserDataQueryActivity;
import com.example.wj_designassistant.fragment.electricitySystem.ElectricitySystemFragment;
import com.example.wj_designassistant.update.UpdateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class MenuTest extends AppTestBase {
    private HomePageActivity home;

    private View menu() {
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Drops any activity started during setup, so open() sees only intents from menu clicks.
        shadowOf(home).clearNextStartedActivities();
        return home.findViewById(R.id.slidingpane_menu);
    }

    // 推进时钟并绘制，让侧滑动画走完
    private void settle() {
        // 60 steps of 20 ms advance the main looper 1.2 s. Drawing the decor view after each step
        // lets the pane's slide, which advances as it is drawn, reach its end. The bitmap only
        // serves as a drawing target.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            home.getWindow().getDecorView().draw(canvas);
        }
    }

    // 菜单按钮打开的页面，或启动的 Activity
    private Object open(View menu, int button) {
        SlidingPaneLayout pane = home.getSlidingPaneLayout();
        pane.openPane();
        settle();
        assertTrue(pane.isOpen());
        click(menu, button);
        settle();
        assertFalse(pane.isOpen());
        // A started activity takes precedence; otherwise the fragment now in the content area is
        // returned. Callers therefore compare either a class-name String or a Class.
        Intent started = shadowOf(home).getNextStartedActivity();
        if (started != null) {
            return started.getComponent().getClassName();
        }
        return home.getSupportFragmentManager().findFragmentById(R.id.slidingpane_content).getClass();
    }

    @Test
    public void menuShowsUserAndBalanceAndEachButtonOpensItsPage() {
        register();
        View menu = menu();
        // A fresh account shows the 10000-coin balance, nothing consumed and no manager button.
        assertEquals(name, text(menu, R.id.txtUsername));
        assertEquals("10000", text(menu, R.id.txtCalculateCoinBalance));
        assertEquals("0", text(menu, R.id.txtCoinConsumed));
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.btn_manager).getVisibility());

        assertEquals(PropertiesFragment.class, open(menu, R.id.btn_properties));
        // Opening the properties, parameters and systems sections shows a notice each time. The
        // last two state the 5- and 10-coin costs that CoinTest checks.
        assertEquals("本类计算功能为软件基本功能 请免费使用", dialogMessage());
        assertEquals(ParametersFragment.class, open(menu, R.id.btn_parameters));
        assertEquals("本类计算功能为进阶功能，需联网运算，每次计算消耗 5 个计算币", dialogMessage());
        assertEquals(SystemFragment.class, open(menu, R.id.btn_systems));
        assertEquals("本类计算为高级功能，需联网运算，每次计算消耗 10 个计算币", dialogMessage());
        assertEquals(ElectricitySystemFragment.class, open(menu, R.id.btn_electricity_systems));
        assertEquals(EquipmentOperationDataFragment.class, open(menu, R.id.btn_equipmentOperationData));
        assertEquals(HelpFragment.class, open(menu, R.id.btn_help));
        assertEquals(AboutsFragment.class, open(menu, R.id.btn_abouts));
        // These entries start activities, so the class name is compared instead of a fragment
        // class.
        assertEquals(UpdateActivity.class.getName(), open(menu, R.id.btn_Update));
        assertEquals(PrivacyWebActivity.class.getName(), open(menu, R.id.btn_privacy));
        assertEquals(UserAgreementActivity.class.getName(), open(menu, R.id.btn_Useragreement));
        assertEquals(UserDataQueryActivity.class.getName(), open(menu, R.id.iv_login));
    }

    @Test
    public void managerRechargesByPhoneNumber() throws Exception {
        // The first user registered becomes the customer. The second is made manager, and the menu
        // is built for that user.
        register();
        String customer = phone;
        register();
        makeCurrentUserManager();
        View menu = menu();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_manager).getVisibility());
        assertEquals(ManagerFragment.class, open(menu, R.id.btn_manager));
        View page = home.findViewById(R.id.slidingpane_content);

        type(page, R.id.et_name, customer);
        type(page, R.id.et_CoinsCharge, "500");
        click(page, R.id.btn_charge);
        // 500 added to the customer's 10000 gives 10500, which is shown in both fields and stored.
        assertEquals("10000", text(page, R.id.edtCoinsBeforeCharge));
        assertEquals("10500", text(page, R.id.edtCoinsAfterCharge));
        assertEquals("充值成功", dialogMessage());
        assertEquals(10500, coins(customer));

        // A phone number with no account is refused.
        type(page, R.id.et_name, "10000000000");
        click(page, R.id.btn_charge);
        assertEquals("无此用户，请核实！", dialogMessage());

        type(page, R.id.et_name, customer);
        type(page, R.id.et_CoinsCharge, "");
        click(page, R.id.btn_charge);
        assertEquals("请输入正确的数值", dialogMessage());
        // An empty amount is refused, and the stored balance stays at 10500.
        assertEquals(10500, coins(customer));
    }

    @Test
    public void privacyAndAgreementPagesShowTheirLinks() {
        assertLink(PrivacyWebActivity.class, R.id.tv_privacy, "隐私政策", "http://www.designhelper.example/privacy");
        assertLink(UserAgreementActivity.class, R.id.tv_Useragreement, "用户协议", "http://www.designhelper.example/user-agreement");
    }

    private void assertLink(Class<? extends Activity> page, int id, String text, String url) {
        TextView link = Robolectric.buildActivity(page).setup().get().findViewById(id);
        assertEquals(text, link.getText().toString());
        // The URL is read from the first URLSpan over the visible text, so the span must cover the
        // text's start.
        assertEquals(url, ((Spanned) link.getText()).getSpans(0, text.length(), URLSpan.class)[0].getURL());
    }
}
