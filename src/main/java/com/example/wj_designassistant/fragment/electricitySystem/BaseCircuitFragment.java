/*
 * Computes three-phase circuit values from voltage, power factor and active power when the button
 * is pressed. onCreateView inflates the layout, binds the three inputs and three outputs, and
 * attaches the click listener. The listener parses the inputs, derives apparent power, current and
 * reactive power, and writes each one with two decimals; if any input is not a number it shows the
 * shared input-error prompt instead.
 */
package com.example.wj_designassistant.fragment.electricitySystem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.wj_designassistant.R;
import com.example.wj_designassistant.util.CommonUtils;

import java.text.DecimalFormat;

public class BaseCircuitFragment extends Fragment {
    private View currentView;
    private EditText edtVoltage, edtPowerfactor, edtActivePower;//电压，功率因数，有功功率
    private Spinner spnOtherParameter;
    private Button btnElectricCircuitCalculator;
    private TextView txtCurrent, txtReactivePower, txtApparentPower;
    private String strOtherParameter;
    public BaseCircuitFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        currentView = inflater.inflate(R.layout.fragment_electricity_circuit, container,false);
        btnElectricCircuitCalculator = currentView.findViewById(R.id.btnElectricCircuitCalculator);
        edtVoltage = currentView.findViewById(R.id.edtVoltage);
        edtPowerfactor = currentView.findViewById(R.id.edtPowerfactor);
        edtActivePower = currentView.findViewById(R.id.edtActivePower);
        txtCurrent = currentView.findViewById(R.id.txtCurrent);
        txtReactivePower = currentView.findViewById(R.id.txtReactivePower);
        txtApparentPower = currentView.findViewById(R.id.txtApparentPower);

        btnElectricCircuitCalculator.setOnClickListener(btnElectricCircuitCalculatorOnClick);

        return currentView;
    }
    private View.OnClickListener btnElectricCircuitCalculatorOnClick= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DecimalFormat df1= new DecimalFormat("0.00");
            DecimalFormat df2= new DecimalFormat("0.0000");

            try {
                double U = Double.parseDouble(edtVoltage.getText().toString());
                double COSφ = Double.parseDouble(edtPowerfactor.getText().toString());
                // Power factor is entered as a percentage: active power is divided by it and
                // multiplied by 100 here, and it is divided by 100 again before acos. Example:
                // P=100, power factor 80, U=380 gives PS=125, I=125/380/√3*1000≈189.93 and
                // PR=125*sin(acos(0.8))=75.
                double PS = Double.parseDouble(edtActivePower.getText().toString())/COSφ*100;//视在功率
                // Apparent power is divided by voltage and by √3; the next line then scales the
                // current by 1000.
                double I = PS/U/Math.pow(3,0.5);//电流
                I = I * 1000;//转化为A
                double PR = PS*Math.sin(Math.acos(COSφ/100));//无功功率，KW


                txtCurrent.setText(df1.format(I));
                txtReactivePower.setText(df1.format(PR));
                txtApparentPower.setText(df1.format(PS));
            } catch (NumberFormatException e) {
                // Every field is parsed before any output is set, so an empty or non-numeric field
                // reaches this point with the previous results still on screen.
                CommonUtils.showInputError(getActivity());
            }
        }
    };
}
