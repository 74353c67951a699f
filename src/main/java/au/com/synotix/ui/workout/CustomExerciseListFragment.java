/*
 * Builds one list of exercises grouped by exercise group, with a made-up header entry in front of
 * each group that has exercises, and lets the user pick exercises through ExerciseAdapter's
 * selection callback. onSelectionChanged stores the latest selection map and restyles the confirm
 * button around a threshold of four, and onClick reads that same map. Once at least four are
 * picked, their ids go as a comma-joined string to WorkoutAfterSelectionFragment, which replaces
 * this screen on the back stack. Any other click closes the host activity.
 */
package au.com.synotix.ui.workout;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.synotix.R;
import au.com.synotix.util.NetworkUtils;
import au.com.synotix.data.local.exercise.Exercise;
import au.com.synotix.data.local.exercise.ExerciseUtil;
import au.com.synotix.data.local.exercisegroup.ExerciseGroup;
import au.com.synotix.data.local.exercisegroup.ExerciseGroupUtil;
import au.com.synotix.ui.common.DialogUtils;
import au.com.synotix.ui.common.ExerciseViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomExerciseListFragment extends Fragment implements View.OnClickListener, ExerciseAdapter.SelectionListener {

    private Button confirmButton;
    private ImageView backButton;
    private TextView headerTitle;
    private RecyclerView exerciseList;
    /**
     * Cast from the activity in onActivityCreated, so it is null before then, and the cast throws
     * ClassCastException if the activity is not a WorkoutScreen.
     */
    private WorkoutScreen host;
    /**
     * Null until the adapter first reports a change, which onClick treats the same as fewer than
     * four picks; its keys become the exercise ids sent on.
     */
    private Map<Long, Boolean> selectedExercises;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_custom_exercise_list, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        host = (WorkoutScreen) getActivity();
    }

    private void initViews(View view) {
        headerTitle = (TextView) view.findViewById(R.id.text_header_title);
        headerTitle.setText(R.string.confirm_workout);

        backButton = (ImageView) view.findViewById(R.id.button_back);
        exerciseList = (RecyclerView) view.findViewById(R.id.rcvExerciseList);
        confirmButton = (Button) view.findViewById(R.id.btnSelectedExercise);
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        ExerciseViewHelper.setupLayoutManager(getActivity(), exerciseList);

        // Groups whose exercise query gives null or nothing are skipped, so no header appears
        // without exercises under it; groups A with 3, B with 0 and C with 2 give 7 entries: A
        // header, 3 exercises, C header, 2 exercises.
        List<Exercise> list = new ArrayList<>();
        List<ExerciseGroup> groups = ExerciseGroupUtil.getAllGroupData();
        if (groups != null && groups.size() > 0) {
            for (ExerciseGroup group : groups) {
                List<Exercise> exercises = ExerciseUtil.getAllExercisessbyGroupId(group.getId(), false);
                if (exercises != null && exercises.size() > 0) {
                    // The header is a plain Exercise carrying the group's name and image, marked
                    // by setHeader(true) to tell it apart from real exercises in the same list.
                    Exercise header = new Exercise();
                    header.setName(group.getName());
                    header.setImage(group.getImage());
                    header.setHeader(true);

                    list.add(header);
                    list.addAll(exercises);
                }
            }
        }

        ExerciseAdapter adapter = new ExerciseAdapter(getActivity(), list, this);
        exerciseList.setAdapter(adapter);
    }

    @Override
    public void onSelectionChanged(Map<Long, Boolean> selected) {
        this.selectedExercises = selected;
        // Only the map's size is compared: 3 entries keep the register style with white text, and
        // 4 or more switch to the login style with black text.
        if (selected.size() >= 4) {
            confirmButton.setBackgroundResource(R.drawable.login_btn_background);
            confirmButton.setTextColor(Color.BLACK);
        } else {
            confirmButton.setBackgroundResource(R.drawable.register_btn_background);
            confirmButton.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(confirmButton)) {
            // The alert title and text come from the message set held by NetworkUtils, not from
            // local string resources.
            if (selectedExercises == null || selectedExercises.size() < 4) {
                DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getMinExerciseMessage().getTitle(),
                        NetworkUtils.getMessages().getMinExerciseMessage().getMessage());

            } else {
                Bundle bundle = new Bundle();
                // The ids come in the map's key order; for example ids 12, 7 and 30 are joined to
                // "12,7,30", and easy is -1, which tells WorkoutAfterSelectionFragment to read
                // level as an id list.
                ArrayList<Long> ids = new ArrayList<>(selectedExercises.keySet());
                openWorkoutFragment(new WorkoutAfterSelectionFragment(), bundle, TextUtils.join(",", ids), -1);
            }
        } else {
            host.close();
        }
    }

    /**
     * The id string is stored under the argument key "level" and the mode under "easy", the two
     * keys WorkoutAfterSelectionFragment reads in onActivityCreated.
     */
    private void openWorkoutFragment(WorkoutAfterSelectionFragment fragment, Bundle bundle, String level, int easy) {
        bundle.putString("level", level);
        bundle.putInt("easy", easy);
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    /**
     * Replacing the fragment in fl_container and adding it to the back stack lets Back bring this
     * list back.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container, fragment, "afterselection");
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
