/*
 * Holds a public constituent array, empty at construction and replaceable by callers, plus four
 * fixed constants, one per gas.
 */
package com.example.wj_designassistant.core;

public class FuelGas {
    /* Input------------------------------------- */
    public double[] constituent = new double[0];

    private final double H2Enthalpy = 10767.68;//氢气焓
    private final double COEnthalpy = 12615.23;//一氧化碳焓
    private final double CH4Enthalpy = 35856.04;//甲烷焓
    private final double C2H6Enthalpy = 64250.78;//乙烷焓

}
