package au.com.synotix.ui.dashboard;

import android.os.Bundle;
import android.support.v4.b.l;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import au.com.synotix.R;
import au.com.synotix.ui.techniqueexercise.TechniqueExerciseActivity;

/**
 * Exercise library tab. Its single button opens TechniqueExerciseActivity with "exerciselist".
 */
public class ExerciseLibraryFragment extends l implements View.OnClickListener {

    private DashboardCallback callback;
    private Button viewExerciseButton;


    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_db_exercise_library, container, false);
        bindViews(view);

        return view;
    }


    @SuppressWarnings("ConstantConditions")
    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        // Throws ClassCastException if the object returned by m() is not a DashboardCallback.
        callback = (DashboardCallback) m();
    }

    private void bindViews(View view) {
        viewExerciseButton = (Button) view.findViewById(R.id.btnViewExcercise);
        viewExerciseButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(viewExerciseButton)) {
            a(TechniqueExerciseActivity.newIntent(m(), "exerciselist"));
        }
    }
}
