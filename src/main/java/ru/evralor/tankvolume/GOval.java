/*
 * Computes the filled and free volume, capacity and mass of a horizontal tank with an elliptical
 * cross-section. The two cross-section sizes are halved into semi-axes a and b. The level h is
 * measured along a, and the segment area times the length gives the filled volume. onCreate wires
 * the views and reloads the sizes and density that onStop saved. The units switch only relabels
 * captions; onClickCalculation reads it to choose the unit wording when it writes the results.
 */
package ru.evralor.tankvolume;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

public class GOval extends AppCompatActivity{

    /**
     * Working values of the last press; a and b hold semi-axes, not the sizes as entered.
     */
    double v, vFull, vFree, m, a, b, l, h, density;
    EditText etA, etB, etL, etH, etDensity;
    TextView tvOccupied, tvFree, tvFull, tvDensity, tvSizeA, tvSizeB,
            tvLength, tvLevel, tvWeight;
    Switch switchUnits;
    SharedPreferences sPref;
    public final static String GOVAL_PREFERENCES = "goval";
    public final static String GOVAL_PREFERENCES_A = "a";
    public final static String GOVAL_PREFERENCES_B = "b";
    public final static String GOVAL_PREFERENCES_L = "l";
    public final static String GOVAL_PREFERENCES_DENSITY = "Density";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goval);

        // Field ids are shared with the other tank layouts: size A is etD, size B is etH1 and the
        // length is etH2.
        etA = findViewById(R.id.etD);
        etB = findViewById(R.id.etH1);
        etL = findViewById(R.id.etH2);
        etH = findViewById(R.id.etH);
        etDensity = findViewById(R.id.etDensity);

        tvOccupied = findViewById(R.id.tvOccupied);
        tvFree = findViewById(R.id.tvFree);
        tvFull = findViewById(R.id.tvFull);
        tvWeight = findViewById(R.id.tvWeight);

        tvSizeA = findViewById(R.id.tvSizeA);
        tvSizeB = findViewById(R.id.tvSizeB);
        tvLength = findViewById(R.id.tvLength);
        tvLevel = findViewById(R.id.tvLevel);
        tvDensity = findViewById(R.id.tvDensity);

        sPref = getSharedPreferences(GOVAL_PREFERENCES, Activity.MODE_PRIVATE);

        switchUnits = findViewById(R.id.switchUnits);
        switchUnits.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){tvSizeA.setText(R.string.size_a_us); tvSizeB.setText(R.string.size_b_us);
                    tvLength.setText(R.string.length_us); tvLevel.setText(R.string.level_us);
                    tvDensity.setText(R.string.density_us); }
                else {tvSizeA.setText(R.string.size_a); tvSizeB.setText(R.string.size_b);
                    tvLength.setText(R.string.length); tvLevel.setText(R.string.level);
                    tvDensity.setText(R.string.density);}
            }
        });

        // Each key is restored only when present. The level is never stored, so it always starts
        // empty.
        if(sPref.contains(GOVAL_PREFERENCES_A))etA.setText(sPref.getString(GOVAL_PREFERENCES_A, ""));
        if(sPref.contains(GOVAL_PREFERENCES_B))etB.setText(sPref.getString(GOVAL_PREFERENCES_B, ""));
        if(sPref.contains(GOVAL_PREFERENCES_L))etL.setText(sPref.getString(GOVAL_PREFERENCES_L, ""));
        if(sPref.contains(GOVAL_PREFERENCES_DENSITY))etDensity.setText(sPref.getString
                    (GOVAL_PREFERENCES_DENSITY, ""));
    }

    public void onClickCalculation(View view) {

        try {
            // A blank density counts as zero, so the volumes still appear with a mass of 0. A
            // malformed density throws first, before any size is read, and leaves all results
            // unchanged.
            if(TextUtils.isEmpty(etDensity.getText().toString())){density = 0;}
            else {density = Double.parseDouble(etDensity.getText().toString());}
            // All four fields must be non-empty; otherwise the press does nothing and earlier
            // results stay on screen.
            if (!TextUtils.isEmpty(etA.getText().toString()) &&
                    !TextUtils.isEmpty(etB.getText().toString()) &&
                    !TextUtils.isEmpty(etL.getText().toString()) &&
                    !TextUtils.isEmpty(etH.getText().toString())) {
                // semi-axes of the elliptical cross-section
                a = Double.parseDouble(etA.getText().toString()) / 2;
                b = Double.parseDouble(etB.getText().toString()) / 2;
                l = Double.parseDouble(etL.getText().toString());
                h = Double.parseDouble(etH.getText().toString());

                // elliptical segment area at fill level h, times the tank length
                v = l*(a*b*Math.acos((a - h) / a)  - (a-h)*Math.sqrt(Math.pow(b, 2)*(1-Math.pow(a-h, 2)/Math.pow(a, 2))));
                vFull = (Math.PI*a*b)*l;
                vFree = vFull - v;
                // Mass is volume times density with no conversion, whichever unit mode is on.
                m = v * density;

                // second value: US gallons per cubic foot, or litres per cubic metre
                if(switchUnits.isChecked()){
                    // The switch is read here at press time, so flipping it later does not
                    // reformat figures already shown.
                    tvOccupied.setText(getString(R.string.occupied_us, v ,v * 7.48052));
                    tvFree.setText(getString(R.string.free_us, vFree, vFree * 7.48052));
                    tvFull.setText(getString(R.string.full_us, vFull, vFull * 7.48052));
                    tvWeight.setText(getString(R.string.mas_us, m));
                }else {
                    tvOccupied.setText(getString(R.string.occupied, v ,v * 1000));
                    tvFree.setText(getString(R.string.free, vFree, vFree * 1000));
                    tvFull.setText(getString(R.string.full, vFull, vFull * 1000));
                    tvWeight.setText(getString(R.string.mas, m));
                }
            }
        } catch (NumberFormatException e) {
            // A lone point or minus sign is no number: as with a blank field, the results stay.
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // The sizes and density are saved as typed, blanks included. The level is left out, which
        // is why onCreate never restores it.
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(GOVAL_PREFERENCES_A, etA.getText().toString());
        ed.putString(GOVAL_PREFERENCES_B, etB.getText().toString());
        ed.putString(GOVAL_PREFERENCES_L, etL.getText().toString());
        ed.putString(GOVAL_PREFERENCES_DENSITY, etDensity.getText().toString());
        ed.apply();
    }
}
