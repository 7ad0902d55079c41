/*
 * Gives the filled volume, free space, capacity and weight of a rectangular tank from its three
 * edges and a fill level. onCreate binds the views, wires up the units switch and restores the
 * edges and density from the "cube" preferences file. onStop saves those values but not the level.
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

public class Cube extends AppCompatActivity{
    EditText etA;
    EditText etB;
    EditText etC;
    EditText etH;
    EditText etDensity;
    TextView tvOccupied;
    TextView tvFree;
    TextView tvFull;
    TextView tvWeight;
    TextView tvABC;
    TextView tvLevel;
    TextView tvDensity;
    Switch switchUnits;

    /**
     * The formulas show that b is the vertical edge: the level h takes its place in the filled
     * volume.
     */
    double a, b, c, h, density;
    double v, vFree, vFull; //объем
    double m; //масса

    public static final String CUBE_PREFERENCES = "cube";
    public static final String CUBE_PREFERENCES_A = "a";
    public static final String CUBE_PREFERENCES_B = "b";
    public static final String CUBE_PREFERENCES_C = "c";
    public static final String CUBE_PREFERENCES_DENSITY = "Density";
    SharedPreferences sPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cube);

        // The edges are read from fields with ids etD, etH1 and etH2, so the names here differ
        // from the layout ids.
        etA = findViewById(R.id.etD);
        etB = findViewById(R.id.etH1);
        etC = findViewById(R.id.etH2);
        etH = findViewById(R.id.etH);
        etDensity = findViewById(R.id.etDensity);
        tvOccupied = findViewById(R.id.tvOccupied);
        tvFree = findViewById(R.id.tvFree);
        tvFull = findViewById(R.id.tvFull);
        tvWeight = findViewById(R.id.tvWeight);
        tvABC = findViewById(R.id.tvABC);
        tvLevel = findViewById(R.id.tvLevel);
        tvDensity = findViewById(R.id.tvDensity);

        sPref = getSharedPreferences(CUBE_PREFERENCES, MODE_PRIVATE);
        switchUnits = findViewById(R.id.switchUnits);
        // The listener only relabels the inputs, so shown results keep the units of the last
        // calculation.
        switchUnits.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    tvABC.setText(R.string.abc_us);
                    tvLevel.setText(R.string.level_us);
                    tvDensity.setText(R.string.density_us);
                } else {
                    tvABC.setText(R.string.abc);
                    tvLevel.setText(R.string.level);
                    tvDensity.setText(R.string.density);
                }
            }
        });

        // Missing keys, as on first launch, leave the layout's text in place.
        if (sPref.contains(CUBE_PREFERENCES_A))
            etA.setText(sPref.getString(CUBE_PREFERENCES_A, ""));
        if (sPref.contains(CUBE_PREFERENCES_B ))
            etB.setText(sPref.getString(CUBE_PREFERENCES_B, ""));
        if (sPref.contains(CUBE_PREFERENCES_C))
            etC.setText(sPref.getString(CUBE_PREFERENCES_C, ""));
        if (sPref.contains(CUBE_PREFERENCES_DENSITY))
            etDensity.setText(sPref.getString(CUBE_PREFERENCES_DENSITY, ""));
    }

    /**
     * A blank edge or level, or any unparsable number, returns early and leaves the previous
     * results shown. A blank density counts as 0 and gives a weight of 0.
     */
    public void onClickCalculation (View view) {
        try {
            if (TextUtils.isEmpty(etDensity.getText().toString())) density = 0;
            else density = Double.parseDouble(etDensity.getText().toString());

            if (TextUtils.isEmpty(etA.getText().toString())) return;
            if (TextUtils.isEmpty(etB.getText().toString())) return;
            if (TextUtils.isEmpty(etC.getText().toString())) return;
            if (TextUtils.isEmpty(etH.getText().toString())) return;
            a = Double.parseDouble(etA.getText().toString());
            b = Double.parseDouble(etB.getText().toString());
            c = Double.parseDouble(etC.getText().toString());
            h = Double.parseDouble(etH.getText().toString());
        } catch (NumberFormatException e) {
            // A lone point or minus sign is no number: as with a blank field, the results stay.
            return;
        }

        // For example, a=2, b=3, c=1.5 and h=1 give v = 3, vFull = 9 and vFree = 6. The level is
        // not capped, so h above b gives a negative vFree, and negative inputs are used as typed.
        v = a * c * h;
        vFull = a * b * c;
        vFree = vFull - v;

        // Weight is volume times density in the user's own units, with no conversion.
        m = v * density;

        // Checked selects the _us strings and multiplies each volume by 7.48052 for its second
        // figure, otherwise by 1000.
        if (switchUnits.isChecked()) {
            tvOccupied.setText(getString(R.string.occupied_us, v, v * 7.48052));
            tvFree.setText(getString(R.string.free_us, vFree, vFree * 7.48052));
            tvFull.setText(getString(R.string.full_us, vFull, vFull * 7.48052));
            tvWeight.setText(getString(R.string.mas_us, m));
        }
        else{
            tvOccupied.setText(getString(R.string.occupied, v, v * 1000));
            tvFree.setText(getString(R.string.free, vFree, vFree * 1000));
            tvFull.setText(getString(R.string.full, vFull, vFull * 1000));
            tvWeight.setText(getString(R.string.mas, m));
        }
    }

    /**
     * Blank fields are stored as empty strings and come back empty. apply writes in the
     * background.
     */
    protected void onStop(){
        super.onStop();

        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(CUBE_PREFERENCES_A, etA.getText().toString());
        ed.putString(CUBE_PREFERENCES_B, etB.getText().toString());
        ed.putString(CUBE_PREFERENCES_C, etC.getText().toString());
        ed.putString(CUBE_PREFERENCES_DENSITY, etDensity.getText().toString());
        ed.apply();
    }
}
