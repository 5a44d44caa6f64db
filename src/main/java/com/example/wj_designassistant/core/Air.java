/*
 * Computes moist-air properties from three inputs held as fields: dry-bulb temperature in °C,
 * relative humidity in percent and altitude, with defaults of 30, 75 and 0. The constructor and
 * update() run one fixed chain of private steps, each writing a field that later steps read:
 * saturation and partial vapour pressure, barometric pressure, then a wet-bulb temperature solved
 * by Newton iteration, and from it the wet-bulb saturation pressure, saturation moisture content,
 * latent heat and moisture content. Setters only store inputs, so update() must run after them
 * before any getter reflects the change.
 */
package com.example.wj_designassistant.core;

public class Air {
    //状态条件
    double m_BarometricPressure;//测量地的大气压

    /**
     * Every formula adds 273.15 to this to get kelvin.
     */
    private double m_DryBallTemperature = 30;//干球温度
    double m_WetBallLatentHeat;//湿球汽化潜热
    double m_DryBallSaturateVapourPressure;//干球饱和蒸汽压
    double m_WetBallSaturateMoistureContent;//湿球饱和含湿量
    double m_VapourPressure;//蒸汽分压
    double m_WetBallTemperature;//湿球温度
    double m_Humidity = 75;//相对湿度
    double m_Enthalpy;//焓
    double m_WetBallSaturateVapourPressure;
    double m_MoistureContent;
    double m_Density, m_Altitude = 0;


    public void SetDryBallTemperature(double DryBallTemperature) {
        m_DryBallTemperature = DryBallTemperature;
    }

    public void SetHumidity(double Humidity) {
        m_Humidity = Humidity;
    }

    public void SetAltitude(double Altitude) {
        m_Altitude = Altitude;
    }

    public double GetWetBallTemperature() {
        return m_WetBallTemperature;
    }

    public double GetDensity() {
        return m_Density;
    }

    public double GetEnthalpy() {
        return m_Enthalpy;
    }

    public double GetBarometricPressure() {
        return m_BarometricPressure;
    }

    public double GetVapourPressure() {
        return m_VapourPressure;
    }

    public double GetDryBallSaturateVapourPressure() {
        return m_DryBallSaturateVapourPressure;
    }

    public double GetWetBallSaturateVapourPressure() {
        return m_WetBallSaturateVapourPressure;
    }

    public double GetMoistureContent() {
        return m_MoistureContent;
    }

    public double GetWetBallSaturateMoistureContent() {
        return m_WetBallSaturateMoistureContent;
    }

    public double GetWetBallLatentHeat() {
        return m_WetBallLatentHeat;
    }

    /**
     * Runs the same chain as update() on the defaults, so getters return values for 30 °C and 75 %
     * at altitude 0 straight after construction.
     */
    public Air() {
        DryBallSaturateVapourPressure();//干球饱和蒸汽压
        SaturateVapourPressure();//蒸汽压
        Barometric_pressure();//大气压
        WetBallTemperature();//湿球温度


        WetBallSaturateVapourPressure();//湿球饱和蒸汽压
        WetBallMoistureContent();//湿球饱和含湿量
        WetBallLatentHeat();//湿球汽化潜热

        MoistureContent();//空气含湿量
    }

    /**
     * The order is required: partial pressure reads the dry-bulb saturation pressure, the wet-bulb
     * solver reads barometric and partial pressure, and every later step reads the solved wet-bulb
     * temperature; reordering feeds stale or zero fields forward.
     */
    public void update() {
        DryBallSaturateVapourPressure();//干球饱和蒸汽压
        SaturateVapourPressure();//蒸汽压
        Barometric_pressure();//大气压
        WetBallTemperature();//湿球温度


        WetBallSaturateVapourPressure();//湿球饱和蒸汽压
        WetBallMoistureContent();//湿球饱和含湿量
        WetBallLatentHeat();//湿球汽化潜热

        MoistureContent();//空气含湿量
    }

    /***
     * 基本公式
     */

    private void DryBallSaturateVapourPressure() {
        //干球饱和蒸汽压
        double TR = (m_DryBallTemperature + 273.15) / 273.16;
        // TR is T/273.16 K and t1 is 1 − 273.16/T; the exponent is log10 of saturation pressure,
        // which the code compares with barometric pressure ×10.
        double t1 = 1 - (273.16 / (m_DryBallTemperature + 273.15));
        m_DryBallSaturateVapourPressure = Math.pow(10, (10.79574 * t1 - 5.028 * Math.log10(TR) + 0.000150475 * (1 - Math.pow(10, -8.2969 * (TR - 1))) + 0.00042873 * (Math.pow(10, 4.76955 * t1) - 1) + 0.78614));
    }

    /**
     * Scales saturation pressure by relative humidity, e.g. 42.4 at 75 % gives 31.8.
     */
    private void SaturateVapourPressure() {
        //蒸汽分压
        m_VapourPressure = m_DryBallSaturateVapourPressure * m_Humidity / 100;
    }

