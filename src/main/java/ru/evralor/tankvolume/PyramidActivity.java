/*
 * Computes the volume of a tank made of a rectangular prism of height h1 set on a truncated
 * pyramid of height h2. The pyramid's cross-section grows from c×d at the bottom to a×b where it
 * meets the prism. onCreate finds the views, restores saved inputs from the "pyramid" preferences
 * and wires the units switch. onClickCalculation parses the fields into the double fields and
 * writes occupied, free and full volume and mass to the result labels, and onStop saves the inputs
 * again.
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

public class PyramidActivity extends AppCompatActivity {

    /**
     * Keys under which onStop saves and onCreate restores each input's raw text; the fill level
     * has no key, so it is not kept between sessions.
     */
    public static final String PYRAMID_PREFERENCES = "pyramid";
    public static final String PYRAMID_PREFERENCES_DENSITY = "Density";
    public static final String PYRAMID_PREFERENCES_A = "a";
    public static final String PYRAMID_PREFERENCES_B = "b";
    public static final String PYRAMID_PREFERENCES_C = "c";
    public static final String PYRAMID_PREFERENCES_D = "d";
    public static final String PYRAMID_PREFERENCES_H1 = "h1";
    public static final String PYRAMID_PREFERENCES_H2 = "h2";

    EditText etDensity, etA, etB, etC, etD, etH1, etH2, etH;
    TextView tvOccupied, tvFree, tvFull, tvWeight, tvAB, tvCD, tvH1, tvH2, tvLevel, tvDensity;
    SharedPreferences sPref;
    Switch switchUnits;

    /**
     * Parsed inputs and last results; they keep their values between clicks, so a calculation that
     * stops early leaves the earlier numbers in place.
     */
    double density, baseSideA, baseSideB, topSideC, topSideD, h1, h2, fillHeight, occupiedVolume, vFree, vFull, mass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pyramid);

        // находим представления
        etA = findViewById(R.id.etA);
        etB = findViewById(R.id.etB);
        etC = findViewById(R.id.etC);
        etD = findViewById(R.id.etD);
        etH1 = findViewById(R.id.etH1);
        etH2 = findViewById(R.id.etH2);
        etH = findViewById(R.id.etH);
        etDensity = findViewById(R.id.etDensity);
        tvOccupied = findViewById(R.id.tvOccupied);
        tvFree = findViewById(R.id.tvFree);
        tvFull = findViewById(R.id.tvFull);
        tvWeight = findViewById(R.id.tvWeight);
        tvAB = findViewById(R.id.tvAB);
        tvCD = findViewById(R.id.tvCD);
        tvH1 = findViewById(R.id.tvH1);
        tvH2 = findViewById(R.id.tvH2);
        tvLevel = findViewById(R.id.tvLevel);
        tvDensity = findViewById(R.id.tvDensity);

        // MODE_PRIVATE limits the file to this app; onStop writes to the same file name that is
        // read here.
        sPref = getSharedPreferences(PYRAMID_PREFERENCES,  MODE_PRIVATE);

        switchUnits = findViewById(R.id.switchUnits);
        // Вешаем на переключатель слушатель, чтобы при переключении изменить текстовые сообщения
        switchUnits.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only label texts change here, and figures already shown are not converted until
                // onClickCalculation runs again; checked means US units, matching the branch
                // onClickCalculation picks from the same switch state.
                if (isChecked) {
                    tvAB.setText(R.string.ab_us);
                    tvCD.setText(R.string.cd_us);
                    tvH1.setText(R.string.h1_us);
                    tvH2.setText(R.string.h2_us);
                    tvLevel.setText(R.string.level_us);
                    tvDensity.setText(R.string.density_us);
                } else {
                    tvAB.setText(R.string.ab);
                    tvCD.setText(R.string.cd);
                    tvH1.setText(R.string.h1);
                    tvH2.setText(R.string.h2);
                    tvLevel.setText(R.string.level);
                    tvDensity.setText(R.string.density);
                }
            }
        } );

        // восстанавливаем значения параметров, если они ранее были сохранены
        if (sPref.contains(PYRAMID_PREFERENCES_A)) {
            // A key exists only after an earlier onStop, and its value is an empty string if the
            // field was blank then.
            etA.setText(sPref.getString(PYRAMID_PREFERENCES_A, ""));
        }

        if (sPref.contains(PYRAMID_PREFERENCES_B)) {
            etB.setText(sPref.getString(PYRAMID_PREFERENCES_B, ""));
        }

        if (sPref.contains(PYRAMID_PREFERENCES_C)) {
            etC.setText(sPref.getString(PYRAMID_PREFERENCES_C, ""));
        }

        if (sPref.contains(PYRAMID_PREFERENCES_D)) {
            etD.setText(sPref.getString(PYRAMID_PREFERENCES_D, ""));
        }

        if (sPref.contains(PYRAMID_PREFERENCES_H1)) {
            etH1.setText(sPref.getString(PYRAMID_PREFERENCES_H1, ""));
        }

        if (sPref.contains(PYRAMID_PREFERENCES_H2)) {
            etH2.setText(sPref.getString(PYRAMID_PREFERENCES_H2, ""));
        }

        if (sPref.contains(PYRAMID_PREFERENCES_DENSITY)) {
            etDensity.setText(sPref.getString(PYRAMID_PREFERENCES_DENSITY, ""));
        }
    }

    /**
     * Density may be left blank and then counts as zero, which gives zero mass. If any of the
     * seven size and level fields is blank, the whole calculation is skipped and the results shown
     * stay as they were.
     */
    public void onClickCalculation(View view) {

        try {
            // проверяем на пустоту строку с плотностью
            if (TextUtils.isEmpty(etDensity.getText().toString())) {
                density = 0;
            } else {
                density = Double.parseDouble(etDensity.getText().toString());
            }

            // проверяем строки с остальными входными данными
            if (!TextUtils.isEmpty(etA.getText().toString()) &&
                    !TextUtils.isEmpty(etB.getText().toString()) &&
                    !TextUtils.isEmpty(etC.getText().toString()) &&
                    !TextUtils.isEmpty(etD.getText().toString()) &&
                    !TextUtils.isEmpty(etH1.getText().toString()) &&
                    !TextUtils.isEmpty(etH2.getText().toString()) &&
                    !TextUtils.isEmpty(etH.getText().toString())) {

                // A parse error in any field jumps to the catch after earlier fields were already
                // overwritten, but no result label is updated.
                baseSideA = Double.parseDouble(etA.getText().toString());
                baseSideB = Double.parseDouble(etB.getText().toString());
                topSideC = Double.parseDouble(etC.getText().toString());
                topSideD = Double.parseDouble(etD.getText().toString());
                h1 = Double.parseDouble(etH1.getText().toString());
                h2 = Double.parseDouble(etH2.getText().toString());
                fillHeight = Double.parseDouble(etH.getText().toString());

                // Вычисляем объём заполненной части бака V
                if (fillHeight >= h2) {
                    // уровень выше сечения, из которого начинается пирамида
                    occupiedVolume = baseSideA * baseSideB * (fillHeight - h2) +
                            h2 * (baseSideA * baseSideB + topSideC * topSideD +
                                    Math.sqrt(baseSideA * baseSideB * topSideC * topSideD)) / 3;
                } else if (fillHeight <= h2){
                    // уровень ниже основания усечённой пирамиды
                    double levelRatio = fillHeight / h2;
                    // The side lengths grow linearly from c and d at the bottom to a and b at
                    // height h2, so the liquid surface is a rectangle interpolated by levelRatio.
                    // For example, a=b=2, c=d=1, h2=3 and level 1.5 give ratio 0.5, sides 1.5 and
                    // sSection 2.25.
                    double sSection = ((baseSideA - topSideC) * levelRatio + topSideC) * (levelRatio * (baseSideB - topSideD) + topSideD);
                    double sTopC = topSideC * topSideD;
                    // Frustum formula h/3·(S1+S2+√(S1·S2)) between the bottom and the liquid
                    // surface: continuing the example, 1.5·(2.25+1+1.5)/3 = 2.375. A level equal
                    // to h2 takes the first branch, where the prism term is zero. A NaN level or
                    // h2 fails both tests, so occupiedVolume keeps its previous value.
                    occupiedVolume = fillHeight * (sSection + sTopC + Math.sqrt(sSection * sTopC)) / 3;
                }

                // Вычисляем полный объём бака
                vFull = baseSideA * baseSideB * h1 +
                                h2 * (baseSideA * baseSideB + topSideC * topSideD +
                                        Math.sqrt(baseSideA * baseSideB * topSideC * topSideD)) / 3;

                // Вычисляем свободный объём
                vFree = vFull - occupiedVolume;

                // Вычисляем массу (вес)
                mass = occupiedVolume * density;

                // Volumes are computed in the units of the inputs; the switch only picks the label
                // texts and the converted figure shown next to each volume.
                if (switchUnits.isChecked()) {
                    // включён режим US: объём и галлоны US
                    tvOccupied.setText(getString(R.string.occupied_us, occupiedVolume, occupiedVolume * 7.48052));
                    // 7.48052 is the number of US gallons in one cubic foot, so in this mode the
                    // sizes are read as feet.
                    tvFree.setText(getString(R.string.free_us, vFree, vFree * 7.48052));
                    tvFull.setText(getString(R.string.full_us, vFull, vFull * 7.48052));
                    tvWeight.setText(getString(R.string.mas_us, mass));
                } else {
                    // включён метрический режим: м^3 и литры
                    tvOccupied.setText(getString(R.string.occupied, occupiedVolume, occupiedVolume * 1000.));
                    // Cubic metres times 1000 gives litres.
                    tvFree.setText(getString(R.string.free, vFree, vFree * 1000.));
                    tvFull.setText(getString(R.string.full, vFull, vFull * 1000.));
                    tvWeight.setText(getString(R.string.mas, mass));
                }

            }
        } catch (NumberFormatException e) {
            // A lone point or minus sign is no number: as with a blank field, the results stay.
        }
    }

    @Override
    protected void onStop() {
        // The inputs are saved each time the activity leaves the screen, so the next onCreate
        // finds them even after the process has ended.
        super.onStop();

        // сохраняем введённые данные для дальнейшего использования
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(PYRAMID_PREFERENCES_A, etA.getText().toString());
        ed.putString(PYRAMID_PREFERENCES_B, etB.getText().toString());
        ed.putString(PYRAMID_PREFERENCES_C, etC.getText().toString());
        ed.putString(PYRAMID_PREFERENCES_D, etD.getText().toString());
        ed.putString(PYRAMID_PREFERENCES_H1, etH1.getText().toString());
        ed.putString(PYRAMID_PREFERENCES_H2, etH2.getText().toString());
        ed.putString(PYRAMID_PREFERENCES_DENSITY, etDensity.getText().toString());
        // apply writes in the background and returns no result; all seven keys go in this one
        // edit.
        ed. apply();

    }
}
