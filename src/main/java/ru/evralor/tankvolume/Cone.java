/*
 * Works out how much liquid a tank made of a cylinder standing on a downward-pointing cone holds
 * at a given level, along with the free space, the capacity and the weight. onCreate binds the
 * views, hooks up the units switch and refills the diameter, both heights and the density from the
 * "cone" preferences file. onStop writes those four values back, but never the level field.
 * onClickCalculation parses the fields into instance fields and rewrites the four result views.
 */
package ru.evralor.tankvolume;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

public class Cone extends AppCompatActivity {
    EditText etD;
    EditText etH1;
    EditText etH2;
    EditText etH;
    EditText etDensity;
    TextView tvOccupied;
    TextView tvFree;
    TextView tvFull;
    TextView tvWeight;
    TextView tvDiameter;
    TextView tvCylinder;
    TextView tvHeight;
    TextView tvLevel;
    TextView tvDensity;
    Switch switchUnits;

    /**
     * These are overwritten on each successful click. h is the level measured from the cone tip,
     * h2 is the cone height and h1 is the cylinder height above the cone.
     */
    double d, h1, h2, h, density;
    double r, r2; //2 степень
    double v, vFree, vFull; //объем
    double m; //масса

    public static final String CONE_PREFERENCES = "cone";
    public static final String CONE_PREFERENCES_D  = "d";
    public static final String CONE_PREFERENCES_H1 = "h1";
    public static final String CONE_PREFERENCES_H2 = "h2";
    public static final String CONE_PREFERENCES_DENSITY = "Density";
    SharedPreferences sPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cone);

        etD = findViewById(R.id.etD);
        etH1 = findViewById(R.id.etH1);
        etH2 = findViewById(R.id.etH2);
        etH = findViewById(R.id.etH);
        etDensity = findViewById(R.id.etDensity);
        tvOccupied = findViewById(R.id.tvOccupied);
        tvFree = findViewById(R.id.tvFree);
        tvFull = findViewById(R.id.tvFull);
        tvWeight = findViewById(R.id.tvWeight);
        tvDiameter = findViewById(R.id.tvDiameter);
        tvCylinder = findViewById(R.id.tvH1);
        tvHeight = findViewById(R.id.tvH2);
        tvLevel = findViewById(R.id.tvLevel);
        tvDensity = findViewById(R.id.tvDensity);

        sPref = getSharedPreferences(CONE_PREFERENCES, MODE_PRIVATE);
        switchUnits = findViewById(R.id.switchUnits);
        // The listener only relabels the inputs, so results already on screen keep the units of
        // the last calculation until it runs again.
        switchUnits.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    tvDiameter.setText(R.string.diametr_us);
                    tvCylinder.setText(R.string.h1_us);
                    tvHeight.setText(R.string.h2_us);
                    tvLevel.setText(R.string.level_us);
                    tvDensity.setText(R.string.density_us);
                } else {
                    tvDiameter.setText(R.string.diametr);
                    tvCylinder.setText(R.string.h1);
                    tvHeight.setText(R.string.h2);
                    tvLevel.setText(R.string.level);
                    tvDensity.setText(R.string.density);
                }
            }
        });

        // A field whose key is absent, as on first launch, keeps the layout's text.
        if (sPref.contains(CONE_PREFERENCES_D))
            etD.setText(sPref.getString(CONE_PREFERENCES_D, ""));
        if (sPref.contains(CONE_PREFERENCES_H1))
            etH1.setText(sPref.getString(CONE_PREFERENCES_H1, ""));
        if (sPref.contains(CONE_PREFERENCES_H2))
            etH2.setText(sPref.getString(CONE_PREFERENCES_H2, ""));
        if (sPref.contains(CONE_PREFERENCES_DENSITY))
            etDensity.setText(sPref.getString(CONE_PREFERENCES_DENSITY, ""));
    }

    /**
     * A blank required field or an unparsable number returns early and leaves the previous results
     * on screen. The View argument is unused.
     */
    public void onClickCalculation (View view){
        try {
            // A blank density counts as 0 and gives a weight of 0, but an unparsable density still
            // aborts the whole calculation.
            if (TextUtils.isEmpty(etDensity.getText().toString())) density = 0;
            else density = Double.parseDouble(etDensity.getText().toString());

            if (TextUtils.isEmpty(etD.getText().toString())) return;
            if (TextUtils.isEmpty(etH1.getText().toString()))  return;
            if (TextUtils.isEmpty(etH2.getText().toString())) return;
            if (TextUtils.isEmpty(etH.getText().toString())) return;
            d = Double.parseDouble(etD.getText().toString());
            h1 = Double.parseDouble(etH1.getText().toString());
            h2 = Double.parseDouble(etH2.getText().toString());
            h = Double.parseDouble(etH.getText().toString());
        } catch (NumberFormatException e) {
            // A lone point or minus sign is no number: as with a blank field, the results stay.
            return;
        }
        r = d / 2;
        r2 = r * r;

        // At or below the cone top the liquid forms a cone scaled by h/h2, so its volume is
        // (h/h2)²·πr²h/3. Above the cone top it is the full cone plus a cylinder slice of height
        // h-h2. For example, d=2, h2=1.5 and h=1 give (1/1.5)²·π·1·1/3 ≈ 0.465. With h and h2 both
        // 0, h/h2 is NaN.
        if (h > h2) v = r2*Math.PI*(h-h2) + (r2*Math.PI*h2/3);
        else if (h <= h2)  v = (h / h2) * (h / h2) * Math.PI * r2 * h / 3;
        // With h1=3 in that example the capacity is 3π + 1.5π/3 ≈ 10.996 and vFree ≈ 10.530. The
        // level is not capped, so h above h1+h2 makes vFree negative.
        vFull = Math.PI * r2 * h1 + r2*Math.PI*h2 / 3;
        vFree = vFull - v;

        // Weight is volume times density in whatever units were typed.
        m = v * density;

        // The switch picks the string set and the factor for each volume's second figure, 7.48052
        // when checked or 1000 otherwise. Weight is never scaled.
        if (switchUnits.isChecked()) {
            tvOccupied.setText(getString(R.string.occupied_us, v, v * 7.48052));
            tvFree.setText(getString(R.string.free_us, vFree, vFree * 7.48052));
            tvFull.setText(getString(R.string.full_us, vFull, vFull * 7.48052));
            tvWeight.setText(getString(R.string.mas_us, m));
        }else{
            tvOccupied.setText(getString(R.string.occupied, v, v * 1000));
            tvFree.setText(getString(R.string.free, vFree, vFree * 1000));
            tvFull.setText(getString(R.string.full, vFull, vFull * 1000));
            tvWeight.setText(getString(R.string.mas, m));
        }
    }

    /**
     * Blank fields are saved as empty strings, so they come back empty. apply writes in the
     * background.
     */
    protected void onStop(){
        super.onStop();

        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(CONE_PREFERENCES_D, etD.getText().toString());
        ed.putString(CONE_PREFERENCES_H1, etH1.getText().toString());
        ed.putString(CONE_PREFERENCES_H2, etH2.getText().toString());
        ed.putString(CONE_PREFERENCES_DENSITY, etDensity.getText().toString());
        ed.apply();
    }
}
