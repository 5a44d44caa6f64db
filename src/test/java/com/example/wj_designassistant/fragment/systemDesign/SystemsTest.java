/*
 * Exercises the three system-design calculators opened from btn_systems: the waste-heat boiler,
 * the condensing turbine and the back-pressure turbine. page() registers, opens a screen and types
 * values into its edit fields in the order of an id array. calculate() then presses the calculate
 * button and checks the coin count. refused() swaps one field for a bad value, expects a given
 * message and an empty result, and restores the field. Result checks allow small tolerances around
 * hand-worked steam-table figures.
 */
package com.example.wj_designassistant.fragment.systemDesign;

import static com.example.wj_designassistant.R.id.*;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.example.wj_designassistant.AppTestBase;

import org.junit.Test;

public class SystemsTest extends AppTestBase {
    /**
     * Field order matches the seven values each boiler test passes: gas flow, gas temperature,
     * pinch difference, feed-water pressure and temperature, then steam pressure and temperature.
     */
    private static final int[] BOILER = {edtInletGasFlow, edtInletGasTemperature, edtPinchPointTemperature,
            edtFeedWaterPressure, edtFeedWaterTemperature, edtMainSteamPressure, edtMainSteamTemperature};
    /**
     * Ten fields filled from ten values; the pressure id here is edtMainSteamPressure1, while the
     * temperature id is shared with the other screens.
     */
    private static final int[] TURBINE = {edtMainSteamPressure1, edtMainSteamTemperature, edtMainSteamFlow,
            edtTurbineOutletPressure, edtTurbineInternalEfficiency, edtDeaeratorTemperature,
            edtDeaeratorPressureLoss, edtExtractionPressure, edtExtractionFlow, edtGeneratorEfficiency};
    private static final int[] BACK = {edtMainSteamPressure, edtMainSteamTemperature, edtMainSteamFlow,
            edtExtractionPressure, edtExtractionFlow, edtTurbineOutletPressure, edtTurbineInternalEfficiency,
            edtGeneratorEfficiency};

    private View page(Class<? extends Fragment> type, int[] ids, String... values) {
        register();
        View page = openPage(btn_systems, type);
        // Values pair with ids by index, so fewer values than ids throws
        // ArrayIndexOutOfBoundsException and extra values are ignored.
        for (int i = 0; i < ids.length; i++) {
            type(page, ids[i], values[i]);
        }
        return page;
    }

    private View calculate(Class<? extends Fragment> type, int button, int[] ids, String... values) {
        View page = page(type, ids, values);
        click(page, button);
        // Each successful calculation by a freshly registered user must leave the coin count for
        // phone at 9990.
        assertEquals(9990, coins(phone));
        return page;
    }

    private void refused(View page, int button, int result, int id, String value, String message) {
        // Keeping the old text lets the field be restored at the end, so several refused calls on
        // one page each change only their own field.
        String old = text(page, id);
        type(page, id, value);
        click(page, button);
        assertEquals(message, shown());
        // The result view must stay empty, which holds only if a refused click writes no result;
        // the pages passed in here were never calculated.
        assertEquals("", text(page, result));
        type(page, id, old);
    }

    @Test
    public void wasteHeatBoilerSteamFlowFromHeatBalanceAtPinchPoint() {
        View page = calculate(GasSteamFragment.class, btnGasSteamCalculation, BOILER,
                "200000", "500", "10", "5.2", "100", "5.0", "450");
        // 汽包5.0MPa ts=263.94 h'=1154.5; h(5.0,450)=3317.2; h(5.2,100)=423.0; 烟气焓按组分焓表, 出口按程序所设成分
        assertEquals(28.70, number(page, txtMainSteamFlow), 0.05);
        assertEquals(198.43, number(page, txtBoilerOutletTemperature), 0.3);
        assertEquals(61.12, number(page, txtBoilerEfficiency), 0.1);
        // 186.06 = 450 − 263.94, the steam temperature minus the drum saturation temperature from
        // the comment above.
        assertEquals(186.06, number(page, txtDegreeSuperheated), 0.02);
    }

    @Test
    public void wasteHeatBoilerRefusesImpossibleInputs() {
        View page = page(GasSteamFragment.class, BOILER, "200000", "500", "10", "5.2", "100", "5.0", "450");
        int b = btnGasSteamCalculation, r = txtMainSteamFlow;
        // Each bad value breaks one rule: 2300 exceeds 2200 ℃, 270 ℃ is above saturation at the
        // 5.2 MPa feed pressure, a pinch of 0 is not above zero, 5.5 MPa exceeds the feed pressure
        // and 260 ℃ is below the 263.94 ℃ drum saturation.
        refused(page, b, r, edtInletGasTemperature, "2300", "进口烟气温度数字请在0~2200℃之间，流量＞0");
        refused(page, b, r, edtFeedWaterTemperature, "270", "给水压力数字请在0~22MPa(a)之间，软件不能处理超临界参数，温度数值在0~饱和温度");
        refused(page, b, r, edtPinchPointTemperature, "0", "窄点温差应＞0！");
        refused(page, b, r, edtMainSteamPressure, "5.5", "过热蒸汽压力数字请在0~给水压力之间");
        refused(page, b, r, edtMainSteamTemperature, "260", "过热蒸汽温度输入错误，应大于饱和温度，小于800℃，请核实过热蒸汽温度");
    }

