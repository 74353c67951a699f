/*
 * Turns the data payload of a BaseResponse into models, or into rows in local tables. Each method
 * first serialises response.getData() back to JSON with the application's shared Gson. It then
 * parses that JSON either straight into a class or through org.json to pull out one named array.
 * syncDatabase writes the reference tables through the insert helpers and then records the sync
 * time in preferences. getWorkoutExercises works the other way, turning stored workout exercises
 * into remote Exercises models. A JSONException is printed rather than thrown, so callers get null
 * or a partial write.
 */
package au.com.synotix.ui.common;

import au.com.synotix.RTApplication;
import au.com.synotix.util.NetworkUtils;
import au.com.synotix.data.local.exercise.Exercise;
import au.com.synotix.data.local.exercise.ExerciseUtil;
import au.com.synotix.data.local.exercisegroup.ExerciseGroup;
import au.com.synotix.data.local.exercisegroup.ExerciseGroupUtil;
import au.com.synotix.data.local.fitnesstest.FitnessTest;
import au.com.synotix.data.local.fitnesstest.FitnessTestUtils;
import au.com.synotix.data.local.technique.Technique;
import au.com.synotix.data.local.technique.TechniqueUtils;
import au.com.synotix.data.local.techniqueitem.TechniqueItem;
import au.com.synotix.data.local.techniqueitem.TechniqueItemUtil;
import au.com.synotix.data.local.workoutexcercise.WorkoutExcercise;
import au.com.synotix.data.local.workoutexcercise.WorkoutExcerciseUtil;
import au.com.synotix.data.local.workouttemplate.WorkoutTemplate;
import au.com.synotix.data.local.workouttemplate.WorkoutTemplateUtil;
import au.com.synotix.data.local.workouttemplateexcercise.WorkoutTemplateExcercise;
import au.com.synotix.data.local.workouttemplateexcercise.WorkoutTemplateExcerciseUtil;
import au.com.synotix.data.remote.model.Account;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.data.remote.model.DashboardResult;
import au.com.synotix.data.remote.model.Exercises;
import au.com.synotix.data.remote.model.TechnicalAssesment;
import au.com.synotix.data.remote.model.WorkoutHistoryResult;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseMapper {

    public static Account parseAccount(BaseResponse response) {
        Gson gson = RTApplication.getInstance().getGson();
        // The round trip through JSON converts whatever generic structure getData() holds into the
        // typed class. A null payload becomes "null", which Gson parses back to null.
        String data = gson.toJson(response.getData());
        return gson.fromJson(data, Account.class);
    }

    public static DashboardResult parseDashboard(BaseResponse response) {
        Gson gson = RTApplication.getInstance().getGson();
        String data = gson.toJson(response.getData());
        return gson.fromJson(data, DashboardResult.class);
    }

    public static List<TechnicalAssesment> parseTechnicalAssessments(BaseResponse response) {
        Gson gson = RTApplication.getInstance().getGson();
        String data = gson.toJson(response.getData());
        // Stays null, and is returned as null, when the payload is not a JSON object or has no
        // "Techniques" array.
        List<TechnicalAssesment> assesments = null;
        try {
            JSONObject dataObject = new JSONObject(data);
            Type listType = new TypeToken<List<TechnicalAssesment>>() {
            }.getType();
            assesments = RTApplication.getInstance().getGson()
                    .fromJson(dataObject.getJSONArray("Techniques").toString(), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return assesments;
    }

    /**
     * Writes every reference table from one sync response. Order matters: the sync timestamp is
     * stored after every table. So a missing key stops the remaining inserts and keeps the old
     * timestamp, and the next sync fetches the data again.
     */
    public static void syncDatabase(BaseResponse response) {
        Gson gson = RTApplication.getInstance().getGson();
        String data = gson.toJson(response.getData());
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When the payload is not a JSON object, nothing is written and the stored timestamp is
        // left unchanged.
        if (dataObject != null) {
            try {
                String syncStringDate = dataObject.getString("LastSyncTimestamp");
                // The timestamp is read before any table is written, so a missing
                // "LastSyncTimestamp" key aborts the sync without writing anything.
                long syncTime = DateUtils.convertDate(syncStringDate);

                JSONArray array = dataObject.getJSONArray("ExerciseGroups");
                Type type = new TypeToken<List<ExerciseGroup>>() {
                }.getType();
                ExerciseGroupUtil.insertExerciseGroupAll(RTApplication.getInstance().getGson()
                        .fromJson(array.toString(), type));

                array = dataObject.getJSONArray("Exercises");
                type = new TypeToken<List<Exercise>>() {
                }.getType();
                ExerciseUtil.insertExerciseAll(RTApplication.getInstance().getGson()
                        .fromJson(array.toString(), type));

                array = dataObject.getJSONArray("FitnessTests");
                type = new TypeToken<List<FitnessTest>>() {
                }.getType();
                FitnessTestUtils.insertFitnessTestAll(RTApplication.getInstance().getGson()
                        .fromJson(array.toString(), type));

                array = dataObject.getJSONArray("Techniques");
                type = new TypeToken<List<Technique>>() {
                }.getType();
                TechniqueUtils.insertTechniqueAll(RTApplication.getInstance().getGson()
                        .fromJson(array.toString(), type));

                array = dataObject.getJSONArray("TechniqueItems");
                type = new TypeToken<List<TechniqueItem>>() {
                }.getType();
                TechniqueItemUtil.insertTechniqueItemAll(RTApplication.getInstance().getGson()
                        .fromJson(array.toString(), type));

                array = dataObject.getJSONArray("WorkoutTemplates");

                // Rebuild the templates with whole-number ids; their exercises
                // are stored separately.
                JSONArray array_new = new JSONArray();
                JSONObject jsonObject = null;
                for (int m = 0; m < array.length(); m++) {
                    jsonObject = new JSONObject();
                    // getString returns numbers as text, and a value such as "12.0" is cut to
                    // "12". Long.valueOf below, and the rebuilt template, both need that
                    // whole-number form.
                    String id = array.getJSONObject(m).getString("Id");
                    if (id.contains(".")) {
                        String idParts[] = id.split("\\.");
                        id = idParts[0];
                    }
                    jsonObject.put("Id", id);
                    // For each template this runs before the insert of that template's exercise
                    // list just below.
                    WorkoutTemplateExcerciseUtil.deleteWorkoutTemplateExcercisebyTemplateId(Long.valueOf(id));
                    // Only Id, DifficulyLevel, Label and Image are copied into the rebuilt object,
                    // so any other template fields are not passed on to the stored templates.
                    jsonObject.put("DifficulyLevel", array.getJSONObject(m).getString("DifficulyLevel"));
                    jsonObject.put("Label", array.getJSONObject(m).getString("Label"));
                    jsonObject.put("Image", array.getJSONObject(m).getString("Image"));

                    JSONArray objexcercises = array.getJSONObject(m).getJSONArray("WorkoutTemplateExercises");
                    type = new TypeToken<List<WorkoutTemplateExcercise>>() {
                    }.getType();
                    // Exercise lists are written template by template inside the loop. If a later
                    // template throws, the earlier templates' exercises are already stored, but no
                    // templates and no timestamp are written.
                    WorkoutTemplateExcerciseUtil.insertWorkoutTemplateExcerciseAll(RTApplication.getInstance().getGson()
                            .fromJson(objexcercises.toString(), type));

                    array_new.put(jsonObject);
                }

                type = new TypeToken<List<WorkoutTemplate>>() {
                }.getType();

                WorkoutTemplateUtil.insertWorkoutTemplateAll(RTApplication.getInstance().getGson()
                        .fromJson(array_new.toString(), type));
                // This runs only if every key above was found, which is what lets an aborted sync
                // be retried.
                RTApplication.getInstance().getPreferences().putLong("LastSyncTimestamp", syncTime);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }


    public static List<WorkoutHistoryResult> parseWorkoutHistory(BaseResponse response) {
        Gson gson = RTApplication.getInstance().getGson();
        String data = gson.toJson(response.getData());
        // Returns null when the payload is not a JSON object or has no "Workouts" array.
        List<WorkoutHistoryResult> historyResults = null;
        try {
            JSONObject dataObject = new JSONObject(data);
            Type listType = new TypeToken<List<WorkoutHistoryResult>>() {
            }.getType();
            historyResults = RTApplication.getInstance().getGson()
                    .fromJson(dataObject.getJSONArray("Workouts").toString(), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return historyResults;
    }

    /**
     * Copies only the exercise id and name from each stored row, in the stored order; three rows
     * give three Exercises. Returns null rather than an empty list when the workout has no stored
     * exercises.
     */
    public static List<Exercises> getWorkoutExercises(Long workoutId) {
        List<Exercises> workoutExercises = new ArrayList<>();
        Exercises exercises;
        List<WorkoutExcercise> list = WorkoutExcerciseUtil.getExercisesByWorkoutId(workoutId);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                exercises = new Exercises();
                exercises.setExerciseId(list.get(i).getExerciseId());
                exercises.setName(list.get(i).getName());
                workoutExercises.add(exercises);
            }
        } else {
            workoutExercises = null;
        }
        return workoutExercises;
    }
}
