/*
 * Shows a dashboard tab whose one button starts FitnessActivity with the "workout" type, which
 * that activity maps to WorkoutSelectFragment. Views are bound in onCreateView, and the host is
 * cast to DashboardCallback later, in onActivityCreated.
 */
package au.com.synotix.ui.dashboard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import au.com.synotix.R;
import au.com.synotix.ui.fitness.FitnessActivity;

/**
 * Dashboard Workout Fragment
 */
public class WorkoutFragment extends Fragment implements View.OnClickListener {


    /**
     * Null until onActivityCreated has run.
     */
    private DashboardCallback listener;
    private Button selectWorkoutButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_db_workout, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Throws ClassCastException unless the object returned by getActivity() implements
        // DashboardCallback.
        listener = (DashboardCallback) getActivity();
    }

    private void bindViews(View view) {
        selectWorkoutButton = (Button) view.findViewById(R.id.button_select_workout);
        selectWorkoutButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(selectWorkoutButton)) {
            // The string must match, ignoring case, one of the types that FitnessActivity.onCreate
            // checks; any other value opens that activity with an empty container.
            startActivity(FitnessActivity.createIntent(getActivity(), "workout"));
        }
    }
}