    @Test
    public void condensingTurbinePowerFromExpansionAndDeaeratorBalance() {
        View page = calculate(TurbineFragment.class, btnTurbineCalculation, TURBINE,
                "4.0", "450", "130", "0.01", "85", "158.83", "0.2", "1.0", "30", "98");
        // s0=6.9386 -> 10kPa: h1s=2197.9, h1=h0-0.85(h0-h1s); 除氧 0.8MPa, 抽汽 1.0MPa 按过热表插值
        assertEquals(3331.2, number(page, txtMainSteamEnthalpy), 0.3);
        // 2367.9 = 3331.2 − 0.85 × (3331.2 − 2197.9), the isentropic drop scaled by the 85%
        // internal efficiency.
        assertEquals(2367.9, number(page, txtTurbineOutletEnthalpy), 0.5);
        assertEquals(90.97, number(page, txtTurbineOutletDryness), 0.03);
        // Deaerator steam and outlet flow add to 23.39 + 76.61 = 100 t/h, the 130 t/h main flow
        // less the 30 t/h extraction; steam rate below is 130 / 24.83 ≈ 5.236.
        assertEquals(23.39, number(page, txtDeaeratorSteamFlow), 0.05);
        assertEquals(76.61, number(page, txtTurbineOutleFlow), 0.05);
        assertEquals(24.83, number(page, txtPowerOutput), 0.02);
        assertEquals(5.236, number(page, txtSteamRate), 0.006);
        assertEquals(25.84, number(page, txtTurbineEfficiency), 0.03);
    }

    @Test
    public void condensingTurbineWarnsOfDeaeratorOutsideTheCycle() {
        View page = page(TurbineFragment.class, TURBINE,
                "4.0", "450", "130", "0.01", "85", "40", "0.2", "1.0", "0", "98");
        String message = "除氧器温度设置错误，除氧温度应大于排汽温度,且小于主蒸汽压力-0.2MPa的饱和温度";
        // 40 ℃ is below the exhaust temperature at 0.01 MPa, about 45.8 ℃, so the first click must
        // already warn.
        click(page, btnTurbineCalculation);
        assertEquals(message, shown());
        // 除氧压力 psat(250℃)=3.976MPa +0.2 > 4.0MPa
        type(page, edtDeaeratorTemperature, "250");
        click(page, btnTurbineCalculation);
        assertEquals(message, shown());
    }

    @Test
    public void backPressureTurbinePowerFromTwoStageGroups() {
        View page = calculate(BackPressureTurbineFragment.class, btnBackPressureTurbineCalculation, BACK,
                "4.0", "450", "75", "1.0", "25", "0.4", "85", "97");
        // 4.0→1.0MPa 75t/h, 1.0→0.4MPa 50t/h, 各级 0.85 等熵焓降, 过热表三次插值
        assertEquals(186.67, number(page, txtTurbineOutletTemperature), 0.2);
        assertEquals(2833.0, number(page, txtTurbineOutletEnthalpy), 0.3);
        // Outlet superheat is 186.67 − 143.61, the saturation temperature at 0.4 MPa; steam rate
        // is 75 / 8.893 ≈ 8.433.
        assertEquals(43.06, number(page, txtExhaustDegreeSuperheated), 0.2);
        assertEquals(8.893, number(page, txtPowerOutput), 0.01);
        assertEquals(8.433, number(page, txtSteamRate), 0.01);
    }

    @Test
    public void backPressureTurbineRefusesPressuresOutOfOrder() {
        View page = page(BackPressureTurbineFragment.class, BACK, "4.0", "450", "75", "1.0", "25", "0.4", "85", "97");
        String message = "蒸汽流量或抽汽压力设置错误，应:排汽压力≤抽汽压力≤进汽压力，抽汽流量<进汽流量";
        int b = btnBackPressureTurbineCalculation, r = txtPowerOutput;
        // Both ends are refused, an extraction pressure equal to the 4.0 MPa inlet or to the 0.4
        // MPa exhaust, and so is a negative extraction flow.
        refused(page, b, r, edtExtractionPressure, "4.0", message);
        refused(page, b, r, edtExtractionPressure, "0.4", message);
        refused(page, b, r, edtExtractionFlow, "-1", message);
    }

    @Test
    public void everyScreenRefusesAnEmptyOrNonNumericField() {
        String message = "请输入正确的数值";
        View boiler = page(GasSteamFragment.class, BOILER, "200000", "500", "10", "5.2", "100", "5.0", "450");
        // An empty field and non-numeric text give the same message, checked on a different field
        // of each screen.
        refused(boiler, btnGasSteamCalculation, txtMainSteamFlow, edtInletGasFlow, "", message);
        View turbine = page(TurbineFragment.class, TURBINE, "4.0", "450", "130", "0.01", "85", "158.83", "0.2", "1.0", "30", "98");
        refused(turbine, btnTurbineCalculation, txtPowerOutput, edtExtractionFlow, "abc", message);
        View back = page(BackPressureTurbineFragment.class, BACK, "4.0", "450", "75", "1.0", "25", "0.4", "85", "97");
        refused(back, btnBackPressureTurbineCalculation, txtPowerOutput, edtGeneratorEfficiency, "", message);
    }
}
