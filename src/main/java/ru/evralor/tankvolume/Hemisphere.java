/*
 * Computes the filled and free volume, capacity and mass of a vertical tank made of a
 * spherical-cap bottom under a cylinder. From the cap's base diameter d and height h2 it derives
 * the sphere radius, then adds the cap and cylinder volumes. h1 is the cylinder height and only
 * feeds the capacity; h is the liquid level, measured from the cap's lowest point. onCreate
 * restores d, h1, h2 and density saved by onStop, and the switch relabels captions.
 * onClickCalculation fills the shared fields before showing them.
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

public class Hemisphere extends AppCompatActivity {

    /**
     * Inputs and results of the last press; r is the derived sphere radius, recomputed on every
     * press.
     */
    double v, vFull, vFree, m, d, h1, h2, h, density, r;
    EditText etD, etH1, etH2, etH, etDensity;
    TextView tvOccupied, tvFree, tvFull, tvDiameter, tvCylinder, tvDensity, tvHeight,
            tvLevel, tvWeight;
    Switch switchUnits;
    SharedPreferences sPref;

    public final static String SPHERE_PREFERENCES = "sphere";
    public final static String SPHERE_PREFERENCES_D = "d";
    public final static String SPHERE_PREFERENCES_H1 = "h1";
    public final static String SPHERE_PREFERENCES_H2 = "h2";
    public final static String SPHERE_PREFERENCES_DENSITY = "Density";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hemisphere);

        etD = findViewById(R.id.etD);
        etH1 = findViewById(R.id.etH1);
        etH = findViewById(R.id.etH);
        etH2 = findViewById(R.id.etH2);
        etDensity = findViewById(R.id.etDensity);

        tvOccupied = findViewById(R.id.tvOccupied);
        tvFree = findViewById(R.id.tvFree);
        tvFull = findViewById(R.id.tvFull);
        tvWeight = findViewById(R.id.tvWeight);

        tvDiameter = findViewById(R.id.tvDiameter);
        // tvCylinder and tvHeight are the captions with ids tvH1 and tvH2, labelling the cylinder
        // height and the cap height.
        tvCylinder = findViewById(R.id.tvH1);
        tvHeight = findViewById(R.id.tvH2);
        tvLevel = findViewById(R.id.tvLevel);
        tvDensity = findViewById(R.id.tvDensity);

        sPref = getSharedPreferences(SPHERE_PREFERENCES, Activity.MODE_PRIVATE);

        switchUnits = findViewById(R.id.switchUnits);
        switchUnits.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){tvDiameter.setText(R.string.diametr_us); tvCylinder.setText(R.string.h1_us);
                    tvHeight.setText(R.string.h2_us); tvLevel.setText(R.string.level_us);
                    tvDensity.setText(R.string.density_us); }
                else {tvDiameter.setText(R.string.diametr); tvCylinder.setText(R.string.h1);
                    tvHeight.setText(R.string.h2); tvLevel.setText(R.string.level);
                    tvDensity.setText(R.string.density);}
            }
        });

        if(sPref.contains(SPHERE_PREFERENCES_D))etD.setText(sPref.getString(SPHERE_PREFERENCES_D, ""));
        if(sPref.contains(SPHERE_PREFERENCES_H1))etH1.setText(sPref.getString(SPHERE_PREFERENCES_H1, ""));
        if(sPref.contains(SPHERE_PREFERENCES_H2))etH2.setText(sPref.getString(SPHERE_PREFERENCES_H2, ""));
        // Keys are restored only when present; the level h is never saved.
        if(sPref.contains(SPHERE_PREFERENCES_DENSITY))etDensity.setText(sPref.getString
                (SPHERE_PREFERENCES_DENSITY, ""));
    }

    public void onClickCalculation(View view){

        try {
            // A blank density counts as zero, so the volumes still appear with mass 0. A malformed
            // density throws before any size is read, and the screen keeps its old results.
            if(TextUtils.isEmpty(etDensity.getText().toString())){density = 0;}
            else {density = Double.parseDouble(etDensity.getText().toString());}
            // All four of d, h1, h and h2 must be filled, or the press does nothing.
            if (!TextUtils.isEmpty(etD.getText().toString()) &&
                    !TextUtils.isEmpty(etH1.getText().toString()) &&
                    !TextUtils.isEmpty(etH.getText().toString()) &&
                    !TextUtils.isEmpty(etH2.getText().toString())) {
                d = Double.parseDouble(etD.getText().toString());
                h1 = Double.parseDouble(etH1.getText().toString());
                h = Double.parseDouble(etH.getText().toString());
                h2 = Double.parseDouble(etH2.getText().toString());
                // sphere radius from the cap base diameter d and cap height h2
                r = (h2 / 2) + ((Math.pow(d,2)) / (8*h2));
                // above the cap: full cap plus a cylinder part; otherwise a partial cap
                if (h > h2) {v = (Math.pow(d/2,2)*Math.PI)*(h - h2) + ((Math.pow(h2,2))*Math.PI)*(r - h2/3);}
                else if (h <= h2){v = ((Math.pow(h,2))*Math.PI)*(r - h/3);}
                // Capacity is the whole cylinder h1 plus the whole cap. With h1 = 3 and the
                // numbers above, π·3 + 2.094 ≈ 11.519, so vFree ≈ 6.283.
                vFull = ((Math.pow(d/2,2))*Math.PI)*h1 +((Math.pow(h2,2))*Math.PI)*(r - h2/3);
                vFree = vFull - v;
                // Mass is volume times density with no conversion in either unit mode.
                m = v * density;

                // second value: US gallons per cubic foot, or litres per cubic metre
                if(switchUnits.isChecked()){
                    tvOccupied.setText(getString(R.string.occupied_us, v ,v * 7.48052));
                    tvFree.setText(getString(R.string.free_us, vFree, vFree * 7.48052));
                    tvFull.setText(getString(R.string.full_us, vFull, vFull * 7.48052));
                    tvWeight.setText(getString(R.string.mas_us, m));
                }else {
                    tvOccupied.setText(getString(R.string.occupied, v ,v * 1000));
                    tvFree.setText(getString(R.string.free, vFree, vFree * 1000));
                    tvFull.setText(getString(R.string.full, vFull, vFull * 1000));
                    tvWeight.setText(getString(R.string.mas, m));}
            }
        } catch (NumberFormatException e) {
            // A lone point or minus sign is no number: as with a blank field, the results stay.
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // The text is saved as typed so the next onCreate restores it unchanged; apply() writes in
        // the background.
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(SPHERE_PREFERENCES_D, etD.getText().toString());
        ed.putString(SPHERE_PREFERENCES_H1, etH1.getText().toString());
        ed.putString(SPHERE_PREFERENCES_H2, etH2.getText().toString());
        ed.putString(SPHERE_PREFERENCES_DENSITY, etDensity.getText().toString());
        ed.apply();
    }
}
