/*
 * Sizes a fan from inputs set through setters: standard flow, zero-condition resistance, system
 * working temperature, fan design temperature, altitude and efficiency, all but efficiency with
 * defaults. Nothing is kept between calls: every public getter rebuilds its chain from the inputs,
 * from a base density of 1.293 scaled by 273.15/(T+273.15), through the altitude-corrected working
 * density, to working flow, pressure and shaft power, and finally a motor rating picked from a
 * fixed size series. The result fields only hold the last value computed.
 */
package com.example.wj_designassistant.core;

public class Fan {


    private double FanDesignPressure;//风机设计压头
    private double SystemZeroResistance = 1000;//系统零阻力
    private double SystemZeroDensity;//系统零件密度
    private double SystemWorkResistance;//工作阻力
    private double SystemStandardFlow = 10000;//系统标流量
    private double FanWorkFlow; //风机工作风量
    private double FanZeroDensity; //风机零件密度
    private double SystemWorkTemperature = 150.0; //系统工作温度
    private double Altitude = 1500.0; //海拔
    private double SystemBarometric; //系统大气压
    private double FanDesignTemperature = 150; //风机设计温度
    /**
     * Defaults to 0; until set, getFanAxisPower divides by zero and yields infinity or NaN, and
     * getFanMotorPower then returns 0.
     */
    private double FanEfficiency; //风机效率
    private double FanWorkDensity;//风机工作密度
    private double FanWorkPressure;//风机工作压头
    private double FanAxisPower;//风机轴功率
    private double FanMotorPower;//风机电机功率










    /*---------------------------------------------------------------*/

    public Fan() {

    }

    public void setAltitude(double Altitude) {
        this.Altitude = Altitude;
    }

    public void setFanDesignTemperature(double fanDesignTemperature) {
        this.FanDesignTemperature = fanDesignTemperature;
    }

    public void setFanEfficiency(double fanEfficiency) {
        this.FanEfficiency = fanEfficiency;
    }

    public void setSystemStandardFlow(double systemStandardFlow) {
        this.SystemStandardFlow = systemStandardFlow;
    }

    public void setSystemWorkTemperature(double systemWorkTemperature) {
        this.SystemWorkTemperature = systemWorkTemperature;
    }

    public void setSystemZeroResistance(double systemZeroResistance) {
        SystemZeroResistance = systemZeroResistance;
    }

    private double getSystemStandardFlow() {
        return SystemStandardFlow;
    }

    private double getFanDesignTemperature() {
        return FanDesignTemperature;//风机设计温度
    }

    private double getSystemZeroResistance() {
        return SystemZeroResistance;//零阻力
    }

    /**
     * The same altitude formula as Air but with 101.3 at sea level; the default 1500 gives about
     * 82.5.
     */
    private double getSystemBarometric() {
        //系统大气压
        SystemBarometric = (101.3) * Math.pow((1 - 0.0255 * Altitude * (6357.0 / (6357 + (Altitude / 1000.0))) / 1000), 5.256);
        return SystemBarometric;
    }

    private double getFanZeroDensity() {
        // 101.3/101.3 cancels, leaving 1.293·273.15/(T+273.15); the default 150 gives about 0.835.
        FanZeroDensity = 101.3 * 1.293 / 101.3 * (273.15) / (getFanDesignTemperature() + 273.15);//风机零件密度
        return FanZeroDensity;
    }

    private double getSystemZeroDensity() {
        SystemZeroDensity = 101.3 * 1.293 / 101.3 * (273.15) / (SystemWorkTemperature + 273.15);//系统零件密度
        return SystemZeroDensity;
    }

    private double getFanWorkDensity() {
        // Scales the sea-level density by local pressure over 101.3: with the defaults, 0.835 ×
        // 82.5/101.3 ≈ 0.680.
        FanWorkDensity = getSystemBarometric() * 1.293 / 101.3 * (273.15) / (getFanDesignTemperature() + 273.15);
        return FanWorkDensity;
    }

    private double getFanEfficiency() {
        return FanEfficiency;//风机效率
    }

    /**
     * Scales resistance by the density ratio; getFanWorkPressure evaluates the same expression, so
     * both return the same value: defaults give 1000 × 0.835/0.680 ≈ 1227.
     */
    public double getSystemWorkResistance() {
        SystemWorkResistance = SystemZeroResistance * getSystemZeroDensity() / getFanWorkDensity();
        return SystemWorkResistance;//系统工作阻力
    }

    public double getFanWorkPressure() {
        FanWorkPressure = getSystemZeroResistance() * getSystemZeroDensity() / getFanWorkDensity();
        return FanWorkPressure;//风机工作压头
    }

    public double getFanDesignPressure() {
        // With the defaults, 1227 × 0.835/0.680 ≈ 1506.
        FanDesignPressure = getSystemWorkResistance() * getFanZeroDensity() / getFanWorkDensity();
        return FanDesignPressure;//风机设计压头
    }

    public double getFanAxisPower() {
        // With the defaults and an efficiency of 0.8: 18971 × 1227 / 0.8 / 0.965 / 3600 / 1000 ≈
        // 8.38.
        FanAxisPower = getFanWorkFlow() * getFanWorkPressure() / getFanEfficiency() / 0.965 / 3600 / 1000;//风机轴功率
        return FanAxisPower;
    }


