/*
 * Checks the material property pages: water and steam from pressure plus a second value picked in
 * a spinner, flue gas enthalpy from component shares, and humid air at an altitude. water() and
 * gas() each register a user, fill one page and press its button. Results are compared with IF97
 * values and with tabulated gas enthalpies interpolated by hand.
 */
package com.example.wj_designassistant.fragment.materialProperty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.example.wj_designassistant.AppTestBase;
import com.example.wj_designassistant.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PropertiesTest extends AppTestBase {
    private View water(int mode, String pressure, String value) {
        register();
        View page = openPage(R.id.btn_properties, propertiesH2oFragment.class);
        ((Spinner) page.findViewById(R.id.spnOtherParameter)).setSelection(mode);
        // Lets the spinner's selection callback run, so the page switches input mode and unit
        // before values are typed.
        idle();
        type(page, R.id.edtPressure, pressure);
        type(page, R.id.edtOtherParameter, value);
        click(page, R.id.btnH2oCalculator1);
        return page;
    }

    private View gas(String co2, String temperature) {
        register();
        View page = openPage(R.id.btn_properties, PropertiesGasFragment.class);
        type(page, R.id.edtCo2Percent, co2);
        type(page, R.id.edtH2oPercent, "10");
        type(page, R.id.edtN2Percent, "71.9");
        type(page, R.id.edtO2Percent, "5");
        type(page, R.id.edtTemperatureGas, temperature);
        type(page, R.id.edtFlowGas, "100000");
        type(page, R.id.edtConvertTemperatureGas, "200");
        click(page, R.id.btnGasCalculator);
        return page;
    }

    @Test
    public void superheatedSteamFromPressureAndTemperature() {
        View page = water(0, "1", "300");
        // Mode 0 takes a temperature. 300 °C is 573.15 K, density is 1/0.25799 ≈ 3.876, and
        // dryness is 1 because 300 is above the 179.886 °C saturation temperature at 1 MPa. The
        // saturation pressure shown is the one for 300 °C.
        assertEquals(3051.70, number(page, R.id.txtEnthalpy), 0.02);
        assertEquals(7.1247, number(page, R.id.txtEntropy), 0.006);
        assertEquals(0.25799, number(page, R.id.txtVolume), 0.0001);
        assertEquals(3.876, number(page, R.id.txtDensity), 0.006);
        assertEquals(573.15, number(page, R.id.txtAbsTemperature), 0.006);
        assertEquals(179.886, number(page, R.id.txtSaturateTemperature), 0.006);
        assertEquals(8.5877, number(page, R.id.txtSaturatePressure), 0.0002);
        assertEquals(1, number(page, R.id.txtDryness), 0);
    }

    @Test
    public void wetSteamFromPressureAndEnthalpy() {
        View page = water(1, "1", "2000");
        assertEquals("kJ/kg", text(page, R.id.txtOtherParameterUint));
        // 1 MPa: h'=762.68, h"=2777.12, s'=2.1384, s"=6.5850, v'=0.0011272, v"=0.19436
        assertEquals(0.6142, number(page, R.id.txtDryness), 0.006);
        assertEquals(179.886, number(page, R.id.txtTemperature), 0.006);
        assertEquals(4.8696, number(page, R.id.txtEntropy), 0.006);
        assertEquals(0.11981, number(page, R.id.txtVolume), 0.0001);
    }

    @Test
    public void waterRejectsMissingOrOutOfRangeInput() {
        View page = water(0, "", "300");
        EditText pressure = page.findViewById(R.id.edtPressure);
        EditText other = page.findViewById(R.id.edtOtherParameter);
        // These errors are set on the fields. The sequence is an empty pressure, 150 MPa, an empty
        // temperature and then 900 °C. None of them fills a result or raises a toast.
        assertTrue(pressure.getError().toString().contains("0~100 MPa"));
        type(page, R.id.edtPressure, "150");
        click(page, R.id.btnH2oCalculator1);
        assertTrue(pressure.getError().toString().startsWith("请输入正确的压力值"));
        type(page, R.id.edtPressure, "1");
        type(page, R.id.edtOtherParameter, "");
        click(page, R.id.btnH2oCalculator1);
        assertTrue(other.getError().toString().contains("温度"));
        type(page, R.id.edtOtherParameter, "900");
        click(page, R.id.btnH2oCalculator1);
        assertTrue(other.getError().toString().contains("0~800"));
        assertEquals("", text(page, R.id.txtEnthalpy));
        assertNull(ShadowToast.getTextOfLatestToast());
        // 1 MPa 下 s=12 对应温度远超 800 ℃，IF97 无解
        ((Spinner) page.findViewById(R.id.spnOtherParameter)).setSelection(2);
        idle();
        type(page, R.id.edtOtherParameter, "12");
        click(page, R.id.btnH2oCalculator1);
        // Entropy mode passes the range checks, so this failure appears only as a toast from the
        // calculation.
        assertEquals("输入数据有误计算失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flueGasEnthalpyAndFlows() {
        View page = gas("13.1", "450");
        // 400/500 ℃ 表值线性插值: CO2 771.9/994.4, N2 526.5/663.8, O2 551/699, H2O 626/795
        assertEquals(645.91, number(page, R.id.txtEnthalpyGas), 0.01);
        // 200 ℃: 357.5, 259.9, 267, 304 -> h=277.45; 流量 100000·645.91/277.45
        assertEquals(232800.18, number(page, R.id.txtConvertFlowGas), 0.01);
        // 645.91 is the 450 °C midpoint: 0.131·883.15 + 0.719·595.15 + 0.05·625 + 0.1·710.5. The
        // working flow scales only by absolute temperature, 100000·723.15/273.15 ≈ 264745.
        assertEquals(264744.65, number(page, R.id.txtFlowGasWorkingCondition), 0.01);
        // 1100 ℃ 表值: CO2 2458.4, N2 1543.8, O2 1638, H2O 1925
        type(page, R.id.edtTemperatureGas, "1100");
        click(page, R.id.btnGasCalculator);
        // 1100 °C is a table row, so no interpolation is needed: 0.131·2458.4 + 0.719·1543.8 +
        // 0.05·1638 + 0.1·1925 ≈ 1706.44.
        assertEquals(1706.44, number(page, R.id.txtEnthalpyGas), 0.01);
        // 6.9+13.7+71.7+7.7 在双精度下按页面与 Gas 的相加次序都不是 100，仍应算作 100%；300 ℃: 558.8, 463, 392.0, 407
        type(page, R.id.edtCo2Percent, "6.9");
        type(page, R.id.edtH2oPercent, "13.7");
        type(page, R.id.edtN2Percent, "71.7");
        type(page, R.id.edtO2Percent, "7.7");
        type(page, R.id.edtTemperatureGas, "300");
        click(page, R.id.btnGasCalculator);
        // Worked: 0.069·558.8 + 0.137·463 + 0.717·392.0 + 0.077·407 ≈ 414.39.
        assertEquals(414.39, number(page, R.id.txtEnthalpyGas), 0.01);
    }

    @Test
    public void flueGasRejectsBadSharesAndTemperature() {
        View page = gas("12.1", "450");
        // 12.1 + 10 + 71.9 + 5 = 99 %, so the shares are refused.
        assertEquals("请输入正确的烟气成分比例，各成分比例合计为100%!", dialogMessage());
        // 菜单的“运行提示”与一次错误提示
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        type(page, R.id.edtCo2Percent, "13.1");
        type(page, R.id.edtTemperatureGas, "2300");
        click(page, R.id.btnGasCalculator);
        // With the shares restored, 2300 °C is past the table range and again fills no result.
        assertTrue(dialogMessage().contains("0~2200℃"));
        assertEquals("", text(page, R.id.txtEnthalpyGas));
    }

    @Test
    public void airAtSeaLevel() {
        register();
        View page = openPage(R.id.btn_properties, PropertiesAirFragment.class);
        type(page, R.id.edtDryBallTemperature, "30");
        type(page, R.id.edtRelativeHumidity, "50");
        type(page, R.id.edtAltitude, "0");
        click(page, R.id.btnAirCalculator);
        // At altitude 0 the pressure is the standard atmosphere. Vapour pressure is 50 % of the
        // 4.247 kPa saturation value at 30 °C.
        assertEquals(101.325, number(page, R.id.txtBarometricPressure), 0.006);
        assertEquals(4.247, number(page, R.id.txtDryBallSaturateVapourPressure), 0.01);
        assertEquals(2.123, number(page, R.id.txtVapourPressure), 0.01);
        // 干湿表方程 e=E(tw)-0.7947e-3·p·(t-tw)（0.8 m/s 通风），热力学湿球温度为 22.0 ℃
        assertEquals(22.50, number(page, R.id.txtWetBallTemperature), 0.05);
        // Check: 2.725 − 0.7947e-3·101.325·7.5 ≈ 2.121, which matches the 2.123 vapour pressure
        // within the tolerance.
        assertEquals(2.725, number(page, R.id.txtWetBallSaturateVapourPressure), 0.01);
    }

    @Test
    public void nonNumericOrEmptyInputShowsAnError() {
        View page = water(0, ".", "300");
        // A lone "." or "-" is handled like an empty field and gets the same range error.
        assertTrue(((EditText) page.findViewById(R.id.edtPressure)).getError().toString().contains("0~100 MPa"));
        type(page, R.id.edtPressure, "1");
        type(page, R.id.edtOtherParameter, "-");
        click(page, R.id.btnH2oCalculator1);
        assertTrue(((EditText) page.findViewById(R.id.edtOtherParameter)).getError().toString().contains("0~800"));
        // gas() registers again, and the air page opened below uses that login with every field
        // left blank.
        gas("", "450");
        assertEquals("请输入正确的数值", shown());
        page = openPage(R.id.btn_properties, PropertiesAirFragment.class);
        click(page, R.id.btnAirCalculator);
        assertEquals("请输入正确的数值", dialogMessage());
    }
}
