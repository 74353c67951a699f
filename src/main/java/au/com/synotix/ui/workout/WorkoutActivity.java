/*
 * Hosts one workout fragment chosen from the extras set by createIntent. "afterselection" with
 * item 1 to 7 opens WorkoutAfterSelectionFragment with a "level" and an "easy" argument. "custom"
 * opens CustomExerciseListFragment. Any other combination adds no fragment. close(), from
 * WorkoutScreen, finishes the activity.
 */
package au.com.synotix.ui.workout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import au.com.synotix.R;

public class WorkoutActivity extends AppCompatActivity implements WorkoutScreen {

    /**
     * Stays "" when the extra is missing, so the equalsIgnoreCase calls never run on null;
     * itemIndex stays -1 in the same case.
     */
    String fragmentName = "";
    int itemIndex = -1;

    public static Intent createIntent(Context context, String fragment, int index) {
        Intent intent = new Intent(context, WorkoutActivity.class);
        intent.putExtra("fragment", fragment);
        intent.putExtra("item", index);
        return intent;
    }

    /**
     * Must run before showSelectedFragment, which reads both fields.
     */
    public void readIntent() {
        if (getIntent() != null && getIntent().getStringExtra("fragment") != null) {
            fragmentName = getIntent().getStringExtra("fragment");
        }
        if (getIntent() != null) {
            itemIndex = getIntent().getIntExtra("item", -1);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        readIntent();
        // Zero animations make the activity appear without a transition.
        overridePendingTransition(0, 0);
        // A recreated activity keeps the fragment the system restored and adds none.
        if (savedInstanceState == null) {
            showSelectedFragment();
        }
    }

    /**
     * Indexes map in pairs: 1 and 2 give EASY, 3 and 4 MODERATE, 5 and 6 HARD, with easy 1 for odd
     * and 2 for even; 7 gives "random" with -1. Example: "AfterSelection" with 4 gives MODERATE
     * and 2.
     */
    private void showSelectedFragment() {
        WorkoutAfterSelectionFragment fragment = new WorkoutAfterSelectionFragment();
        Bundle bundle = new Bundle();
        if (fragmentName.equalsIgnoreCase("afterselection") && itemIndex == 1) {
            showLevelFragment(fragment, bundle, "EASY", 1);
        } else if (fragmentName.equalsIgnoreCase("afterselection") && itemIndex == 2) {
            showLevelFragment(fragment, bundle, "EASY", 2);
        } else if (fragmentName.equalsIgnoreCase("afterselection") && itemIndex == 3) {
            showLevelFragment(fragment, bundle, "MODERATE", 1);
        } else if (fragmentName.equalsIgnoreCase("afterselection") && itemIndex == 4) {
            showLevelFragment(fragment, bundle, "MODERATE", 2);
        } else if (fragmentName.equalsIgnoreCase("afterselection") && itemIndex == 5) {
            showLevelFragment(fragment, bundle, "HARD", 1);
        } else if (fragmentName.equalsIgnoreCase("afterselection") && itemIndex == 6) {
            showLevelFragment(fragment, bundle, "HARD", 2);
        } else if (fragmentName.equalsIgnoreCase("afterselection") && itemIndex == 7) {
            showLevelFragment(fragment, bundle, "random", -1);
        } else if (fragmentName.equalsIgnoreCase("custom")) {
            CustomExerciseListFragment customExerciseListFragment = new CustomExerciseListFragment();
            showFragment(customExerciseListFragment, "custom");
        }
    }

    /**
     * The arguments are set before the fragment is added, and the fragment is tagged with
     * fragmentName as given in the intent.
     */
    private void showLevelFragment(WorkoutAfterSelectionFragment fragment, Bundle bundle, String level, int easy) {
        bundle.putString("level", level);
        bundle.putInt("easy", easy);
        fragment.setArguments(bundle);
        showFragment(fragment, fragmentName);
    }

    private void showFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is added, not replaced, into fl_container, so each call stacks another
        // fragment; onCreate calls it at most once per fresh start.
        transaction.add(R.id.fl_container, fragment, tag);
        transaction.commit();
    }

    @Override
    public void close() {
        finish();
    }
}