    public double getFanMotorPower() {
        // Adds a 10 % margin, then rounds up to the next size, with each band's upper edge
        // inclusive: axis power 2.0 gives 2.2, which stays 2.2, and the 8.38 above gives 9.22,
        // which becomes 11.
        double MaxValue = getFanAxisPower() * 1.1;
        if (MaxValue <= 0.75) {
            FanMotorPower = 0.75;
        } else if (0.75 < MaxValue && MaxValue <= 1.1) {
            FanMotorPower = 1.1;
        } else if (1.1 < MaxValue && MaxValue <= 1.5) {
            FanMotorPower = 1.5;
        } else if (1.5 < MaxValue && MaxValue <= 2.2) {
            FanMotorPower = 2.2;
        } else if (2.2 < MaxValue && MaxValue <= 3) {
            FanMotorPower = 3;
        } else if (3 < MaxValue && MaxValue <= 4) {
            FanMotorPower = 4;
        } else if (4 < MaxValue && MaxValue <= 5.5) {
            FanMotorPower = 5.5;
        } else if (5.5 < MaxValue && MaxValue <= 7.5) {
            FanMotorPower = 7.5;
        } else if (7.5 < MaxValue && MaxValue <= 11) {
            FanMotorPower = 11;
        } else if (11 < MaxValue && MaxValue <= 15) {
            FanMotorPower = 15;
        } else if (15 < MaxValue && MaxValue <= 18.5) {
            FanMotorPower = 18.5;
        } else if (18.5 < MaxValue && MaxValue <= 22) {
            FanMotorPower = 22;
        } else if (22 < MaxValue && MaxValue <= 30) {
            FanMotorPower = 30;
        } else if (30 < MaxValue && MaxValue <= 37) {
            FanMotorPower = 37;
        } else if (37 < MaxValue && MaxValue <= 45) {
            FanMotorPower = 45;
        } else if (45 < MaxValue && MaxValue <= 55) {
            FanMotorPower = 55;
        } else if (55 < MaxValue && MaxValue <= 75) {
            FanMotorPower = 75;
        } else if (75 < MaxValue && MaxValue <= 90) {
            FanMotorPower = 90;
        } else if (90 < MaxValue && MaxValue <= 110) {
            FanMotorPower = 110;
        } else if (110 < MaxValue && MaxValue <= 132) {
            FanMotorPower = 132;
        } else if (132 < MaxValue && MaxValue <= 160) {
            FanMotorPower = 160;
        } else if (160 < MaxValue && MaxValue <= 185) {
            FanMotorPower = 185;
        } else if (185 < MaxValue && MaxValue <= 200) {
            FanMotorPower = 200;
        } else if (200 < MaxValue && MaxValue <= 220) {
            FanMotorPower = 220;
        } else if (220 < MaxValue && MaxValue <= 250) {
            FanMotorPower = 250;
        } else if (250 < MaxValue && MaxValue <= 280) {
            FanMotorPower = 280;
        } else if (280 < MaxValue && MaxValue <= 315) {
            FanMotorPower = 315;
        } else if (315 < MaxValue && MaxValue <= 355) {
            FanMotorPower = 355;
        } else if (355 < MaxValue && MaxValue <= 400) {
            FanMotorPower = 400;
        } else if (400 < MaxValue && MaxValue <= 450) {
            FanMotorPower = 450;
        } else if (450 < MaxValue && MaxValue <= 500) {
            FanMotorPower = 500;
        } else if (500 < MaxValue && MaxValue <= 560) {
            FanMotorPower = 560;
        } else if (560 < MaxValue && MaxValue <= 630) {
            FanMotorPower = 630;
        } else if (630 < MaxValue && MaxValue <= 710) {
            FanMotorPower = 710;
        } else if (710 < MaxValue && MaxValue <= 800) {
            FanMotorPower = 800;
        } else if (800 < MaxValue && MaxValue <= 900) {
            FanMotorPower = 900;
        } else if (900 < MaxValue && MaxValue <= 1000) {
            FanMotorPower = 1000;
        } else if (1000 < MaxValue && MaxValue <= 1120) {
            FanMotorPower = 1120;
        } else if (1120 < MaxValue && MaxValue <= 1250) {
            FanMotorPower = 1250;
        } else if (1250 < MaxValue && MaxValue <= 1400) {
            FanMotorPower = 1400;
        } else if (1400 < MaxValue && MaxValue <= 1600) {
            FanMotorPower = 1600;
        } else if (1600 < MaxValue && MaxValue <= 1800) {
            FanMotorPower = 1800;
        } else if (1800 < MaxValue && MaxValue <= 2000) {
            FanMotorPower = 2000;
        } else if (2000 < MaxValue && MaxValue <= 2240) {
            FanMotorPower = 2240;
        } else if (2240 < MaxValue && MaxValue <= 2500) {
            FanMotorPower = 2500;
        } else if (2500 < MaxValue && MaxValue <= 2800) {
            FanMotorPower = 2800;
        } else if (2800 < MaxValue && MaxValue <= 3150) {
            FanMotorPower = 3150;
        } else {
            // Reached above 3150 and for infinity or NaN; negative values were already caught by
            // the first band and give 0.75.
            FanMotorPower = 0;
        }
        return FanMotorPower;
    }

    public double getFanWorkFlow() {
        // The defaults give 10000 × 1.29/0.680 ≈ 18970.
        FanWorkFlow = getSystemStandardFlow() * 1.29 / getFanWorkDensity();
        return FanWorkFlow;
    }


}
