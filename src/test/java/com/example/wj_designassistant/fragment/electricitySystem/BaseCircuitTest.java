/*
 * Runs the three-phase circuit page with 380 V, a power factor typed as 85 percent and 100 active
 * power, and checks that a missing field gives an error dialog and no result.
 */
package com.example.wj_designassistant.fragment.electricitySystem;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.example.wj_designassistant.AppTestBase;
import com.example.wj_designassistant.R;

import org.junit.Test;

public class BaseCircuitTest extends AppTestBase {
    @Test
    public void threePhaseCurrentAndPowers() {
        register();
        View page = openPage(R.id.btn_electricity_systems, BaseCircuitFragment.class);
        type(page, R.id.edtVoltage, "380");
        type(page, R.id.edtPowerfactor, "85");
        type(page, R.id.edtActivePower, "100");
        click(page, R.id.btnElectricCircuitCalculator);
        // S=P/cosφ, I=S/(√3·U), Q=S·sinφ
        assertEquals(117.647, number(page, R.id.txtApparentPower), 0.006);
        // Worked: S = 100/0.85 = 117.647 and I = 117647/(1.732·380) ≈ 178.75. With sinφ =
        // √(1−0.7225) ≈ 0.5268, Q = 117.647·0.5268 ≈ 61.97.
        assertEquals(178.746, number(page, R.id.txtCurrent), 0.006);
        assertEquals(61.974, number(page, R.id.txtReactivePower), 0.006);
    }

    @Test
    public void emptyFieldShowsAnError() {
        register();
        View page = openPage(R.id.btn_electricity_systems, BaseCircuitFragment.class);
        type(page, R.id.edtVoltage, "380");
        click(page, R.id.btnElectricCircuitCalculator);
        assertEquals("请输入正确的数值", dialogMessage());
        assertEquals("", text(page, R.id.txtCurrent));
    }
}
