/*
 * Computes the filled volume, free space, capacity and weight of a tank whose cylinder stands on a
 * truncated cone running from the cylinder's diameter down to a second diameter at the bottom.
 * onCreate binds the views, wires up the units switch and restores both diameters, both heights
 * and the density from the "cone2" preferences file. onStop saves those values again, but never
 * the level. Each onClickCalculation parses the fields into instance fields, evaluates the
 * truncated-cone formulas and rewrites the four result views.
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

public class Cone2 extends AppCompatActivity {
    EditText etD1;
    EditText etD2;
    EditText etH1;
    EditText etH2;
    EditText etH;
    EditText etDensity;
    TextView tvOccupied;
    TextView tvFree;
    TextView tvFull;
    TextView tvWeight;
    TextView tvDiameter1;
    TextView tvDiameter2;
    TextView tvCylinder;
    TextView tvHeight;
    TextView tvLevel;
    TextView tvDensity;
    Switch switchUnits;

    /**
     * These hold the last successfully parsed input. d1 is the diameter shared by the cylinder and
     * the top of the truncated cone, d2 is the bottom diameter, h2 is the truncated cone's height,
     * h1 is the cylinder's height and h is the level from the bottom.
     */
    double d1, d2, h1, h2, h, density;
    double r, r1; //радиусы цилиндра и основания
    double v, vFree, vFull; //объем
    double m; //масса

    public static final String CONE2_PREFERENCES = "cone2";
    public static final String CONE2_PREFERENCES_D1 = "d1";
    public static final String CONE2_PREFERENCES_D2 = "d2";
    public static final String CONE2_PREFERENCES_H1 = "h1";
    public static final String CONE2_PREFERENCES_H2 = "h2";
    public static final String CONE2_PREFERENCES_DENSITY = "Density";
    SharedPreferences sPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cone2);

        // The diameter fields are bound to ids etA and etC and their labels to tvAB and tvCD, so
        // the field names differ from the layout ids.
        etD1 = findViewById(R.id.etA);
        etD2 = findViewById(R.id.etC);
        etH1 = findViewById(R.id.etH1);
        etH2 = findViewById(R.id.etH2);
        etH = findViewById(R.id.etH);
        etDensity = findViewById(R.id.etDensity);
        tvOccupied = findViewById(R.id.tvOccupied);
        tvFree = findViewById(R.id.tvFree);
        tvFull = findViewById(R.id.tvFull);
        tvWeight = findViewById(R.id.tvWeight);
        tvDiameter1 = findViewById(R.id.tvAB);
        tvDiameter2 = findViewById(R.id.tvCD);
        tvCylinder = findViewById(R.id.tvH1);
        tvHeight = findViewById(R.id.tvH2);
        tvLevel = findViewById(R.id.tvLevel);
        tvDensity = findViewById(R.id.tvDensity);

        sPref = getSharedPreferences(CONE2_PREFERENCES, MODE_PRIVATE);
        switchUnits = findViewById(R.id.switchUnits);
        // The listener only relabels the inputs, so results already shown stay in the units of the
        // last calculation.
        switchUnits.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    tvDiameter1.setText(R.string.d1_us);
                    tvDiameter2.setText(R.string.d2_us);
                    tvCylinder.setText(R.string.h1_us);
                    tvHeight.setText(R.string.h2_us);
                    tvLevel.setText(R.string.level_us);
                    tvDensity.setText(R.string.density_us);
                } else {
                    tvDiameter1.setText(R.string.d1);
                    tvDiameter2.setText(R.string.d2);
                    tvCylinder.setText(R.string.h1);
                    tvHeight.setText(R.string.h2);
                    tvLevel.setText(R.string.level);
                    tvDensity.setText(R.string.density);
                }
            }
        });

        // Keys missing from the file, as on first launch, leave the layout's text in place.
        if (sPref.contains(CONE2_PREFERENCES_D1))
            etD1.setText(sPref.getString(CONE2_PREFERENCES_D1, ""));
        if (sPref.contains(CONE2_PREFERENCES_D2))
            etD2.setText(sPref.getString(CONE2_PREFERENCES_D2, ""));
        if (sPref.contains(CONE2_PREFERENCES_H1))
            etH1.setText(sPref.getString(CONE2_PREFERENCES_H1, ""));
        if (sPref.contains(CONE2_PREFERENCES_H2))
            etH2.setText(sPref.getString(CONE2_PREFERENCES_H2, ""));
        if (sPref.contains(CONE2_PREFERENCES_DENSITY))
            etDensity.setText(sPref.getString(CONE2_PREFERENCES_DENSITY, ""));
    }

    /**
     * A blank required field or an unparsable number returns early with the previous results still
     * shown. A blank density counts as 0.
     */
    public void onClickCalculation (View view){
        try {
            if (TextUtils.isEmpty(etDensity.getText().toString())) density = 0;
            else density = Double.parseDouble(etDensity.getText().toString());

            if (TextUtils.isEmpty(etD1.getText().toString())) return;
            if (TextUtils.isEmpty(etD2.getText().toString()))  return;
            if (TextUtils.isEmpty(etH1.getText().toString())) return;
            if (TextUtils.isEmpty(etH2.getText().toString())) return;
            if (TextUtils.isEmpty(etH.getText().toString())) return;
            d1 = Double.parseDouble(etD1.getText().toString());
            d2 = Double.parseDouble(etD2.getText().toString());
            h1 = Double.parseDouble(etH1.getText().toString());
            h2 = Double.parseDouble(etH2.getText().toString());
            h = Double.parseDouble(etH.getText().toString());
        } catch (NumberFormatException e) {
            // A lone point or minus sign is no number: as with a blank field, the results stay.
            return;
        }
        // r is both the cylinder radius and the top radius of the truncated cone, and r1 is the
        // bottom radius. With d2 equal to 0 the formulas reduce to those for a plain cone, and
        // with d1 equal to d2 they reduce to a plain cylinder.
        r = d1 / 2;
        r1 = d2 / 2;

        // Below the top of the truncated cone, the surface radius is interpolated linearly as
        // r1+(h/h2)(r-r1), and the partial volume is πh(R²+r1²+R·r1)/3. Above it, the volume is
        // the full truncated cone plus a cylinder slice of height h-h2. For example, d1=2, d2=1,
        // h2=1 and h=0.5 give a surface radius of 0.75 and v = 0.5π(0.5625+0.25+0.375)/3 ≈ 0.622.
        // At h=h2 both branches give the same value.
        if (h > h2) v = Math.pow(r, 2.)*Math.PI*(h-h2) + ((Math.pow(r, 2.)+Math.pow(r1, 2.)+r*r1)*Math.PI*h2/3);
        else if (h <= h2)  v = h*Math.PI*(Math.pow(r1+(h/h2)*(r-r1), 2.)+Math.pow(r1, 2.)+(r1+(h/h2)*(r-r1))*r1)/3;
        // With h1=2 in that example the capacity is 2π + 1.75π/3 ≈ 8.116. The level is not capped,
        // so h above h1+h2 makes vFree negative, and h2 of 0 with h of 0 gives NaN.
        vFull = Math.PI * Math.pow(r, 2.) * h1 + ((Math.pow(r, 2.)+Math.pow(r1, 2.)+r*r1)*Math.PI*h2/3);
        vFree = vFull - v;

        m = v * density;

        // Checked selects the _us strings and uses 7.48052 as the second-figure factor for each
        // volume, otherwise 1000. Weight is volume times density and is left unscaled.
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
     * Saves the five inputs as raw text, empty ones included, through apply, which writes in the
     * background.
     */
    protected void onStop(){
        super.onStop();

        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(CONE2_PREFERENCES_D1, etD1.getText().toString());
        ed.putString(CONE2_PREFERENCES_D2, etD2.getText().toString());
        ed.putString(CONE2_PREFERENCES_H1, etH1.getText().toString());
        ed.putString(CONE2_PREFERENCES_H2, etH2.getText().toString());
        ed.putString(CONE2_PREFERENCES_DENSITY, etDensity.getText().toString());
        ed.apply();
    }
}
