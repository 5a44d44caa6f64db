/*
 * Converts between the temperature and the specific enthalpy of a flue gas mix. It interpolates
 * linearly in per-component enthalpy tables spaced every 100℃ from 0 to 2200℃, weighting each
 * component by its volume percentage. Temperature and enthalpy are kept as a pair: setting one
 * recomputes the other, and each getter recomputes its own value from the other stored one. The
 * four percentages must add up to 100 within 1e-6, or both conversions yield 0.
 */
package com.example.wj_designassistant.core;

public class Gas {
    private double m_CO2Proportion;			//二氧化碳比例
    private double m_H2OProportion;			//水比例
    private double m_N2Proportion;			//氮比例
    private double m_O2Proportion;			//氧气比例

    private double m_Enthalpy;				//气体焓(kJ/kNm³)
    /// 烟气温度，单位℃
    private double m_temperature;

    //0℃到2200℃二氧化碳焓，单位kJ/kNm³(步长100℃)
    private final double[]  CO2Enthalpy = {
            0,170,357.5,558.8,771.9,994.4,1224.6,1461.9,1704.9,1952.3,
            2203.5,2458.4,2716.6,2976.7,3239.1,3503.1,3768.8,4036.4,
            4304.7,4574.1,4844.1,5115.3,5386.6
    };
    //0℃到2200℃氮焓，单位kJ/kNm³(步长100℃)
    private final double[]  N2Enthalpy =
            {0,129.6,259.9,392.0,526.5,663.8,804.1,947.5,1093.6,1241.6, 1391.7,1543.8,1697.2,1852.7,2008.7,2166.0,2324.5,2484.0,2643.7,2804.1,2965.1,3127.4,3289.2
            };
    //0℃到2200℃氧气焓，单位kJ/kNm³(步长100℃)
    private final double[]  O2Enthalpy =
            {0,132,267,407,551,699,850,1004,1160,1318,1478,1638,1801,1964,2128,2294,2460,2629,2797,2967,3138,3309,3483
            };
    //0℃到2200℃水焓，单位kJ/kNm³(步长100℃)
    private final double[]  H2OEnthalpy =
            {0,151,304,463,626,795,969,1149,1334,1526,1723,1925,2132,2344,2559,2779,3002,3229,3458,3690,3926,4163,4402
            };

    /**
     * Proportion setters only store the percentage; the stored temperature and enthalpy stay as
     * they are until update() or a Set or Get call recomputes them.
     */
    public void SetCO2Proportion(double CO2Proportion)
    {
        m_CO2Proportion = CO2Proportion;
    }
    public void SetH2OProportion(double H2OProportion)
    {
        m_H2OProportion = H2OProportion;
    }
    public void SetN2Proportion(double N2Proportion)
    {
        m_N2Proportion = N2Proportion;
    }
    public void SetO2Proportion(double O2Proportion)
    {
        m_O2Proportion = O2Proportion;
    }
    public void SetTemperature(double temperature)
    {
        m_temperature = temperature;
        m_Enthalpy = gasTemperatureToEnthalpy(temperature);
    }
    public void SetEnthalpy(double enthalpy)
    {
        m_Enthalpy = enthalpy;
        m_temperature = gasEnthalpyToTemperature(enthalpy);
    }
    public double GetEnthalpy()
    {
        // This is recomputed from the stored temperature, so after a proportion change it gives
        // the new mix at the old temperature.
        m_Enthalpy = gasTemperatureToEnthalpy(m_temperature);
        return m_Enthalpy;
    }
    public double GetTemperature()
    {
        // This is recomputed from the stored enthalpy, so after a proportion change it can differ
        // from the temperature last set.
        m_temperature = gasEnthalpyToTemperature(m_Enthalpy);
        return m_temperature;
    }

