/*
 * Runs a fan sizing calculation on a button press, gated by a per-user calculation-coin balance
 * stored in a Bmob backend. onCreateView inflates the layout, binds six numeric inputs and five
 * result labels, and attaches the click listener. The listener first calls CheckCoin, which starts
 * a Bmob query for the current user's UserCoin record by phone number; the query's callback
 * deducts five coins or shows a dialog. When CheckCoin returns false, the listener parses the
 * inputs into a Fan object and writes its computed values back as two-decimal text. The shared
 * misUsedUp flag decides whether the calculation runs.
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
import com.example.wj_designassistant.core.Fan;
import com.example.wj_designassistant.util.CommonUtils;
import com.google.android.material.snackbar.Snackbar;

import java.text.DecimalFormat;
import java.util.List;

public class FanFragment extends Fragment {
    /**
     * Root of the inflated layout; every findViewById below is resolved against it, so it must be
     * assigned before any view field is bound.
     */
    private View currentView;
    // 声明控件元素
    private EditText edtSystem_resistance_0_m;
    private EditText edtSystem_standardState_flow;
    private EditText edtSystem_Work_temperature;
    private EditText edtAltitude;
    private EditText edtFan_Design_temperature;
    private EditText edtFanEfficiency;
    private TextView txtSystem_WorkState_Flow;
    private TextView txtSystem_WorkState_resistance;
    private TextView txtFan_Design_Head;
    private TextView txtFan_axisPower;
    private TextView txtFan_MotorPower;

    private Button btnFanCalculator;
    // 用户计算币
    private UserCoin queryUser;
    /**
     * Set to true only inside CheckCoin's query callback, when the balance is too low or the query
     * fails. No shown code resets it to false, so once set, every later click on this fragment
     * instance skips the calculation.
     */
    public boolean misUsedUp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        currentView = inflater.inflate(R.layout.fragment_fan,container,false);
        // 引用组件
        btnFanCalculator = currentView.findViewById(R.id.btnFanCalculator);
        edtSystem_resistance_0_m = currentView.findViewById(R.id.edtSystem_resistance_0_m);
        edtSystem_standardState_flow = currentView.findViewById(R.id.edtSystem_standardState_flow);
        edtSystem_Work_temperature = currentView.findViewById(R.id.edtSystem_Work_temperature);
        edtAltitude = currentView.findViewById(R.id.edtAltitude);
        edtFan_Design_temperature = currentView.findViewById(R.id.edtFan_Design_temperature);
        edtFanEfficiency = currentView.findViewById(R.id.edtFanEfficiency);
        txtSystem_WorkState_Flow = currentView.findViewById(R.id.txtSystem_WorkState_Flow);
        txtSystem_WorkState_resistance = currentView.findViewById(R.id.txtSystem_WorkState_resistance);
        txtFan_Design_Head = currentView.findViewById(R.id.txtFan_Design_Head);
        txtFan_axisPower = currentView.findViewById(R.id.txtFan_axisPower);
        txtFan_MotorPower = currentView.findViewById(R.id.txtFan_MotorPower);
        // Wired after all fields are bound, because the listener reads every input view and writes
        // every output view.
        btnFanCalculator.setOnClickListener(btnFanCalculator1OnClick);
        return currentView;
    }

    /**
     * Runs the coin check, then reads the six inputs into a new Fan and shows its five results.
     */
    private View.OnClickListener btnFanCalculator1OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Calculates only when CheckCoin returns false. That value is misUsedUp as it stands
            // when CheckCoin returns, not a result delivered by the backend query it starts.
            if (!CheckCoin(v)){
                Fan myFan = new Fan();
                DecimalFormat df2 = new DecimalFormat("0.00");
                DecimalFormat dfD3 = new DecimalFormat("0.0000");
                // 读输入数据
                try {
                    // A blank or non-numeric field makes Double.parseDouble throw
                    // NumberFormatException. Control then jumps to the catch before any result
                    // label is written, so the previous results stay on screen.
                    myFan.setAltitude(Double.parseDouble(edtAltitude.getText().toString()));
                    myFan.setFanDesignTemperature(Double.parseDouble(edtFan_Design_temperature.getText().toString()));
                    // Efficiency is typed as a percentage and stored as a fraction, e.g. 85
                    // becomes 0.85.
                    myFan.setFanEfficiency(Double.parseDouble(edtFanEfficiency.getText().toString())/100);
                    myFan.setSystemStandardFlow(Double.parseDouble(edtSystem_standardState_flow.getText().toString()));
                    myFan.setSystemWorkTemperature(Double.parseDouble(edtSystem_Work_temperature.getText().toString()));
                    myFan.setSystemZeroResistance(Double.parseDouble(edtSystem_resistance_0_m.getText().toString()));

                    // 输出结果
                    txtFan_axisPower.setText(df2.format(myFan.getFanAxisPower()));
                    // Every result uses the pattern 0.00, so 1234.5 is shown as 1234.50 and longer
                    // values are rounded to two decimals.
                    txtFan_Design_Head.setText(df2.format(myFan.getFanDesignPressure()));
                    txtFan_MotorPower.setText(df2.format(myFan.getFanMotorPower()));
                    txtSystem_WorkState_Flow.setText(df2.format(myFan.getFanWorkFlow()));
                    txtSystem_WorkState_resistance.setText(df2.format(myFan.getSystemWorkResistance()));

                        myFan.setAltitude(Double.parseDouble( edtAltitude.getText().toString()));
                        myFan.setFanDesignTemperature(Double.parseDouble( edtFan_Design_temperature.getText().toString()));
                        myFan.setFanEfficiency(Double.parseDouble(edtFanEfficiency.getText().toString())/100);
                        myFan.setSystemStandardFlow(Double.parseDouble( edtSystem_standardState_flow.getText().toString()));
                        myFan.setSystemWorkTemperature(Double.parseDouble( edtSystem_Work_temperature.getText().toString()));
                        myFan.setSystemZeroResistance(Double.parseDouble( edtSystem_resistance_0_m.getText().toString()));

                        // 输出结果
                        txtFan_axisPower.setText(df2.format(myFan.getFanAxisPower()));
                        txtFan_Design_Head.setText(df2.format(myFan.getFanDesignPressure()));
                        txtFan_MotorPower.setText(df2.format(myFan.getFanMotorPower()));
                        txtSystem_WorkState_Flow.setText(df2.format(myFan.getFanWorkFlow()));
                        txtSystem_WorkState_resistance.setText(df2.format(myFan.getSystemWorkResistance()));
                } catch (NumberFormatException e) {
                    // Reached at the first field that fails to parse; fields after it are not
                    // read.
                    CommonUtils.showInputError(getActivity());
                }
                }

            }
    };
    /**
     * Looks up the current user's UserCoin record by mobile phone number and charges five coins
     * per calculation. It returns misUsedUp as it stands when this method returns; the query
     * listener sets the flag later, when the backend answers.
     */
    private boolean CheckCoin(final View v) {
        // A logged-in user is required here, since its phone number is read at once and is the
        // only key linking the user to its coin record.
        final MyUser myuser = BmobUser.getCurrentUser(MyUser.class);
        String userPhoneNumber = myuser.getMobilePhoneNumber();
        final BmobQuery<UserCoin> query = new BmobQuery<UserCoin>();
        query.addWhereEqualTo("mobilePhoneNumber", userPhoneNumber);
        query.findObjects(new FindListener<UserCoin>() {
                              @Override
                              public void done(List<UserCoin> object, BmobException e) {
                                  if (e == null) {
                                      // An empty result leaves the flag, the balance and the
                                      // screen untouched, with no dialog.
                                      if (object.size() != 0) {
                                          // If several records share the phone number, only the
                                          // first one returned is used.
                                          queryUser = object.get(0);
                                          final Integer myUsersCoin = queryUser.getCalculationCoin();
                                          // Charging needs strictly more than five coins: a
                                          // balance of 6 leaves 1, while a balance of 5 shows the
                                          // recharge dialog instead.
                                          if (myUsersCoin - 5 > 0) {
                                              myuser.setCalculateCoin(myUsersCoin - 5);
                                              // The deduction is saved on the user object first.
                                              // The UserCoin record is updated only after that
                                              // save succeeds, so a failed user update leaves the
                                              // record's balance unchanged.
                                              myuser.update(new UpdateListener() {
                                                  @Override
                                                  public void done(BmobException e) {
                                                      if (e == null){
                                                          // The success snackbar appears before the UserCoin
                                                          // record is saved; a failure of that second save is
                                                          // only logged.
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
                                              // Blocks the calculation on this and later clicks
                                              // whose CheckCoin returns after this point.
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
                                      // A failed query is treated like an exhausted balance, so
                                      // later clicks are blocked as well.
                                      misUsedUp = true;
                                  }
                              }
                          }
        );
        return misUsedUp;
    }

}
