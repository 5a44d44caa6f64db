/*
 * Computes how an incoming hot water stream splits into saturated water and steam in a flash tank,
 * after the same coin check as FanFragment. onCreateView binds four inputs (inlet temperature,
 * inlet pressure, inlet flow, tank pressure) and two output labels, and the button listener runs
 * CheckCoin before calculating. The calculation builds H2o states for the inlet water and for
 * saturated steam at tank pressure. It rejects an inlet temperature outside the range between
 * their saturation temperatures. Otherwise it applies an enthalpy balance to get the steam flow
 * and reports the rest as water flow.
 */
package com.example.wj_designassistant.fragment.equipmentDesign;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import com.example.wj_designassistant.R;
import com.example.wj_designassistant.bmob.MyUser;
import com.example.wj_designassistant.bmob.UserCoin;
import com.example.wj_designassistant.core.H2o;
import com.example.wj_designassistant.util.CommonUtils;
import com.google.android.material.snackbar.Snackbar;

import java.text.DecimalFormat;
import java.util.List;

public class FlashTankFragment extends Fragment {
    // 声明控件元素
    private EditText edtInputWaterTemperature;
    private EditText edtInputWaterPressure;
    private EditText edtInputWaterFlow;
    private EditText edtFlashTankWorkPressure;
    private TextView txtFlashedWaterFlow;
    private TextView txtFlashedSteamFlow;
    private Button btnFlashTankCalculator;
    private View currentView;
    // 用户计算币
    private UserCoin queryUser;
    /**
     * Set to true only in CheckCoin's callback, on a low balance or a failed query. It is never
     * reset in the shown code, so once set, later clicks in this fragment instance do not
     * calculate.
     */
    public boolean misUsedUp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        currentView = inflater.inflate(R.layout.fragment_flashtank,container,false);

        btnFlashTankCalculator = currentView.findViewById(R.id.btnFlashTankCalculator);
        edtInputWaterTemperature = currentView.findViewById(R.id.edtInputWaterTemperature);
        edtInputWaterPressure = currentView.findViewById(R.id.edtInputWaterPressure);
        edtInputWaterFlow = currentView.findViewById(R.id.edtInputWaterFlow);
        edtFlashTankWorkPressure = currentView.findViewById(R.id.edtFlashTankWorkPressure);
        txtFlashedWaterFlow = currentView.findViewById(R.id.txtFlashedWaterFlow);
        txtFlashedSteamFlow = currentView.findViewById(R.id.txtFlashedSteamFlow);
        // Attached only after every input and output view has been bound, since the listener uses
        // all of them.
        btnFlashTankCalculator.setOnClickListener(btnFlashTankCalculatorOnClick);

