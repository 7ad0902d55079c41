/*
 * Computes the filled volume, free space, capacity and weight of an upright cylindrical tank from
 * its diameter, full height and a fill level. onCreate binds the views, wires up the units switch
 * and restores the diameter, height and density from the "cylinder" preferences file. onStop saves
 * those three values, never the level. onClickCalculation parses the fields into instance fields
 * and rewrites the four result views.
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

public class Cylinder extends AppCompatActivity {
    EditText etD;
    EditText etHeight;
    EditText etH;
    EditText etDensity;
    TextView tvOccupied;
    TextView tvFree;
    TextView tvFull;
    TextView tvWeight;
    TextView tvDiameter;
    TextView tvHeight;
    TextView tvLevel;
    TextView tvDensity;
    Switch switchUnits;

    /**
     * height is the tank's full height and h is the fill level. Both are multiplied by the same
     * base area.
     */
    double d, height, h, density;
    double r, r2; //2 степень
    double v, vFree, vFull; //объем
    double m; //масса

    public static final String CYLINDER_PREFERENCES = "cylinder";
    public static final String CYLINDER_PREFERENCES_D = "d";
    /**
     * Key "h" stores the full height from etHeight, not the level.
     */
    public static final String CYLINDER_PREFERENCES_H = "h";
    public static final String CYLINDER_PREFERENCES_DENSITY = "Density";
    SharedPreferences sPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cylinder);

        etD = findViewById(R.id.etD);
        // The full height comes from the field with id etH2, and its label from tvH2.
        etHeight = findViewById(R.id.etH2);
        etH = findViewById(R.id.etH);
        etDensity = findViewById(R.id.etDensity);
        tvOccupied = findViewById(R.id.tvOccupied);
        tvFree = findViewById(R.id.tvFree);
        tvFull = findViewById(R.id.tvFull);
        tvWeight = findViewById(R.id.tvWeight);
        tvDiameter = findViewById(R.id.tvDiameter);
        tvHeight = findViewById(R.id.tvH2);
        tvLevel = findViewById(R.id.tvLevel);
        tvDensity = findViewById(R.id.tvDensity);

        sPref = getSharedPreferences(CYLINDER_PREFERENCES, MODE_PRIVATE);
        switchUnits = findViewById(R.id.switchUnits);
        // The listener only relabels the inputs, so shown results keep the units of the last
        // calculation.
        switchUnits.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    tvDiameter.setText(R.string.diametr_us);
                    tvHeight.setText(R.string.h_us);
                    tvLevel.setText(R.string.level_us);
                    tvDensity.setText(R.string.density_us);
                } else {
                    tvDiameter.setText(R.string.diametr);
                    tvHeight.setText(R.string.h);
                    tvLevel.setText(R.string.level);
                    tvDensity.setText(R.string.density);
                }
            }
        });

        // Absent keys, as on first launch, leave the layout's text in place.
        if (sPref.contains(CYLINDER_PREFERENCES_D))
            etD.setText(sPref.getString(CYLINDER_PREFERENCES_D, ""));
        if (sPref.contains(CYLINDER_PREFERENCES_H))
            etHeight.setText(sPref.getString(CYLINDER_PREFERENCES_H, ""));
        if (sPref.contains(CYLINDER_PREFERENCES_DENSITY))
            etDensity.setText(sPref.getString(CYLINDER_PREFERENCES_DENSITY, ""));


    }

    /**
     * A blank diameter, height or level, or any unparsable number, returns early and leaves the
     * previous results. A blank density counts as 0.
     */
    public void onClickCalculation (View view){
        try {
            if (TextUtils.isEmpty(etDensity.getText().toString())) density = 0;
            else density = Double.parseDouble(etDensity.getText().toString());

            if (TextUtils.isEmpty(etD.getText().toString())) return;
            if (TextUtils.isEmpty(etHeight.getText().toString()))  return;
            if (TextUtils.isEmpty(etH.getText().toString())) return;
            d = Double.parseDouble(etD.getText().toString());
            height = Double.parseDouble(etHeight.getText().toString());
            h = Double.parseDouble(etH.getText().toString());
        } catch (NumberFormatException e) {
            // A lone point or minus sign is no number: as with a blank field, the results stay.
            return;
        }
        r = d / 2;
        r2 = r * r;

        // Each volume is the base area πr² times either the level or the full height. For example,
        // d=2, height=3 and h=1.5 give r2=1, v ≈ 4.712, vFull ≈ 9.425 and vFree ≈ 4.712. A level
        // above the height makes vFree negative.
        v = r2*Math.PI*h;
        vFull = r2*Math.PI*height;
        vFree = vFull - v;

        // Weight is volume times density with no unit conversion.
        m = v * density;

        // Checked selects the _us strings and uses 7.48052 as each volume's second-figure factor,
        // otherwise 1000.
        if (switchUnits.isChecked()){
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
     * Blank fields are saved as empty strings and restored empty. apply writes in the background.
     */
    protected void onStop(){
        super.onStop();

        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(CYLINDER_PREFERENCES_D, etD.getText().toString());
        ed.putString(CYLINDER_PREFERENCES_H, etHeight.getText().toString());
        ed.putString(CYLINDER_PREFERENCES_DENSITY, etDensity.getText().toString());
        ed.apply();
    }
}
