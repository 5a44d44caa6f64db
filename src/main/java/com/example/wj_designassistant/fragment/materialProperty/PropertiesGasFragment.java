/*
 * Computes flue gas enthalpy at its actual temperature, the flow converted to a second temperature
 * on an equal-heat basis, and the flow scaled by absolute temperature, all from the gas's four
 * component percentages. Each click builds a new Gas and loads the CO2, H2O, N2 and O2 percentages
 * and the actual temperature. It then checks the temperatures and the composition. Finally it
 * reads enthalpy twice from the same object, switching its temperature in between.
 */
package com.example.wj_designassistant.fragment.materialProperty;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.example.wj_designassistant.R;
import com.example.wj_designassistant.core.Gas;
import com.example.wj_designassistant.util.CommonUtils;

import java.text.DecimalFormat;

public class PropertiesGasFragment extends Fragment {
    private View currentView;
    private Button btnGasCalculator;
    private EditText edtTemperatureGas, edtConvertTemperatureGas;
    private EditText edtCo2Percent, edtH2oPercent, edtN2Percent, edtO2Percent;
    private EditText edtFlowGas;
    private TextView txtEnthalpyGas, txtFlowGasConverted, txtFlowGasWorkingCondition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView = inflater.inflate(R.layout.fragment_properties_gas, container, false);
        btnGasCalculator = currentView.findViewById(R.id.btnGasCalculator);
        edtCo2Percent = currentView.findViewById(R.id.edtCo2Percent);
        edtFlowGas = currentView.findViewById(R.id.edtFlowGas);
        edtH2oPercent = currentView.findViewById(R.id.edtH2oPercent);
        edtN2Percent = currentView.findViewById(R.id.edtN2Percent);
        edtO2Percent = currentView.findViewById(R.id.edtO2Percent);
        edtTemperatureGas = currentView.findViewById(R.id.edtTemperatureGas);
        edtConvertTemperatureGas = currentView.findViewById(R.id.edtConvertTemperatureGas);
        txtEnthalpyGas = currentView.findViewById(R.id.txtEnthalpyGas);
        txtFlowGasConverted = currentView.findViewById(R.id.txtConvertFlowGas);
        txtFlowGasWorkingCondition = currentView.findViewById(R.id.txtFlowGasWorkingCondition);
        btnGasCalculator = currentView.findViewById(R.id.btnGasCalculator);
        btnGasCalculator.setOnClickListener(btnGasCalculator1OnClick);
        return currentView;
    }

    private View.OnClickListener btnGasCalculator1OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Gas myGas = new Gas();
            DecimalFormat df_2 = new DecimalFormat("0.00");
            DecimalFormat df_4 = new DecimalFormat("0.0000");

            try {
                // An empty or unparsable value in any of the seven inputs goes to the catch, which
                // shows the shared input error.
                double dblGasTemperature = Double.parseDouble(edtTemperatureGas.getText().toString());
                double dblGasCO2 = Double.parseDouble(edtCo2Percent.getText().toString());
                double dblGasH2O = Double.parseDouble(edtH2oPercent.getText().toString());
                double dblGasN2 = Double.parseDouble(edtN2Percent.getText().toString());
                double dblGasO2 = Double.parseDouble(edtO2Percent.getText().toString());
                double dblFlowGasRated = Double.parseDouble(edtFlowGas.getText().toString());
                double dblConvertGasTemperature = Double.parseDouble(edtConvertTemperatureGas.getText().toString());

                myGas.SetCO2Proportion(dblGasCO2);
                myGas.SetH2OProportion(dblGasH2O);
                myGas.SetN2Proportion(dblGasN2);
                myGas.SetO2Proportion(dblGasO2);
                myGas.SetTemperature(dblGasTemperature);

                // Both temperatures must lie within 0 to 2200 inclusive. This check comes before
                // the composition check, so a bad temperature is reported even when the
                // percentages are also wrong.
                if (dblConvertGasTemperature < 0 || dblConvertGasTemperature > 2200 || dblGasTemperature < 0 || dblGasTemperature > 2200) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setTitle("错误提示");
                    dialog.setMessage("请校验输入实际烟气温度和折算烟气温度，输入数据范围为：0~2200℃");
                    dialog.setPositiveButton("确定", null);
                    dialog.show();
                } else if (Math.abs(dblGasCO2 + dblGasH2O + dblGasN2 + dblGasO2 - 100) < 1e-6) {
                    // The enthalpy at the actual temperature must be read before SetTemperature
                    // switches the same object to the converted temperature; reversing these steps
                    // would return the same enthalpy twice.
                    double dblGasEnthalpy = myGas.GetEnthalpy();
                    myGas.SetTemperature(dblConvertGasTemperature);

                    // The converted flow keeps enthalpy times flow constant: flow × h(actual) /
                    // h(converted). A higher enthalpy at the converted temperature gives a smaller
                    // flow.
                    double dblConvertFlowGas = dblGasEnthalpy * dblFlowGasRated / myGas.GetEnthalpy();

                    txtEnthalpyGas.setText(df_2.format(dblGasEnthalpy));
                    txtFlowGasConverted.setText(df_2.format(dblConvertFlowGas));
                    // Scales the entered flow by the ratio of absolute temperature to 273.15. At
                    // 100 ℃ with flow 1000 it gives 373.15 / 273.15 × 1000 ≈ 1366.10.
                    txtFlowGasWorkingCondition.setText(df_2.format((273.15+ dblGasTemperature)/273.15*dblFlowGasRated));
                }else{
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setTitle("错误提示");
                    dialog.setMessage("请输入正确的烟气成分比例，各成分比例合计为100%!");
                    dialog.setPositiveButton("确定", null);
                    dialog.show();
                }
            } catch (NumberFormatException e) {
                CommonUtils.showInputError(getActivity());
            }
        }
    };

}