        return currentView;
    }
    private View.OnClickListener btnFlashTankCalculatorOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Calculates only when misUsedUp was false at the moment CheckCoin returned.
            if (!CheckCoin(v)) {
                DecimalFormat df2 = new DecimalFormat("0.00");
                DecimalFormat dfD3 = new DecimalFormat("0.0000");
                // Three separate H2o instances hold the inlet state, the saturated water and the
                // saturated steam at tank pressure. Each is set by a call below before it is read.
                H2o InputWater = new H2o();
                H2o FlashedWater = new H2o();
                H2o FlashedSteam = new H2o();
                try {
                    // All four values are parsed before any H2o state is set. A blank or
                    // non-numeric field goes straight to the catch, leaving the previous results
                    // shown.
                    double InputWaterTemperature = Double.parseDouble(edtInputWaterTemperature.getText().toString());
                    double InputWaterPressure = Double.parseDouble(edtInputWaterPressure.getText().toString());
                    double InputWaterFlow = Double.parseDouble(edtInputWaterFlow.getText().toString());
                    double FlashTankPressure = Double.parseDouble(edtFlashTankWorkPressure.getText().toString());
                    // Fixes the inlet state from its pressure and temperature; its saturation
                    // temperature becomes the upper bound checked below.
                    InputWater.PressureAndTemperature(InputWaterPressure, InputWaterTemperature);
                    // Dryness 1.0 puts this state on the saturated steam line at tank pressure.
                    // Its saturation temperature is therefore the flash temperature and the lower
                    // bound.
                    FlashedSteam.PressureAndDryness(FlashTankPressure,1.0);
                    // 进水温度高于进水压力下的饱和温度，或低于闪蒸压力下的饱和温度时，提示错误
                    if (InputWaterTemperature> InputWater.GetSaturateTemperature()  || InputWaterTemperature< FlashedSteam.GetSaturateTemperature()) {
                        //弹出错误提示。
                        AlertDialog.Builder normalDialog = new AlertDialog.Builder(getActivity());
                        // Both limits are shown with two decimals. The comparisons are strict, so
                        // a temperature equal to either limit is accepted and calculated.
                        normalDialog.setTitle("错误提示");
                        normalDialog.setMessage("输入进口水参数错误，重新输入" + df2.format(FlashedSteam.GetSaturateTemperature()) + "<进水温度<" + df2.format(InputWater.GetSaturateTemperature()));
                        normalDialog.setPositiveButton("确定",
                                null);  // 点击后无跳转。
                        normalDialog.show();
                    } else {
                        // 计算闪蒸过程
                        // 重新计算设置在评估点下的参数
                        double FlashTemperature = FlashedSteam.GetSaturateTemperature();
                        FlashedSteam.PressureAndTemperature(FlashTankPressure, FlashTemperature);
                        FlashedWater.PressureAndTemperature(FlashTankPressure, FlashTemperature);
                        // Enthalpy balance: steam flow = inlet flow × (inlet enthalpy −
                        // saturated-water enthalpy) / (saturated-steam enthalpy − saturated-water
                        // enthalpy). For example, flow 10 with enthalpies 500, 400 and 2700 gives
                        // 10 × 100 / 2300 ≈ 0.43 steam.
                        double flashedSteamFlow = InputWaterFlow * (InputWater.GetEnthalpy() - FlashedWater.GetEnthalpy_water()) / (FlashedSteam.GetEnthalpy_steam() - FlashedWater.GetEnthalpy_water());
                        // 输出结果
                        txtFlashedWaterFlow.setText(df2.format(InputWaterFlow - flashedSteamFlow));
                        txtFlashedSteamFlow.setText(df2.format(flashedSteamFlow));
                    }
                } catch (NumberFormatException e) {
                    // Reached at the first unparsable field; the range check and balance are
                    // skipped.
                    CommonUtils.showInputError(getActivity());
                }
            }
        }
    };
    /**
     * Same check as FanFragment.CheckCoin. It finds the UserCoin record by the logged-in user's
     * phone number and charges five coins. It returns misUsedUp as it stands at return time, while
     * the listener updates the flag when the backend answers.
     */
    private boolean CheckCoin(final View v) {
        final MyUser myuser = BmobUser.getCurrentUser(MyUser.class);
        String userPhoneNumber = myuser.getMobilePhoneNumber();
        final BmobQuery<com.example.wj_designassistant.bmob.UserCoin> query = new BmobQuery<UserCoin>();
        query.addWhereEqualTo("mobilePhoneNumber", userPhoneNumber);
        query.findObjects(new FindListener<UserCoin>() {
                              @Override
                              public void done(List<UserCoin> object, BmobException e) {
                                  if (e == null) {
                                      // An empty result changes nothing: no dialog, no deduction
                                      // and no flag change.
                                      if (object.size() != 0) {
                                          queryUser = object.get(0);
                                          final Integer myUsersCoin = queryUser.getCalculationCoin();
                                          // Charging needs a balance above five, so 6 leaves 1
                                          // while 5 or less shows the recharge dialog.
                                          if (myUsersCoin - 5 > 0) {
                                              myuser.setCalculateCoin(myUsersCoin - 5);
                                              // The user object is saved first. The UserCoin
                                              // record is decremented only if that save succeeds,
                                              // and a failure of the second save is only logged.
                                              myuser.update(new UpdateListener() {
                                                  @Override
                                                  public void done(BmobException e) {
                                                      if (e == null){
                                                          Snackbar.make(v,"计算成功",Snackbar.LENGTH_SHORT).show();
                                                          queryUser.setCalculationCoin(myUsersCoin-5);
                                                          queryUser.update(new UpdateListener() {
                                                              @Override
                                                              public void done(BmobException e) {
                                                                  if (e != null){
                                                                      Log.e("更新失败", "原因：", e);
                                                                  }
                                                              }
                                                          });

                                                      }else {
                                                          Log.e("更新失败", "原因：", e);
                                                      }
                                                  }
                                              });
                                          } else {
                                              // 提示
                                              AlertDialog.Builder normalDialog = new AlertDialog.Builder(getActivity());
                                              normalDialog.setTitle("消费提示");
                                              normalDialog.setMessage("账户计算币已经耗尽，请及时充值");
                                              normalDialog.setPositiveButton("确定",
                                                      null);  // 点击后无跳转。
                                              normalDialog.show();
                                              // Blocks this and later calculations whose CheckCoin
                                              // returns after the flag is set.
                                              misUsedUp = true;
                                          }
                                      }
                                  } else {
                                      // 提示
                                      AlertDialog.Builder normalDialog = new AlertDialog.Builder(getActivity());
                                      normalDialog.setTitle("错误提示");
                                      normalDialog.setMessage("网络连接失败，请检查您的网络");
                                      normalDialog.setPositiveButton("确定",
                                              null);  // 点击后无跳转。
                                      normalDialog.show();
                                      // A failed query blocks calculation just like an exhausted
                                      // balance.
                                      misUsedUp = true;
                                  }
                              }
                          }
        );
        return misUsedUp;
    }

}
