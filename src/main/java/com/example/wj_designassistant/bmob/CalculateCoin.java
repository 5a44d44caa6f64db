/*
 * Keeps a local coin balance that starts at 0, which AddCoin raises and consumeCoin lowers with no
 * floor, so it can go negative.
 */
package com.example.wj_designassistant.bmob;

/**
 * 对应的类：计算币
 */

public class CalculateCoin {
    /**
     * Bmob后台云数据
     */
    private Integer m_calculateCoin = 0;//剩余计算币


    public CalculateCoin() {

    }


    public void AddCoin(Integer NewCoin) {

        m_calculateCoin = m_calculateCoin + NewCoin;
    }

    public void consumeCoin(Integer coinConsumed) {

        m_calculateCoin = m_calculateCoin - coinConsumed;
    }

}