    //设置默认烟气成分和温度
    public Gas()
    {

        // The defaults add up to exactly 100 (10 + 6.97 + 73.4 + 9.63), which both conversions
        // require.
        m_H2OProportion = 10;
        m_CO2Proportion = 6.97;
        m_N2Proportion = 73.4;
        m_O2Proportion = 9.63;
        m_temperature = 450;
        m_Enthalpy = gasTemperatureToEnthalpy(450);
        m_temperature = gasEnthalpyToTemperature(m_Enthalpy);
    }
    //作为主动调用回复最准确的状态
    public void update()
    {
        // Temperature leads: enthalpy follows it, then temperature is re-derived, which keeps it
        // apart from rounding within 0 to 2200℃. Outside that range, or with proportions not
        // summing to 100, both become 0.
        m_Enthalpy = gasTemperatureToEnthalpy(m_temperature);
        m_temperature = gasEnthalpyToTemperature(m_Enthalpy);
    }

    //已知气体温度转换为气体焓值
    double gasTemperatureToEnthalpy (double temperature)
    {
        // Zero and negative inputs return before the loop, so it never matches i = 0, where index
        // i-1 would be -1.
        if(temperature==0) return 0;

        if(Math.abs(m_CO2Proportion+m_N2Proportion+m_O2Proportion+m_H2OProportion-100)>1e-6) return 0;
        if(temperature > 2200) return 0;
        if(temperature < 0)	return 0; //负数返回为0

        double enthalpyUp,enthalpyDown;

        for(int i=0;i<=22;i++)
        {
            // The first table point at or above the temperature is the upper bound, and i-1 is the
            // lower bound of its 100℃ segment.
            if (temperature <= i * 100)
            {
                // Sums are divided by 100 only at the end, turning percentages into fractions.
                // Example for the default mix at 450℃: i = 5 gives 703.35 at 500℃ and 555.91 at
                // 400℃, so the result is 703.35 - 0.5 × 147.44 = 629.63.
                enthalpyUp=CO2Enthalpy[i] * m_CO2Proportion + N2Enthalpy[i] * m_N2Proportion
                        + O2Enthalpy[i] * m_O2Proportion + H2OEnthalpy[i] * m_H2OProportion;

                enthalpyDown=CO2Enthalpy[i-1] * m_CO2Proportion + N2Enthalpy[i-1] * m_N2Proportion
                        + O2Enthalpy[i-1] * m_O2Proportion + H2OEnthalpy[i-1] * m_H2OProportion;

                //在上下两个温度点之间线性插值
                return (enthalpyUp - (i * 100 - temperature) / 100 * (enthalpyUp - enthalpyDown)) / 100;
            }
        }
        // Reached only with NaN, since every value in (0, 2200] matches some i.
        return 0;

    }
    //已知气体焓值转换为气体温度
    double gasEnthalpyToTemperature (double enthalpy)
    {
        if(enthalpy==0) return 0;

        if(Math.abs(m_CO2Proportion+m_N2Proportion+m_O2Proportion+m_H2OProportion-100)>1e-6) return 0;
        // The cap is the top CO2 table value, not the mix's own 2200℃ enthalpy; values between the
        // two pass here and fall through the loop to 0.
        if(enthalpy > 5386.6) return 0;
        if(enthalpy < 0)	return 0; //负数返回为0

        double enthalpyUp,enthalpyDown;

        for(int i=0;i<=21;i++)
        {
            // enthalpyUp is the mix value at i × 100℃ (the lower point) and enthalpyDown the value
            // at (i + 1) × 100℃, both already divided by 100.
            enthalpyUp=(CO2Enthalpy[i] * m_CO2Proportion + N2Enthalpy[i] * m_N2Proportion
                    + O2Enthalpy[i] * m_O2Proportion + H2OEnthalpy[i] * m_H2OProportion)/100;

            enthalpyDown=(CO2Enthalpy[i + 1] * m_CO2Proportion + N2Enthalpy[i + 1] * m_N2Proportion
                    + O2Enthalpy[i + 1] * m_O2Proportion + H2OEnthalpy[i + 1] * m_H2OProportion)/100;

            if (enthalpy < enthalpyDown)
            {
                // Example: 629.63 with the default mix falls in i = 4 (555.91 to 703.35), giving
                // 400 + 73.72 × 100 / 147.44 = 450℃.
                return i * 100 + (enthalpy - enthalpyUp) * 100 / (enthalpyDown - enthalpyUp);

            }
        }
        return 0;

    }
}
