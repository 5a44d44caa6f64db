/*
 * Checks the fan running-check page. check() registers a user, fills a design point, a 45 Hz motor
 * reading and a chosen motor current, then runs the page. The tests compare the scaled operating
 * point and powers, the dialog for a motor power that does not match the shaft power, and the coin
 * balance after a success and after a blank field.
 */
package com.example.wj_designassistant.fragment.equipmentCheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import cn.bmob.v3.BmobUser;

import com.example.wj_designassistant.AppTestBase;
import com.example.wj_designassistant.R;
import com.example.wj_designassistant.bmob.MyUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FanCheckTest extends AppTestBase {
    private View check(String current) {
        register();
        View page = openPage(R.id.btn_equipmentOperationData, FanCheckFragment.class);
        type(page, R.id.edtFanDesignHead, "3000");
        type(page, R.id.edtFanDesignTemperature, "0");
        type(page, R.id.edtFanDesignFlow, "100000");
        type(page, R.id.edtFanMotorRunFrequency, "45");
        type(page, R.id.edtAltitude, "0");
        type(page, R.id.edtFanWorkTemperature, "0");
        type(page, R.id.edtMotorVoltage, "6000");
        type(page, R.id.edtMotorCurrent, current);
        click(page, R.id.btnFanCheckCalculator);
        return page;
    }

    @Test
    public void runCheckAtReducedFrequency() {
        // Worked: 45/50 = 0.9 gives flow 100000·0.9 = 90000 and head 3000·0.81 = 2430. Shaft power
        // is 25 m³/s·2430 Pa/0.772 ≈ 78.69 kW, and motor input is 1.732·6·0.9·10.8·0.8 ≈ 80.81 kW.
        View page = check("10.8");
        // 相似定律 V·n/50、Δp·(n/50)²；轴功率 V·Δp/(0.8·0.965)，电机 √3·U·(n/50)·I·0.8
        assertEquals(90000, number(page, R.id.txtSystemWorkFlow), 0.006);
        assertEquals(2430, number(page, R.id.txtSystemWorkResistance), 0.006);
        assertEquals(78.692, number(page, R.id.txtFanAxisPower), 0.006);
        assertEquals(80.811, number(page, R.id.txtFanMotorRunPower), 0.01);
        assertEquals(118.739, number(page, R.id.txtFanMotorPower), 0.006);
        // A matching check shows no dialog and costs 5 coins, taking a new account from 10000 to
        // 9995.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(9995, (int) BmobUser.getCurrentUser(MyUser.class).getCalculateCoin());
    }

    @Test
    public void mismatchedMotorPowerShowsDialog() {
        // 电机功率低于轴功率 3 %，再高出 14 %
        View page = check("10.2");
        assertEquals("风机运行轴功率大于电动机运行或偏差大于5%,，请核实", dialogMessage());
        type(page, R.id.edtMotorCurrent, "12");
        click(page, R.id.btnFanCheckCalculator);
        // The second current is also outside the band, so the second click shows a dialog of its
        // own, making two in total.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void blankFieldShowsAnErrorAndCostsNothing() {
        View page = check("");
        assertEquals("请输入正确的数值", dialogMessage());
        assertEquals("", text(page, R.id.txtFanAxisPower));
        // An empty motor current stops the run before any charge, so the balance stays at the
        // 10000 a new account starts with.
        assertEquals(10000, (int) BmobUser.getCurrentUser(MyUser.class).getCalculateCoin());
    }
}
