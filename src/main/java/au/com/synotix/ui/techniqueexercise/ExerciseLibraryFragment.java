/*
 * Builds the exercise library screen: one synthetic header row per non-custom exercise group that
 * has library exercises, carrying the group's id, name and image, with the group's exercises kept
 * aside in exercisesByGroup under the same id. ExerciseLibraryAdapter then shows these headers as
 * an accordion. When a child is picked, the adapter calls back onExerciseClick, which shows the
 * exercise's name, instruction steps and GIF in a full-screen dialog. The back button asks the
 * host TechniqueNavigator to go back.
 */
package au.com.synotix.ui.techniqueexercise;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.synotix.R;
import au.com.synotix.data.local.exercise.Exercise;
import au.com.synotix.data.local.exercise.ExerciseUtil;
import au.com.synotix.data.local.exercisegroup.ExerciseGroup;
import au.com.synotix.data.local.exercisegroup.ExerciseGroupUtil;
import au.com.synotix.ui.common.ExerciseViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class ExerciseLibraryFragment extends Fragment implements
        View.OnClickListener, ExerciseLibraryAdapter.OnExerciseClickListener {


    public static String[] exerciseKeys = {"exercise_2", "exercise_7", "exercise_3",
            "exercise_5", "exercise_6", "exercise_8", "exercise_10", "exercise_11", "exercise_12", "exercise_13",
            "exercise_14", "exercise_15", "exercise_16", "exercise_17", "exercise_18", "exercise_19",
            "exercise_20", "exercise_custom", "fitness_test_2",
            "fitness_test_3", "shuttle_with_partner_ball", "fitness_test_1", "technique_2",
            "technique_3", "workout_template_5",  "workout_template_4",
            "squat_jumps", "squat_with_ball"};
    private TechniqueNavigator navigator;
    private RecyclerView recyclerView;
    private ImageButton backButton;
    private TextView titleText;

    /**
     * Group id to that group's exercises; the adapter inserts these lists below the matching
     * header when the group opens.
     */
    private Map<Long, List> exercisesByGroup = new HashMap<Long, List>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exercise_library_list, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement TechniqueNavigator or this cast throws
        // ClassCastException.
        navigator = (TechniqueNavigator) getActivity();

        List<Exercise> exercises = new ArrayList<>();
        List<ExerciseGroup> groups = ExerciseGroupUtil.getAllDataWithoutCustom();

        if (groups != null && groups.size() > 0) {
            for (ExerciseGroup group : groups) {
                 List<Exercise> libraryExercises = ExerciseUtil.getAllExercisessbyGroupId(group.getId(), true);
                // Groups with no library exercises get no header, so no empty group can be opened.
                if (libraryExercises != null && libraryExercises.size() > 0) {

                    Exercise header = new Exercise();
                    // The header reuses the group id, which is how the adapter finds the group's
                    // children.
                    header.setId(group.getId());
                    header.setName(group.getName());
                    header.setImage(group.getImage());
                    header.setHeader(true);

                    header.setSelected(false);
                    exercises.add(header);
                    exercisesByGroup.put(group.getId(), libraryExercises);

                }
            }
        }
        // The adapter opens the first header, so at least one group must have exercises; an empty
        // list makes its constructor throw.
        ExerciseLibraryAdapter adapter = new ExerciseLibraryAdapter(getActivity(), exercisesByGroup, exercises, this);
        recyclerView.setAdapter(adapter);

    }

    private void initViews(View view) {

        recyclerView = (RecyclerView) view.findViewById(R.id.rcvExerciseList);
        ExerciseViewHelper.setupLayoutManager(getActivity(), recyclerView);

        backButton = (ImageButton) view.findViewById(R.id.button_back);
        backButton.setOnClickListener(this);

        titleText = (TextView) view.findViewById(R.id.text_header_title);
        titleText.setText(R.string.exercise_library);
    }

    @Override
    public void onExerciseClick(Exercise exercise) {
        // The no-action-bar theme lets the dialog fill the screen.
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_AppCompat_NoActionBar);
        dialog.setContentView(R.layout.template_exercise_item_full_scr_popup);

        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(getActivity().getResources().getColor(R.color.black_transparent_85)));


        final NestedScrollView scrollView = (NestedScrollView) dialog.findViewById(R.id.scvParent);
        TextView textView = (TextView) dialog.findViewById(R.id.tvHeader);
        textView.setText(exercise.getName());

        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.rcvInstruction);
        ExerciseViewHelper.setupLayoutManager(getActivity(), recyclerView);

        // Steps are split on a literal pipe, escaped since split takes a regex. "Stand | Jump"
        // gives two steps; a string with no pipe gives one; only a string made of pipes alone,
        // such as "||", gives an empty array, because split drops trailing empty strings.
        String[] instructions = exercise.getInstructions().split("\\|");
        if (instructions.length > 0) {
            recyclerView.setAdapter(new InstructionAdapter(getActivity(), instructions));
        }

        GifImageView gifPopup = (GifImageView) dialog.findViewById(R.id.gifPopup);

        ExerciseViewHelper.loadGifImage(getActivity(), gifPopup, exercise.getImage());

        ImageView btnCancel = (ImageView) dialog.findViewById(R.id.ivCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The scroll view is reset to its top 200 ms after posting, by which time show() below has
        // run.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        }, 200);

        dialog.show();

    }

    @Override
    public void onClick(View v) {
        // One listener serves all clicks on this fragment, so the source view is checked.
        if (v.equals(backButton)) {
            navigator.goBack();
        }
    }
}
