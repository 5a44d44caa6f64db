/*
 * Bmob user record that extends BmobUser with a coin balance, coins consumed, nickname, manager
 * flag, profession, score and age, most exposed through plain getters and setters; the Integer and
 * Boolean fields stay null until set.
 */
package com.example.wj_designassistant.bmob;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.SaveListener;

import com.example.wj_designassistant.activity.MainActivity;

/*
    存放用户信息
 */

public class MyUser extends BmobUser {

    private Integer CalculateCoin;
    private Integer CoinConsumed;
    private String Nickname;
    private Boolean isManager;// 是否为管理人员
    private String profession;// 所学专业
    private int score; /// 总分
    /**
     * Defaults to 20 when never set.
     */
    private int age = 20;


    public void login(MainActivity mainActivity, SaveListener saveListener) {

    }

    public void setCalculateCoin(Integer calculateCoin) {
        CalculateCoin = calculateCoin;
    }

    public Integer getCalculateCoin() {
        return CalculateCoin;
    }

    public String getNickName() {
        return Nickname;
    }

    public void setNickName(String nickname) {
        this.Nickname = nickname;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public int getAge() {
        return age;
    }

    /**
     * Takes no argument and always stores false.
     */
    public void setIsManager() {
        isManager = false;//目前都默认为非管理人员
    }

    /**
     * Unboxes the Boolean, so calling this before setIsManager, while the field is still null,
     * throws NullPointerException.
     */
    public boolean getIsManager() {
        return isManager;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public Integer getCoinConsumed() {
        return CoinConsumed;
    }

    public void setCoinConsumed(Integer coinConsumed) {
        this.CoinConsumed = coinConsumed;
    }

}
