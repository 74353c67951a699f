/*
 * Hosts one fitness-related screen chosen by the "fragment" extra. createIntent writes the type,
 * and onCreate reads it through getFragmentType and adds the matching fragment to fl_container,
 * tagged with that type. Fragments reach the activity through FitnessNavigator, whose goBack
 * replaces this activity with the dashboard.
 */
package au.com.synotix.ui.fitness;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import au.com.synotix.R;
import au.com.synotix.ui.common.IntentFlagHelper;
import au.com.synotix.ui.dashboard.DashboardActivity;
import au.com.synotix.ui.techniqueexercise.ExerciseLibraryFragment;
import au.com.synotix.ui.workout.WorkoutSelectFragment;

/**
 * FitnessActivity is the host activity for the fitness screens.
 * Each fitness test is represented by a separate fragment, which is hosted by this activity.
 */
public class FitnessActivity extends android.support.v7.app.AppCompatActivity implements FitnessNavigator {

    public static Intent createIntent(Context context, String fragmentType) {
        Intent intent = new Intent(context, FitnessActivity.class);
        intent.putExtra("fragment", fragmentType);
        return intent;
    }

    public String getFragmentType() {
        // A missing intent or extra yields an empty string, so the case-insensitive comparisons in
        // onCreate need no null checks and simply match nothing.
        if (getIntent() != null  && getIntent().getStringExtra("fragment") != null) {
            return getIntent().getStringExtra("fragment");
        } else {
            return "";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // Passing zero for both resources disables the enter transition animation.
        overridePendingTransition(0, 0);
        // A recreated activity keeps the fragment the system restored and adds none.
        if (savedInstanceState != null) {
            return;
        }
        String fragmentType = getFragmentType();
        // Types are compared ignoring case but must otherwise match these spellings, including
        // "strenghtPower"; an unknown type leaves the container empty.
        if (fragmentType.equalsIgnoreCase("aerobic")) {
            showAerobicFragment(fragmentType);
        } else if (fragmentType.equalsIgnoreCase("muscularEndurance")) {
            showMuscularEnduranceFragment(fragmentType);
        } else if (fragmentType.equalsIgnoreCase("strenghtPower")) {
            showStrengthPowerFragment(fragmentType);
        } else if (fragmentType.equalsIgnoreCase("workout")) {
            showWorkoutFragment(fragmentType);
        } else if (fragmentType.equalsIgnoreCase("exercise")) {
            showTechniqueExerciseFragment(fragmentType);
        }
    }

    public void showAerobicFragment(String fragmentType) {
        Fragment newFragment = new AerobicFitnessFragment();
        showFragment(newFragment, fragmentType);
    }

    public void showMuscularEnduranceFragment(String fragmentType) {
        Fragment newFragment = new MuscularEnduranceFragment();
        showFragment(newFragment, fragmentType);
    }

    public void showStrengthPowerFragment(String fragmentType) {
        Fragment newFragment = new StrengthPowerFragment();
        showFragment(newFragment, fragmentType);
    }

    public void showWorkoutFragment(String fragmentType) {
        Fragment newFragment = new WorkoutSelectFragment();
        showFragment(newFragment, fragmentType);
    }

    public void showTechniqueExerciseFragment(String fragmentType) {
        Fragment newFragment = new ExerciseLibraryFragment();
        showFragment(newFragment, fragmentType);
    }

    @Override
    public void goBack() {
        // The flags come from IntentFlagHelper, and finish() then removes this activity so that
        // going back does not return to it.
        Intent dashboardIntent = IntentFlagHelper.applyTaskFlags(new Intent(this, DashboardActivity.class));
        startActivity(dashboardIntent);
        finish();
    }

    /**
     * Shows the given fragment in the main container
     * @param fragment new fragment to show in a main container
     */
    private void showFragment(Fragment fragment, String fragmentType) {
        // add is used rather than replace, so the container must be empty; the savedInstanceState
        // check in onCreate keeps it empty on recreation. commitAllowingStateLoss does not throw
        // if state was already saved, but such a commit can be lost when state is restored.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fl_container, fragment, fragmentType);
        ft.commitAllowingStateLoss();
    }
}
