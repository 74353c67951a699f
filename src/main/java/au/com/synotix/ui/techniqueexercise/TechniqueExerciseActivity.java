/*
 * Hosts the technique and exercise screens in fl_container, choosing the first one from the
 * "fragment" extra set by newIntent: "exerciselist" shows the exercise library and "techniquelist"
 * the technique list, compared without case, while any other value shows nothing. As the
 * TechniqueNavigator for those fragments it opens later screens with back-stack entries, and
 * goBack finishes the whole activity.
 */
package au.com.synotix.ui.techniqueexercise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import au.com.synotix.R;

public class TechniqueExerciseActivity extends AppCompatActivity implements TechniqueNavigator {

    public static Intent newIntent(Context context, String fragment) {
        Intent intent = new Intent(context, TechniqueExerciseActivity.class);
        intent.putExtra("fragment", fragment);

        return intent;
    }

    public String getFragmentName() {
        // A missing intent or extra yields "", which matches no screen.
        return (getIntent() != null && getIntent().getStringExtra("fragment") != null)
                ? getIntent().getStringExtra("fragment") : "";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account);
        // Zero animation resources turn off the enter transition.
        overridePendingTransition(0,0);
        String fragment = getFragmentName();
        if (fragment.equalsIgnoreCase("exerciselist")) {
            showExerciseList(fragment);
        }else if (fragment.equalsIgnoreCase("techniquelist")) {
            showTechniqueList(fragment);
        } else if (fragment.equalsIgnoreCase("workout")) {

        } else if (fragment.equalsIgnoreCase("exercise")) {

        }
    }

    private void replaceFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The first screen is added without a back-stack entry; commitAllowingStateLoss does not
        // throw if state was already saved.
        transaction.add(R.id.fl_container, fragment, tag);
        transaction.commitAllowingStateLoss();
    }

    public void showExerciseList(String tag) {
        replaceFragment(new ExerciseLibraryFragment(), tag);
    }

    public void showTechniqueList(String tag) {
        replaceFragment(new MyTechniqueFragment(), tag);
    }

    @Override
    public void openTechniqueList(String tag) {
        replaceFragmentWithBackStack(new MyTechniqueFragment(), tag);
    }

    @Override
    public void openTechniqueItem(String tag, Long techniqueId) {
        TechniqueExerciseFragment techniqueExerciseFragment = new TechniqueExerciseFragment();
        Bundle bundle = new Bundle();
        // The id is unboxed into a long argument under "TId", so a null id throws here.
        bundle.putLong("TId", techniqueId);
        techniqueExerciseFragment.setArguments(bundle);
        replaceFragmentWithBackStack(techniqueExerciseFragment, tag);
    }

    @Override
    public void goBack() {
        finish();
    }

    private void replaceFragmentWithBackStack(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container, fragment, tag);
        // Back then pops to the previous fragment; commit() throws IllegalStateException if called
        // after state was saved.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