    private void WetBallSaturateVapourPressure() {
        //湿球饱和蒸汽压
        double TR = (m_WetBallTemperature + 273.15) / 273.16;
        double t1 = 1 - (273.16 / (m_WetBallTemperature + 273.15));
        m_WetBallSaturateVapourPressure = Math.pow(10, (10.79574 * t1 - 5.028 * Math.log10(TR) + 0.000150475 * (1 - Math.pow(10, -8.2969 * (TR - 1))) + 0.00042873 * (Math.pow(10, 4.76955 * t1) - 1) + 0.78614));
    }

    private void Barometric_pressure() {
        // Altitude 0 gives 101.325; 1000 gives 1 − 0.02549 ≈ 0.9745, raised to 5.256 ≈ 0.873, so
        // about 88.5.
        m_BarometricPressure = 101.325 * Math.pow((1 - 0.0255 * m_Altitude * (6357 / (6357 + (m_Altitude / 1000))) / 1000), 5.256);
    }

    private void WetBallTemperature() {
        //湿球温度：先取经验估算值，再用牛顿迭代求解
        m_WetBallTemperature = -5.806 + 0.672 * m_DryBallTemperature - 0.006 * Math.pow(m_DryBallTemperature, 2) + (0.061 + 0.004 * m_DryBallTemperature + 0.000099 * Math.pow(m_DryBallTemperature, 2)) * m_Humidity + (-0.000033 - 0.000005 * m_DryBallTemperature - 0.0000001 * Math.pow(m_DryBallTemperature, 2) * Math.pow(m_Humidity, 2));
        // Newton steps on f(tw) = es(tw) + 0.0007947·P·10·(tw − t) − e, where FT1 is log10 es(tw)
        // and FT2 is des/dtw; it stops when the relative change reaches 1e-5 or after 10000
        // passes, keeping the last estimate either way.
        for (int i = 0; i < 10000; i++) {
            double t1 = m_WetBallTemperature + 273.15;
            double TR = t1 / 273.16;
            double lall = 1 - (273.16 / t1);
            double FT1 = 10.79574 * lall - 5.028 * Math.log10(TR) + 0.000150475 * (1 - Math.pow(10, -8.2969 * (TR - 1))) + 0.00042873 * (Math.pow(10, 4.76955 * lall) - 1) + 0.78614;
            double FT2 = Math.pow(10, FT1) * Math.log(10) * (2948.96434 / Math.pow(t1, 2) - 2.18363 / t1 + 2084.8691 / Math.pow(10, 0.0303738 * t1) + 75656.12133 * Math.pow(10, -1302.850278 / t1) / Math.pow(t1, 2));
            double m_WetBallTemperatureFirst = m_WetBallTemperature - (Math.pow(10, FT1) + 0.0007947 * m_BarometricPressure * 10 * (m_WetBallTemperature - m_DryBallTemperature) - m_VapourPressure) / (0.0007947 * m_BarometricPressure * 10 + FT2);
            // The ratio divides by the current estimate; an estimate of exactly 0 makes it
            // infinite, so iteration just continues.
            if (Math.abs((m_WetBallTemperatureFirst - m_WetBallTemperature) / m_WetBallTemperature) > 0.00001) {
                m_WetBallTemperature = m_WetBallTemperatureFirst;
            } else {
                m_WetBallTemperature = m_WetBallTemperatureFirst;
                break;
            }
        }
    }

    private void WetBallMoistureContent() {
        //湿球含湿量
        m_WetBallSaturateMoistureContent = 0.622 * m_WetBallSaturateVapourPressure / (m_BarometricPressure * 10 - m_WetBallSaturateVapourPressure);
    }

    /**
     * A wet bulb of 20 °C gives 267.38 × 354.15^0.38 ≈ 2488.
     */
    private void WetBallLatentHeat() {
        //湿球汽化潜热
        m_WetBallLatentHeat = 267.38 * Math.pow(647.3 - m_WetBallTemperature - 273.15, 0.38);
    }

    /**
     * Uses its own exponential saturation term in the wet-bulb temperature, not
     * m_WetBallSaturateVapourPressure, and the result is then scaled by 100.
     */
    private void MoistureContent() {
        //室外空气含湿量
        m_MoistureContent = (166.31 * Math.pow(647.3 - m_WetBallTemperature - 273.15, 0.38) / (m_BarometricPressure * 1000 * Math.exp(3816.544 / (m_WetBallTemperature + 273.15 - 46.13) - 23.1964) - 1) - (m_DryBallTemperature - m_WetBallTemperature) * 1.01) / (267.38 * Math.pow(647.3 - m_WetBallTemperature - 273.15, 0.38) + 1.88 * (m_DryBallTemperature - m_WetBallTemperature));
        m_MoistureContent *= 100;
    }

    /***
     * 计算结束
     */
}
