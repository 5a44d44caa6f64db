/*
 * Checks whether a fan's motor matches the fan's running point after correcting for altitude and
 * running frequency, then charges the current user five calculation coins. onCreateView binds
 * eight inputs and five outputs and attaches the click listener. On click, all inputs are parsed
 * first. The handler then derives corrected head and flow, the motor's running power and two fan
 * shaft powers, and warns in a dialog when motor and shaft power disagree. It writes all five
 * results, then decrements and saves the user's coin balance and reports the outcome of that save
 * in a Snackbar.
 */
package com.example.wj_designassistant.fragment.equipmentCheck;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.example.wj_designassistant.R;
import com.example.wj_designassistant.bmob.MyUser;
import com.example.wj_designassistant.util.CommonUtils;
import com.google.android.material.snackbar.Snackbar;

import java.text.DecimalFormat;

public class FanCheckFragment extends Fragment {
    private View currentView;
    private EditText edtFanDesignHead,edtFanDesignTemperature,edtMotorCurrent;
    private EditText edtFanDesignFlow,edtFanMotorRunFrequency,edtAltitude, edtFanWorkTemperature, edtMotorVoltage;
    private Button btnFanCheckCalculator;
    private TextView txtSystemWorkFlow, txtSystemWorkResistance, txtFanMotorRunPower, txtFanMotorPower, txtFanAxisPower;

    public FanCheckFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        currentView = inflater.inflate(R.layout.fragment_fan_check, container,false);
        btnFanCheckCalculator = currentView.findViewById(R.id.btnFanCheckCalculator);
        edtFanDesignHead = currentView.findViewById(R.id.edtFanDesignHead);
        edtFanDesignTemperature = currentView.findViewById(R.id.edtFanDesignTemperature);
        edtFanDesignFlow = currentView.findViewById(R.id.edtFanDesignFlow);
        edtFanMotorRunFrequency = currentView.findViewById(R.id.edtFanMotorRunFrequency);
        edtAltitude = currentView.findViewById(R.id.edtAltitude);
        edtFanWorkTemperature = currentView.findViewById(R.id.edtFanWorkTemperature);
        edtMotorVoltage = currentView.findViewById(R.id.edtMotorVoltage);
        edtMotorCurrent = currentView.findViewById(R.id.edtMotorCurrent);
        txtSystemWorkFlow = currentView.findViewById(R.id.txtSystemWorkFlow);
        txtSystemWorkResistance = currentView.findViewById(R.id.txtSystemWorkResistance);
        txtFanMotorRunPower = currentView.findViewById(R.id.txtFanMotorRunPower);
        txtFanMotorPower = currentView.findViewById(R.id.txtFanMotorPower);
        txtFanAxisPower = currentView.findViewById(R.id.txtFanAxisPower);
        btnFanCheckCalculator.setOnClickListener(btnFanCheckCalculatorOnClick);

        return currentView;
    }
    private View.OnClickListener btnFanCheckCalculatorOnClick = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            //获取数据
            try {
                // Parsing happens before any output is written or any coin is taken, so a
                // non-numeric field goes straight to the catch and nothing is charged.
                double H = Double.parseDouble(edtFanDesignHead.getText().toString());
                double t =Double.parseDouble(edtFanDesignTemperature.getText().toString());
                double V1 = Double.parseDouble(edtFanDesignFlow.getText().toString());
                double n =Double.parseDouble(edtFanMotorRunFrequency.getText().toString());
                double h = Double.parseDouble(edtAltitude.getText().toString());
                double T2 = Double.parseDouble(edtFanWorkTemperature.getText().toString());
                double Um =Double.parseDouble(edtMotorVoltage.getText().toString());
                double Im = Double.parseDouble(edtMotorCurrent.getText().toString());
                //最终转换会显示的精确数值
                DecimalFormat df2= new DecimalFormat("0.00");
                DecimalFormat df4= new DecimalFormat("0.0000");
                double p = 101.3;
                // Atmospheric pressure at altitude h, starting from 101.3 at sea level, with h
                // divided by 1000 inside the radius term. At h=0 the base is 1, so p2=101.3 and R1
                // equals H.
                double p2=p*Math.pow(1-0.0255*h*(6357/(h/1000+6357))/1000, 5.256);
                double R1 = p2/p*H;
                // Running frequency is compared to 50: head scales with the square of n/50 and
                // flow scales linearly. Example: n=40 gives a ratio of 0.8, so R2=0.64*R1 and
                // V2=0.8*V1.
                double R2 = Math.pow((n/50), 2)*R1;
                double V2 = (n/50)*V1;
                // Motor running power comes from voltage and current times 1.732 (√3) and 0.8,
                // scaled by n/50 and divided by 1000. Example: n=50, Um=380, Im=10 gives
                // 380*10*1.732*0.8/1000≈5.27.
                double N = (n/50)*Um*Im*1.732*0.8/1000;
                // N2 uses the design head and flow with a 1.1 margin on the temperature ratio. N2R
                // uses the corrected R2 and V2 without that margin, and only N2R takes part in the
                // check below.
                double N2 = ((t+273.15)*1.1/273.15)*H*V1/0.8/0.965/3600/1000;
                double N2R = ((t+273.15)/273.15)*R2*V2/0.8/0.965/3600/1000;
                // The dialog appears when motor power is below N2R or differs from it by more than
                // 5% either way; it does not stop the results from being written. Example: with
                // N2R=5.0, no dialog appears only for N from 5.0 up to 5.25.
                if (N<N2R || Math.abs(N-N2R)/N2R>0.05)      //如果电机功率过大或
                    {
                        AlertDialog.Builder dialog=new AlertDialog.Builder(getActivity());
                        dialog.setTitle("错误提示：参数不匹配");
                        dialog.setMessage("风机运行轴功率大于电动机运行或偏差大于5%,，请核实");
                        dialog.setPositiveButton("确定",null);
                        dialog.show();
                    }
                txtSystemWorkResistance.setText(df2.format(R2));
                txtSystemWorkFlow.setText(df2.format(V2));
                txtFanMotorRunPower.setText(df2.format(N));
                txtFanMotorPower.setText(df2.format(N2));
                txtFanAxisPower.setText(df2.format(N2R));
                        /*-------------------------用户消费-----------------*/
                MyUser currentUser = BmobUser.getCurrentUser(MyUser.class);
                // The balance is read from the locally held user, reduced by 5 and saved by object
                // id. The Snackbar reports whether the server update succeeded, and by then the
                // results are already shown either way.
                Integer userCoin = currentUser.getCalculateCoin();
                userCoin -= 5;
                currentUser.setCalculateCoin(userCoin);
                currentUser.update(currentUser.getObjectId(),new UpdateListener() {
                    @Override
                    public void done(BmobException e) {
                        if (e == null) {
                            Snackbar.make(v, "更新成功", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(v, "更新失败："+ e.getMessage(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
            } catch (NumberFormatException e) {
                CommonUtils.showInputError(getActivity());
            }

        }
    };
}
