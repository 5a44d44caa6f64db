/*
 * Lets an operator add coins to a user's balance stored in Bmob. A click on the charge button
 * queries UserCoin records whose mobilePhoneNumber equals the entered text and shows the first
 * match's current total. It then adds the entered amount and pushes the new total back with an
 * update. The query and update callbacks run later, so queryUser and ChargedCoin carry the state
 * of the latest click between them. Outcomes are shown as dialogs, while a failed query is only
 * logged.
 */
package com.example.wj_designassistant.fragment.softDesign;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import com.example.wj_designassistant.R;
import com.example.wj_designassistant.bmob.UserCoin;
import com.example.wj_designassistant.util.CommonUtils;

import java.util.List;

public class ManagerFragment extends Fragment {

    private View currentView;
    private EditText et_phoneNumber;//输入充值用户电话号码的编辑框
    private EditText et_CoinsCharge;//输入充钻石数的编辑框
    private EditText edtCoinsAfterCharge;//充值后总钻石数
    private EditText edtCoinsBeforeCharge;//充值前总钻石数
    /**
     * Replaced on each successful lookup, and the update that follows acts on this same object.
     */
    private UserCoin queryUser;//查询充值用户
    /**
     * Current coins plus the entered amount, for example 120 plus 30 gives 150.
     */
    private Integer ChargedCoin;
    private Button btn_charge;//充值按钮

    public ManagerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        currentView = inflater.inflate(R.layout.manager_fragment, container, false);

        btn_charge = currentView.findViewById(R.id.btn_charge);

        et_phoneNumber = currentView.findViewById(R.id.et_name);
        et_CoinsCharge = currentView.findViewById(R.id.et_CoinsCharge);
        edtCoinsAfterCharge = currentView.findViewById(R.id.edtCoinsAfterCharge);
        edtCoinsBeforeCharge = currentView.findViewById(R.id.edtCoinsBeforeCharge);

        btn_charge.setOnClickListener(btn_chargeOnClick);

        return currentView;
    }

    //充值操作
    private View.OnClickListener btn_chargeOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BmobQuery<UserCoin> bmobQuery = new BmobQuery<UserCoin>();//创建查询的对象
            // The phone number is matched as exact text, so extra spaces or a prefix produce a
            // different query.
            bmobQuery.addWhereEqualTo("mobilePhoneNumber", et_phoneNumber.getText().toString());//查询条件
            bmobQuery.findObjects(new FindListener<UserCoin>() {
                @Override
                public void done(List<UserCoin> object, BmobException e) {
                    if (e == null) {
                        // An empty list means no user matched; when several match, only the first
                        // is charged.
                        if (object.size() != 0) {

                            queryUser = object.get(0);

                            //获取查询到用户钻石总额
                            edtCoinsBeforeCharge.setText(queryUser.getCalculationCoin().toString());

                            //充值后钻石
                            try {
                                // The amount is parsed before setCalculationCoin, so an empty or
                                // non-integer amount throws here and leaves the user's total
                                // untouched. The update is sent only after the new total is set.
                                ChargedCoin = queryUser.getCalculationCoin() + Integer.parseInt(et_CoinsCharge.getText().toString());

                                //将充值后的钻石赋予查询到用户
                                queryUser.setCalculationCoin(ChargedCoin);
                                //开始充值
                                queryUser.update(new UpdateListener() {
                                    @Override
                                    public void done(BmobException e) {
                                        // e is null on success; either branch shows a dialog whose
                                        // single button just closes it.
                                        if (e == null) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());//创建对话框
                                            builder.setTitle("充值提示");
                                            builder.setMessage("充值成功");
                                            builder.setPositiveButton("确定", null);
                                            builder.show();//显示提示对话框
                                        } else {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());//创建对话框
                                            builder.setTitle("充值提示");
                                            builder.setMessage("充值失败");
                                            builder.setPositiveButton("确定", null);
                                            builder.show();//显示提示对话框
                                        }
                                    }
                                });
                                // Filled from the local object right after the update is issued,
                                // without waiting for its callback.
                                edtCoinsAfterCharge.setText(queryUser.getCalculationCoin().toString());
                            } catch (NumberFormatException e1) {
                                // Reached when the amount field is empty or not an integer.
                                CommonUtils.showInputError(getActivity());
                            }
                        } else {

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());//创建对话框
                            builder.setTitle("错误提示");
                            builder.setMessage("无此用户，请核实！");
                            builder.setPositiveButton("确定", null);
                            builder.show();//显示提示对话框
                        }
                    } else {
                        // Query errors appear only in the log, tagged bmob with the message and
                        // error code; the screen shows nothing.
                        Log.i("bmob", "失败：" + e.getMessage() + "," + e.getErrorCode());
                    }
                }
            });
        }
    };

}
