/*
 * Exercise library tab with a single button that opens TechniqueExerciseActivity with the
 * "exerciselist" argument. The host activity is cast to DashboardCallback in onActivityCreated()
 * and kept in callback.
 */
package au.com.synotix.ui.dashboard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import au.com.synotix.R;
import au.com.synotix.ui.techniqueexercise.TechniqueExerciseActivity;

public class ExerciseLibraryFragment extends Fragment implements View.OnClickListener {

    private DashboardCallback callback;
    private Button viewExerciseButton;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_db_exercise_library, container, false);
        bindViews(view);

        return view;
    }


    @SuppressWarnings("ConstantConditions")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws ClassCastException if the object returned by getActivity() is not a DashboardCallback.
        callback = (DashboardCallback) getActivity();
    }

    private void bindViews(View view) {
        viewExerciseButton = (Button) view.findViewById(R.id.btnViewExcercise);
        viewExerciseButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(viewExerciseButton)) {
            // This is the fragment's own startActivity, so the fragment must be attached to an
            // activity when the button is tapped.
            startActivity(TechniqueExerciseActivity.newIntent(getActivity(), "exerciselist"));
        }
    }
}
