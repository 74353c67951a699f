package au.com.synotix.data.remote;

import android.app.IntentService;
import android.content.Intent;

import au.com.synotix.RTApplication;
import au.com.synotix.data.local.fitnesstestInput.FitnessTestInput;
import au.com.synotix.data.local.fitnesstestInput.FitnessTestInputUtils;
import au.com.synotix.data.local.techniqueassesment.TechniqueAssesment;
import au.com.synotix.data.local.techniqueassesment.TechniqueAssesmentUtil;
import au.com.synotix.data.local.workout.WorkOut;
import au.com.synotix.data.local.workout.WorkOutUtil;
import au.com.synotix.data.local.workoutexcercise.WorkoutExcerciseUtil;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.data.remote.model.BulkData;
import au.com.synotix.data.remote.model.Fitnesses;
import au.com.synotix.data.remote.model.SelectedTechniqueItemsData;
import au.com.synotix.data.remote.model.Techniques;
import au.com.synotix.data.remote.model.Workouts;
import au.com.synotix.ui.common.DateUtils;
import au.com.synotix.ui.common.ResponseMapper;
import au.com.synotix.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Gathers the offline fitness inputs, technique assessments and workouts into one BulkData upload.
 * Local data is cleared only after the server answers with status code 0. onHandleIntent runs on
 * the IntentService worker thread. The upload is enqueued, so its callback runs after
 * onHandleIntent has returned.
 */
public class BulkDataInsertService extends IntentService {

    /**
     * Item ids of every not-uploaded assessment row sent in this upload. buildTechniques fills
     * this list before the request goes out; onHandleIntent hands it, with the ids below, to this
     * upload's callback, so a later intent rebuilding them marks no rows that were never sent.
     */
    private List<Long> uploadedTechniqueItemIds;

    /**
     * Local ids of the fitness inputs and workouts sent in this upload, filled by buildFitnesses
     * and buildWorkouts. Only these rows are deleted after success.
     */
    private List<Long> uploadedFitnessInputIds, uploadedWorkoutIds;

    List<SelectedTechniqueItemsData> selectedTechniqueItems = new ArrayList<>();
    /**
     * Technique and participant id pairs that already have a Techniques entry, so each
     * participant's technique is sent only once.
     */
    List<List<Long>> seenTechniqueIds = new ArrayList<>();

    public BulkDataInsertService() {
        // The name only labels the IntentService worker thread.
        super("");
    }


    @Override
    protected void onHandleIntent(Intent intent) {

        // Sent as the AuthToken header.
        String token = RTApplication.getInstance().getPreferences().getString("token");
        BulkData bulkData = new BulkData();
        List<Fitnesses> listFitness = buildFitnesses();
        List<Techniques> listTechniques = buildTechniques();
        List<Workouts> listWorkouts = buildWorkouts();
        final List<Long> fitnessInputIds = uploadedFitnessInputIds;
        final List<Long> techniqueItemIds = uploadedTechniqueItemIds;
        final List<Long> workoutIds = uploadedWorkoutIds;

        bulkData.setFitnessesList(listFitness);
        bulkData.setTechniquesList(listTechniques);
        bulkData.setWorkOutList(listWorkouts);
        RTApplication.getInstance().getGson().toJson(bulkData);
        RTApplication.getInstance().getApiService().uploadBulkData(token, bulkData).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (!NetworkUtils.isErrorResponse(response)) {
                    // Status code 0 is the only result taken as success. Any other code, or an
                    // error response, leaves the local rows and the isBulkDataExist flag as they
                    // are.
                    if (response.body().getStatusCode() == 0) {
                        RTApplication.getInstance().getPreferences().putBoolean("isBulkDataExist", false);
                        clearUploadedData(fitnessInputIds, techniqueItemIds, workoutIds);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });


    }

    /**
     * The sent fitness inputs, workouts and their exercises are deleted, and the sent technique
     * rows marked uploaded, by the ids collected at build time, not found by a fresh query: rows
     * recorded while the upload ran stay for the next one.
     */
    private void clearUploadedData(List<Long> fitnessInputIds, List<Long> techniqueItemIds, List<Long> workoutIds) {
        FitnessTestInputUtils.deleteFitnessTestInputByIds(fitnessInputIds);
        TechniqueAssesmentUtil.updateTechniqueUploadInfo(techniqueItemIds);
        for (Long workoutId : workoutIds) {
            WorkOutUtil.deleteWorkOutById(workoutId);
            WorkoutExcerciseUtil.deleteWorkoutExcerciseById(workoutId);
        }
    }

