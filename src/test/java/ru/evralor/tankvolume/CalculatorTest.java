/*
 * Drives each of the eight tank screens the way a user would: the helpers type text into the
 * screen's own EditText ids and click the view showing the calculate string, then the tests read
 * the result TextViews. Expected strings are mostly built through the app's own format resources,
 * so a check compares values after the format's rounding rather than raw doubles. The helpers
 * share only the activity they are given, and text typed in one call stays in every field a later
 * call does not overwrite; the mass, blank and lone-sign tests rely on that. The last test also
 * needs sizes to be saved when a screen is destroyed and restored for that screen.
 */
package ru.evralor.tankvolume;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** The worked examples and rules of the eight calculators, entered through their own layouts. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /** Opens the screen, types each (field id, text) pair and presses Calculate. */
    private static Activity calculate(Class<? extends Activity> screen, Object... fields) {
        // setupActivity takes the screen through create, start and resume and makes it visible, so
        // its views and click listeners exist before any text is entered.
        Activity activity = Robolectric.setupActivity(screen);
        enterAndCalculate(activity, fields);
        return activity;
    }

    private static void enterAndCalculate(Activity activity, Object... fields) {
        // fields alternate id and text, so its length must be even: an odd length throws
        // ArrayIndexOutOfBoundsException on the last pair, and a value of the wrong type throws
        // ClassCastException.
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) activity.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        ArrayList<View> buttons = new ArrayList<>();
        // findViewsWithText collects every view whose text contains the calculate string, ignoring
        // case, and get(0) takes the first in tree order; with no such view get(0) throws
        // IndexOutOfBoundsException.
        activity.getWindow().getDecorView().findViewsWithText(buttons,
                activity.getString(R.string.calculate), View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Occupied, free and full volumes in m³ and litres. */
    private static void assertMetric(Activity activity, double occupied, double full) {
        // Free is checked as full minus occupied, and every litre figure as m³ × 1000, so 3 m³
        // must show as 3000.0 L.
        assertEquals(activity.getString(R.string.occupied, occupied, occupied * 1000), text(activity, R.id.tvOccupied));
        assertEquals(activity.getString(R.string.free, full - occupied, (full - occupied) * 1000), text(activity, R.id.tvFree));
        assertEquals(activity.getString(R.string.full, full, full * 1000), text(activity, R.id.tvFull));
    }

    @Test
    public void cone() {
        assertMetric(calculate(Cone.class, R.id.etD, "2", R.id.etH1, "2", R.id.etH2, "3", R.id.etH, "1.5"),
                Math.PI / 8, 3 * Math.PI);
    }

    @Test
    public void cylinderOnATruncatedCone() {
        // The expected values are frustum sums R² + Rr + r²: 1.75 = 1² + 0.5² + 1 × 0.5 and 1.1875
        // = 0.5² + 0.75² + 0.5 × 0.75, with π added for a cylinder of radius 1 and height 1.
        assertMetric(calculate(Cone2.class, R.id.etA, "2", R.id.etC, "1", R.id.etH1, "1", R.id.etH2, "2", R.id.etH, "1"),
                Math.PI * 1.1875 / 3, 2 * Math.PI * 1.75 / 3 + Math.PI);
    }

    @Test
    public void rectangularTank() {
        Activity cube = calculate(Cube.class, R.id.etD, "2", R.id.etH1, "3", R.id.etH2, "1.5", R.id.etH, "1");
        // Literal strings pin the format, with three decimals for m³ and one for litres; 9 = 2 × 3
        // × 1.5, and the level of 1 gives a third of it.
        assertEquals("Occupied: 3.000 m³ (3000.0 L)", text(cube, R.id.tvOccupied));
        assertEquals("Free: 6.000 m³ (6000.0 L)", text(cube, R.id.tvFree));
        assertEquals("Full: 9.000 m³ (9000.0 L)", text(cube, R.id.tvFull));
    }

    @Test
    public void verticalCylinder() {
        // With diameter 2 the radius is 1, so full is π × 1² × 3 = 3π, and a level of 1.5, half of
        // 3, gives half of that.
        assertMetric(calculate(Cylinder.class, R.id.etD, "2", R.id.etH2, "3", R.id.etH, "1.5"),
                1.5 * Math.PI, 3 * Math.PI);
    }

    @Test
    public void horizontalCylinder() {
        // A level of 1 equals the radius here, so the horizontal tank is exactly half full: π/2 of
        // π.
        assertMetric(calculate(GCylinder.class, R.id.etD, "2", R.id.etH2, "1", R.id.etH, "1"),
                Math.PI / 2, Math.PI);
    }

    @Test
    public void horizontalOvalTank() {
        assertMetric(calculate(GOval.class, R.id.etD, "2", R.id.etH1, "4", R.id.etH2, "1", R.id.etH, "1"),
                Math.PI, 2 * Math.PI);
    }

    @Test
    public void cylinderOnASphericalCap() {
        // 2π/3 is a half-sphere of radius 1, and the full volume adds π for a cylinder of radius 1
        // and height 1.
        assertMetric(calculate(Hemisphere.class, R.id.etD, "2", R.id.etH1, "1", R.id.etH2, "1", R.id.etH, "1"),
                2 * Math.PI / 3, Math.PI + 2 * Math.PI / 3);
    }

    @Test
    public void boxOnATruncatedPyramid() {
        // 14/3 = 2/3 × (4 + 1 + √(4 × 1)), a truncated pyramid with base areas 4 and 1 and height
        // 2, and 4 is a 2 × 2 × 1 box; at level 1 the section is 1.5 × 1.5, giving 1/3 × (1 + 2.25
        // + 1.5) = 4.75/3.
        assertMetric(calculate(PyramidActivity.class, R.id.etA, "2", R.id.etB, "2", R.id.etC, "1", R.id.etD, "1",
                        R.id.etH1, "1", R.id.etH2, "2", R.id.etH, "1"),
                4.75 / 3, 4 + 14.0 / 3);
    }

    /** Above the lower part each two-part tank adds its upper part: at the top it is full. */
    @Test
    public void aLevelAtTheTopFillsTheTwoPartTanks() {
        // Each level equals the two heights added together (5 = 2 + 3, 3 = 1 + 2, 2 = 1 + 1), and
        // the occupied volume must then equal the full one exactly.
        assertMetric(calculate(Cone.class, R.id.etD, "2", R.id.etH1, "2", R.id.etH2, "3", R.id.etH, "5"),
                3 * Math.PI, 3 * Math.PI);
        assertMetric(calculate(Cone2.class, R.id.etA, "2", R.id.etC, "1", R.id.etH1, "1", R.id.etH2, "2", R.id.etH, "3"),
                13 * Math.PI / 6, 13 * Math.PI / 6);
        assertMetric(calculate(Hemisphere.class, R.id.etD, "2", R.id.etH1, "1", R.id.etH2, "1", R.id.etH, "2"),
                5 * Math.PI / 3, 5 * Math.PI / 3);
        assertMetric(calculate(PyramidActivity.class, R.id.etA, "2", R.id.etB, "2", R.id.etC, "1", R.id.etD, "1",
                        R.id.etH1, "1", R.id.etH2, "2", R.id.etH, "3"),
                4 + 14.0 / 3, 4 + 14.0 / 3);
    }

    @Test
    public void massIsTheOccupiedVolumeTimesDensityAndZeroWhenBlank() {
        // 3 m³ × 850 = 2550 kg, shown with two decimals.
        Activity cube = calculate(Cube.class, R.id.etD, "2", R.id.etH1, "3", R.id.etH2, "1.5", R.id.etH, "1",
                R.id.etDensity, "850");
        assertEquals("Mass: 2550.00 kg", text(cube, R.id.tvWeight));

        // Only density is retyped, so the sizes stay from the first call; a blank density counts
        // as 0 instead of leaving the old mass.
        enterAndCalculate(cube, R.id.etDensity, "");
        assertEquals("Mass: 0.00 kg", text(cube, R.id.tvWeight));
    }

    @Test
    public void theSwitchGivesUsLabelsAndUsUnitsAndBack() {
        Activity cube = Robolectric.setupActivity(Cube.class);
        Switch units = cube.findViewById(R.id.switchUnits);
        assertEquals(cube.getString(R.string.abc), text(cube, R.id.tvABC));

        // Checking the switch relabels the fields at once, before any calculation.
        units.setChecked(true);
        assertEquals(cube.getString(R.string.abc_us), text(cube, R.id.tvABC));
        assertEquals(cube.getString(R.string.level_us), text(cube, R.id.tvLevel));
        assertEquals(cube.getString(R.string.density_us), text(cube, R.id.tvDensity));
        // The inputs that gave 3 m³ in metric now give 3 ft³, so sizes are read in the chosen
        // units; 3 ft³ at about 7.48 gallons each is 22.4 gal, 9 ft³ is 67.3 gal, and the mass is
        // 3 × 50 = 150 lb.
        enterAndCalculate(cube, R.id.etD, "2", R.id.etH1, "3", R.id.etH2, "1.5", R.id.etH, "1", R.id.etDensity, "50");
        assertEquals("Occupied: 3.000 ft³ (22.4 gal)", text(cube, R.id.tvOccupied));
        assertEquals("Full: 9.000 ft³ (67.3 gal)", text(cube, R.id.tvFull));
        assertEquals("Mass: 150.00 lb", text(cube, R.id.tvWeight));

        units.setChecked(false);
        assertEquals(cube.getString(R.string.abc), text(cube, R.id.tvABC));
        assertEquals(cube.getString(R.string.density), text(cube, R.id.tvDensity));
    }

    @Test
    public void aBlankSizeLeavesTheResultsAsTheyWere() {
        Activity cylinder = calculate(Cylinder.class, R.id.etD, "2", R.id.etH2, "3", R.id.etH, "1.5");
        // A blank diameter stops the calculation, so the level of 3 is never applied and the
        // earlier 1.5π and 3π stay on screen.
        enterAndCalculate(cylinder, R.id.etD, "", R.id.etH, "3");
        assertMetric(cylinder, 1.5 * Math.PI, 3 * Math.PI);
    }

    /** A lone point or minus sign is no number: like a blank, it leaves the results as they were. */
    @Test
    public void aLonePointOrMinusSignLeavesTheResultsAsTheyWere() {
        // The loop also requires every one of the eight layouts to have etDensity and tvWeight; a
        // missing id makes text() throw NullPointerException.
        for (Class<? extends Activity> screen : Arrays.asList(Cone.class, Cone2.class, Cube.class, Cylinder.class,
                GCylinder.class, GOval.class, Hemisphere.class, PyramidActivity.class)) {
            Activity activity = Robolectric.setupActivity(screen);
            // before is whatever tvWeight shows right after setup, since nothing has been
            // calculated yet.
            String before = text(activity, R.id.tvWeight);
            enterAndCalculate(activity, R.id.etDensity, ".");
            assertEquals(before, text(activity, R.id.tvWeight));
        }
        Activity cube = calculate(Cube.class, R.id.etD, "2", R.id.etH1, "3", R.id.etH2, "1.5", R.id.etH, "1");
        enterAndCalculate(cube, R.id.etH, "-");
        assertEquals("Occupied: 3.000 m³ (3000.0 L)", text(cube, R.id.tvOccupied));
    }

    @Test
    public void sizesAndDensityComeBackButTheLevelDoesNot() {
        // Keeping the controller lets this first instance be paused, stopped and destroyed, so a
        // fresh instance afterwards can only see what was saved.
        ActivityController<Cone> first = Robolectric.buildActivity(Cone.class).setup();
        enterAndCalculate(first.get(), R.id.etD, "2", R.id.etH1, "2", R.id.etH2, "3", R.id.etH, "1.5",
                R.id.etDensity, "1000");
        first.pause().stop().destroy();

        Cone again = Robolectric.setupActivity(Cone.class);
        assertEquals("2", text(again, R.id.etD));
        assertEquals("2", text(again, R.id.etH1));
        assertEquals("3", text(again, R.id.etH2));
        assertEquals("1000", text(again, R.id.etDensity));
        assertEquals("", text(again, R.id.etH));
        // Cylinder uses the same etD id yet starts blank, so values are saved per screen, not per
        // view id.
        assertEquals("", text(Robolectric.setupActivity(Cylinder.class), R.id.etD));
    }
}
