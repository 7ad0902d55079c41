/*
 * Computes the filled volume, free space, capacity and mass of a horizontal cylindrical tank from
 * its diameter, length, liquid level and density. onCreate binds the views, restores the diameter,
 * length and density text that onStop saved, and makes the units switch swap the field captions.
 * onClickCalculation parses the fields and stores every result in the shared double fields. It
 * then writes the results out with the unit wording that the switch shows at the moment of the
 * press.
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

public class GCylinder extends AppCompatActivity{

    /**
     * Inputs and results of the last press; onClickCalculation overwrites them each time and is
     * the only place they are read.
     */
    double v, vFull, vFree, m, d, l, h, density, r;
    EditText etD, etL, etH, etDensity;
    TextView tvOccupied, tvFree, tvFull, tvDiameter, tvDensity,
            tvLength, tvLevel, tvWeight;
    Switch switchUnits;
    SharedPreferences sPref;
    public final static String GCYLINDER_PREFERENCES = "gcylinder";
    public final static String GCYLINDER_PREFERENCES_D = "d";
    public final static String GCYLINDER_PREFERENCES_L = "l";
    public final static String GCYLINDER_PREFERENCES_DENSITY = "Density";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gcylinder);

        etD = findViewById(R.id.etD);
        // The length field is the view with id etH2 in this layout.
        etL = findViewById(R.id.etH2);
        etH = findViewById(R.id.etH);
        etDensity = findViewById(R.id.etDensity);

        tvOccupied = findViewById(R.id.tvOccupied);
        tvFree = findViewById(R.id.tvFree);
        tvFull = findViewById(R.id.tvFull);
        tvWeight = findViewById(R.id.tvWeight);

        tvDiameter = findViewById(R.id.tvDiameter);
        tvLength = findViewById(R.id.tvLength);
        tvLevel = findViewById(R.id.tvLevel);
        tvDensity = findViewById(R.id.tvDensity);

        // Each tank screen has its own private preferences file, so keys such as d and Density can
        // repeat across screens without clashing.
        sPref = getSharedPreferences(GCYLINDER_PREFERENCES, Activity.MODE_PRIVATE);

        switchUnits = findViewById(R.id.switchUnits);
        switchUnits.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){tvDiameter.setText(R.string.diametr_us); tvLength.setText(R.string.length_us);
                    tvLevel.setText(R.string.level_us); tvDensity.setText(R.string.density_us); }
                else {tvDiameter.setText(R.string.diametr); tvLength.setText(R.string.length);
                    tvLevel.setText(R.string.level); tvDensity.setText(R.string.density);}
            }
        });

        // contains() stops a missing key from blanking the layout's text. The level is never
        // stored, so it opens empty every time.
        if(sPref.contains(GCYLINDER_PREFERENCES_D))etD.setText(sPref.getString(GCYLINDER_PREFERENCES_D, ""));
        if(sPref.contains(GCYLINDER_PREFERENCES_L))etL.setText(sPref.getString(GCYLINDER_PREFERENCES_L, ""));
        if(sPref.contains(GCYLINDER_PREFERENCES_DENSITY))etDensity.setText(sPref.getString(GCYLINDER_PREFERENCES_DENSITY, ""));
    }

    public void onClickCalculation(View view) {

        try {
            // Density is parsed before anything else and a blank one counts as zero, so the
            // volumes still show and the mass reads 0. A malformed density throws before any size
            // is read, leaving every result as it was.
            if(TextUtils.isEmpty(etDensity.getText().toString())){density = 0;}
            else {density = Double.parseDouble(etDensity.getText().toString());}
            // All three sizes must be filled; if any is blank the press computes and shows
            // nothing.
            if (!TextUtils.isEmpty(etD.getText().toString()) &&
                    !TextUtils.isEmpty(etL.getText().toString()) &&
                    !TextUtils.isEmpty(etH.getText().toString())) {
                d = Double.parseDouble(etD.getText().toString());
                l = Double.parseDouble(etL.getText().toString());
                h = Double.parseDouble(etH.getText().toString());
                r = d / 2;
                // circular segment area at fill level h, times the tank length
                v = l*(Math.pow(r, 2)*Math.acos((r - h) / r)  - (r-h)*Math.sqrt(Math.pow(r, 2)*(1-Math.pow(r-h, 2)/Math.pow(r, 2))));
                vFull = (Math.pow(r, 2)*Math.PI)*l;
                vFree = vFull - v;
                // Mass is volume times density in whatever units were entered; no factor is
                // applied in either mode.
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
        // The text is saved as typed, blank or not, and the next onCreate restores it verbatim;
        // apply() writes in the background.
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(GCYLINDER_PREFERENCES_D, etD.getText().toString());
        ed.putString(GCYLINDER_PREFERENCES_L, etL.getText().toString());
        ed.putString(GCYLINDER_PREFERENCES_DENSITY, etDensity.getText().toString());
        ed.apply();
    }
}
