/*
 * Bmob object pairing a coin balance with a mobile phone number, both plain stored fields with
 * getters and setters; the Integer balance is null until set.
 */
package com.example.wj_designassistant.bmob;

import cn.bmob.v3.BmobObject;

public class UserCoin extends BmobObject {
    private Integer CalculationCoin;
    private String mobilePhoneNumber;

    public void setCalculationCoin(Integer calculationCoin) {
        CalculationCoin = calculationCoin;
    }

    public Integer getCalculationCoin() {
        return CalculationCoin;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }
}
