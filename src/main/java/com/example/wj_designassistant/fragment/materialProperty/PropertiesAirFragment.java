/*
 * Converts dry-bulb temperature, relative humidity and altitude into barometric pressure, wet-bulb
 * temperature and three vapour pressures using an Air object, and shows the results with two
 * decimals. onCreateView binds the views and the click listener. Each click builds a fresh Air, so
 * nothing carries over between calculations.
 */
package com.example.wj_designassistant.fragment.materialProperty;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.wj_designassistant.R;
import com.example.wj_designassistant.core.Air;
import com.example.wj_designassistant.util.CommonUtils;

import java.text.DecimalFormat;

public class PropertiesAirFragment extends Fragment {
    private View currentView;
    private Button btnAirCalculator;

    private EditText edtDryBallTemperature, edtRelativeHumidity;
    private TextView txtWetBallTemperature, txtVapourPressure, txtBarometricPressure;
    private TextView txtDryBallSaturateVapourPressure, txtWetBallSaturateVapourPressure;
    private EditText edtAltitude;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView = inflater.inflate(R.layout.fragment_properties_air, container, false);
        btnAirCalculator = currentView.findViewById(R.id.btnAirCalculator);
        edtDryBallTemperature = currentView.findViewById(R.id.edtDryBallTemperature);
        edtRelativeHumidity = currentView.findViewById(R.id.edtRelativeHumidity);
        edtAltitude = currentView.findViewById(R.id.edtAltitude);
        txtBarometricPressure = currentView.findViewById(R.id.txtBarometricPressure);
        txtVapourPressure = currentView.findViewById(R.id.txtVapourPressure);
        txtDryBallSaturateVapourPressure = currentView.findViewById(R.id.txtDryBallSaturateVapourPressure);
        txtWetBallSaturateVapourPressure = currentView.findViewById(R.id.txtWetBallSaturateVapourPressure);
        txtWetBallTemperature = currentView.findViewById(R.id.txtWetBallTemperature);
        btnAirCalculator.setOnClickListener(btnAirCalculator1OnClick);
        return currentView;
    }

    private View.OnClickListener btnAirCalculator1OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DecimalFormat df_2 = new DecimalFormat("0.00");
            DecimalFormat df_4 = new DecimalFormat("0.0000");

            Air myAir = new Air();

            // An empty or non-numeric field raises NumberFormatException in one of the three
            // parses, so the Air setters run only after all three fields have been read.
            try {
                double dblDryBallTemperature = Double.parseDouble(edtDryBallTemperature.getText().toString());  //干球温度
                double dblRelativeHumidity = Double.parseDouble(edtRelativeHumidity.getText().toString());     //相对湿度
                double dblAltitude = Double.parseDouble(edtAltitude.getText().toString());                    //海拔

                // All three inputs are set before update(), and the getters below are read only
                // after it, so they reflect this click's inputs.
                myAir.SetAltitude(dblAltitude);
                myAir.SetDryBallTemperature(dblDryBallTemperature);
                myAir.SetHumidity(dblRelativeHumidity);
                myAir.update();

                double dblBarometricPressure = myAir.GetBarometricPressure();     //大气压
                double dblWetBallTemperature = myAir.GetWetBallTemperature();    //湿球温度
                // The three vapour pressures are divided by 10 before display, while barometric
                // pressure and wet-bulb temperature are shown as returned. A returned 23.4 is
                // displayed as 2.34.
                double dblVapourPressure = myAir.GetVapourPressure() / 10;
                double dblDryBallSaturateVapourPressure = myAir.GetDryBallSaturateVapourPressure() / 10;
                double dblWetBallSaturateVapourPressure = myAir.GetWetBallSaturateVapourPressure() / 10;
                // No range check is applied in this listener; whatever Air returns is formatted
                // with the "0.00" pattern.
                txtBarometricPressure.setText(df_2.format(dblBarometricPressure));
                txtWetBallTemperature.setText(df_2.format(dblWetBallTemperature));
                txtVapourPressure.setText(df_2.format(dblVapourPressure));
                txtDryBallSaturateVapourPressure.setText(df_2.format(dblDryBallSaturateVapourPressure));
                txtWetBallSaturateVapourPressure.setText(df_2.format(dblWetBallSaturateVapourPressure));
            } catch (NumberFormatException e) {
                CommonUtils.showInputError(getActivity());
            }
        }
    };
}