    private List<Fitnesses> buildFitnesses() {
        List<Fitnesses> listFitness = new ArrayList<>();
        uploadedFitnessInputIds = new ArrayList<>();
        List<FitnessTestInput> listInputs = FitnessTestInputUtils.getAllTestData();
        if (listInputs != null && listInputs.size() > 0) {
            for (int i = 0; i < listInputs.size(); i++) {
                uploadedFitnessInputIds.add(listInputs.get(i).getId());
                Fitnesses data = new Fitnesses();
                // Offline records are always sent with a null Id.
                data.setId(null);
                data.setFitnessTestId(listInputs.get(i).getFitnessTestId());
                data.setParticipantId(listInputs.get(i).getParticipantId());
                data.setUserInput(listInputs.get(i).getUserInput());
                data.setAdded(DateUtils.toDateTimeString(listInputs.get(i).getAdded()));
                listFitness.add(data);
            }
        }
        return listFitness;
    }

    /**
     * Builds one Techniques entry per distinct technique and participant. Example: rows (technique
     * 5, item 11), (5, 12) and (7, 20) of one participant give two entries, and
     * uploadedTechniqueItemIds becomes [11, 12, 20].
     */
    private List<Techniques> buildTechniques() {
        List<Techniques> listAssesments = new ArrayList<>();
        uploadedTechniqueItemIds = new ArrayList<>();
        seenTechniqueIds = new ArrayList<>();

        List<TechniqueAssesment> listTechniqueAssesment = TechniqueAssesmentUtil.getNotUploadedData();
        if (listTechniqueAssesment != null && listTechniqueAssesment.size() > 0) {
            for (int i = 0; i < listTechniqueAssesment.size(); i++) {
                // The id is recorded before the duplicate check, so rows of a technique already
                // seen are still included.
                uploadedTechniqueItemIds.add(listTechniqueAssesment.get(i).getTechniqueItemId());
                if (!markTechniqueSeen(Arrays.asList(listTechniqueAssesment.get(i).getTechniqueId(), listTechniqueAssesment.get(i).getParticipantId()))) {
                    Techniques data = new Techniques();
                    data.setTechniqueId(listTechniqueAssesment.get(i).getTechniqueId());
                    data.setParticipantId(listTechniqueAssesment.get(i).getParticipantId());
                    data.setSelectedTechniqueItems(collectSelectedItems(listTechniqueAssesment.get(i)));
                    listAssesments.add(data);
                }
            }
        }
        return listAssesments;
    }

    /**
     * Items come from a lookup by technique id, not from the not-uploaded list the caller is
     * iterating, and are kept for the given row's participant only.
     */
    private List<SelectedTechniqueItemsData> collectSelectedItems(TechniqueAssesment techniqueAssesment) {
        // Each call gets a new list. Reusing one list would make every Techniques entry share the
        // same items.
        selectedTechniqueItems = new ArrayList<>();
        List<TechniqueAssesment> selectedAssesment = TechniqueAssesmentUtil.getTechniqueAssesmentbyId(techniqueAssesment.getTechniqueId());
        for (TechniqueAssesment item : selectedAssesment) {
            if (!techniqueAssesment.getParticipantId().equals(item.getParticipantId())) {
                continue;
            }
            SelectedTechniqueItemsData data = new SelectedTechniqueItemsData();
            data.setTechniqueItemId(item.getTechniqueItemId());
            data.setAdded(DateUtils.toDateTimeString(item.getAdded()));
            selectedTechniqueItems.add(data);
        }
        return selectedTechniqueItems;
    }

    // Returns true if the technique and participant pair was already collected; otherwise records
    // it and returns false.
    private boolean markTechniqueSeen(List<Long> techniqueAndParticipantId) {
        if(seenTechniqueIds.contains(techniqueAndParticipantId)){
            return true;
        }
        else {
            seenTechniqueIds.add(techniqueAndParticipantId);
            return false;
        }
    }

    /**
     * Builds one Workouts entry per local workout, with its exercises nested inside.
     */
    private List<Workouts> buildWorkouts() {
        List<Workouts> listWorkOuts = new ArrayList<>();
        uploadedWorkoutIds = new ArrayList<>();
        List<WorkOut> listValues = WorkOutUtil.getAllTestData();
        if (listValues != null && listValues.size() > 0) {
            for (int i = 0; i < listValues.size(); i++) {
                uploadedWorkoutIds.add(listValues.get(i).getId());
                Workouts data = new Workouts();
                data.setId(null);
                data.setParticipantId(listValues.get(i).getParticipantId());
                data.setWorkoutTemplateId(listValues.get(i).getWorkoutTemplateId());
                data.setType(listValues.get(i).getType());
                data.setRepetition(listValues.get(i).getRepetition());
                // The workout date is the date part of the Ended time, not of Started.
                data.setWorkoutDate(DateUtils.toDateString(listValues.get(i).getEnded()));
                data.setStarted(DateUtils.toDateTimeString(listValues.get(i).getStarted()));
                data.setEnded(DateUtils.toDateTimeString(listValues.get(i).getEnded()));
                // Exercises are looked up by the local workout id.
                data.setExercises(ResponseMapper.getWorkoutExercises(listValues.get(i).getId()));
                listWorkOuts.add(data);
            }
        }
        return listWorkOuts;
    }
}
