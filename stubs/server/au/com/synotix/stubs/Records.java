// Part of StubServer, a stand-in for the app's backend server (the service behind
// au.com.synotix.data.remote.RemoteApi). It is not the real service.
package au.com.synotix.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The reference ("seed") data from stubs/data/seed.json, and each account's fitness results,
 * technique selections and workouts, in memory. Not thread-safe on its own: StubServer calls it
 * under one lock.
 */
final class Records {

    static final int WEEKS_ON_DASHBOARD = 10;

    /** The seed keys sent to the app by data/initialdata, in the order the app reads them. */
    private static final String[] SEED_KEYS = {
        "ExerciseGroups", "Exercises", "FitnessTests", "Techniques", "TechniqueItems", "WorkoutTemplates"
    };

    /** One stored fitness result. */
    private static final class Result {
        final long id;
        final long seq;
        final long testId;
        final double value;
        final LocalDateTime added;
        final String rating;

        Result(long id, long seq, long testId, double value, LocalDateTime added, String rating) {
            this.id = id;
            this.seq = seq;
            this.testId = testId;
            this.value = value;
            this.added = added;
            this.rating = rating;
        }
    }

    /** One stored workout. */
    private static final class Workout {
        final long id;
        final String type;
        final Long templateId;
        final int rounds;
        final LocalDate day;
        final LocalDateTime started;
        final LocalDateTime ended;
        final List<String> exerciseNames;

        Workout(long id, String type, Long templateId, int rounds, LocalDate day, LocalDateTime started,
                LocalDateTime ended, List<String> exerciseNames) {
            this.id = id;
            this.type = type;
            this.templateId = templateId;
            this.rounds = rounds;
            this.day = day;
            this.started = started;
            this.ended = ended;
            this.exerciseNames = exerciseNames;
        }

        LocalDateTime when() {
            return ended != null ? ended : started != null ? started : day.atStartOfDay();
        }
    }

    /** One selected technique item. */
    private static final class Selection {
        final long itemId;
        final LocalDateTime added;

        Selection(long itemId, LocalDateTime added) {
            this.itemId = itemId;
            this.added = added;
        }
    }

    private final JsonObject seed;
    private final String seedTimestampText;
    private final long seedTimestampMillis;
    private final Map<Long, JsonObject> fitnessTests = new LinkedHashMap<>();
    private final Map<Long, Double> thresholds = new HashMap<>();
    private final Map<Long, String> exerciseNames = new HashMap<>();
    private final Map<Long, JsonObject> templates = new HashMap<>();
    private final Map<Long, Long> techniqueOfItem = new HashMap<>();

    private final Map<Long, List<Result>> results = new HashMap<>();
    private final Map<Long, List<Workout>> workouts = new HashMap<>();
    private final Map<Long, Map<Long, List<Selection>>> selections = new HashMap<>();
    private long nextResultId = 1;
    private long nextWorkoutId = 1;
    private long nextSeq = 1;

    /** Reads the seed; throws IllegalStateException when the data file is not usable. */
    Records(JsonObject seedFile) {
        this.seed = seedFile;
        this.seedTimestampText = Values.text(seedFile, "LastSyncTimestamp");
        LocalDateTime ts = Values.parseDateTime(seedTimestampText);
        if (ts == null) {
            throw new IllegalStateException("seed.json: LastSyncTimestamp is not a date-time");
        }
        this.seedTimestampMillis = Values.toEpochMillis(ts);
        for (String key : SEED_KEYS) {
            if (!seedFile.has(key) || !seedFile.get(key).isJsonArray()) {
                throw new IllegalStateException("seed.json: " + key + " must be a list");
            }
        }
        for (JsonElement e : seedFile.getAsJsonArray("FitnessTests")) {
            JsonObject t = e.getAsJsonObject();
            long id = Values.whole(t, "Id");
            Double threshold = Values.number(t, "RatingThreshold");
            if (threshold == null) {
                throw new IllegalStateException("seed.json: fitness test " + id + " has no RatingThreshold");
            }
            fitnessTests.put(id, t);
            thresholds.put(id, threshold);
        }
        for (JsonElement e : seedFile.getAsJsonArray("Exercises")) {
            JsonObject x = e.getAsJsonObject();
            exerciseNames.put(Values.whole(x, "Id"), Values.text(x, "Name"));
        }
        for (JsonElement e : seedFile.getAsJsonArray("WorkoutTemplates")) {
            JsonObject t = e.getAsJsonObject();
            templates.put(Values.whole(t, "Id"), t);
        }
        for (JsonElement e : seedFile.getAsJsonArray("TechniqueItems")) {
            JsonObject i = e.getAsJsonObject();
            techniqueOfItem.put(Values.whole(i, "Id"), Values.whole(i, "TechniqueId"));
        }
    }

    List<String> schoolCodes() {
        List<String> codes = new ArrayList<>();
        for (JsonElement e : Values.array(seed, "SchoolCodes")) {
            codes.add(e.getAsString());
        }
        return codes;
    }

    // ---- data/initialdata ----

    /**
     * Everything when the client's LastSyncTimestamp (epoch ms; 0 or null for a first sync) is
     * older than the seed, else the same keys with empty lists. Server-only keys are left out.
     */
    Reply initialData(JsonObject body) {
        Long since;
        try {
            since = Values.whole(body, "LastSyncTimestamp");
        } catch (IllegalArgumentException e) {
            return Reply.fail(Reply.BAD_REQUEST, e.getMessage());
        }
        boolean upToDate = since != null && since > 0 && since >= seedTimestampMillis;
        JsonObject data = new JsonObject();
        data.addProperty("LastSyncTimestamp", seedTimestampText);
        for (String key : SEED_KEYS) {
            JsonArray out = new JsonArray();
            if (!upToDate) {
                for (JsonElement e : seed.getAsJsonArray(key)) {
                    JsonObject copy = e.getAsJsonObject().deepCopy();
                    copy.remove("RatingThreshold");
                    out.add(copy);
                }
            }
            data.add(key, out);
        }
        return Reply.ok(upToDate ? "Already up to date." : "", data);
    }

    // ---- fitnesstest/save, fitnesstest/results ----

    Reply saveFitness(long accountId, JsonObject body) {
        try {
            Result r = storeResult(accountId, checkFitness(accountId, body));
            return Reply.ok("Result saved.", resultJson(r));
        } catch (IllegalArgumentException e) {
            return Reply.fail(Reply.INVALID, e.getMessage());
        }
    }

    Reply fitnessResults(long accountId, String testIdText) {
        if (Values.isBlank(testIdText)) {
            return Reply.fail(Reply.INVALID, "testId is required.");
        }
        long testId;
        try {
            testId = Long.parseLong(testIdText.trim());
        } catch (NumberFormatException e) {
            return Reply.fail(Reply.INVALID, "testId must be a whole number.");
        }
        if (!fitnessTests.containsKey(testId)) {
            return Reply.fail(Reply.INVALID, "There is no fitness test " + testId + ".");
        }
        List<Result> list = new ArrayList<>();
        for (Result r : results.getOrDefault(accountId, new ArrayList<>())) {
            if (r.testId == testId) {
                list.add(r);
            }
        }
        // Newest first.
        list.sort(Comparator.comparing((Result r) -> r.added).thenComparingLong(r -> r.seq).reversed());
        JsonArray rows = new JsonArray();
        for (Result r : list) {
            JsonObject row = new JsonObject();
            row.addProperty("Date", r.added.format(Values.DATE_TIME));
            row.addProperty("UserInput", r.value);
            row.addProperty("Rating", r.rating);
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("Fitness", rows);
        return Reply.ok("", data);
    }

    private Result checkFitness(long accountId, JsonObject f) {
        checkParticipant(accountId, f);
        Long testId = Values.whole(f, "FitnessTestId");
        if (testId == null) {
            throw new IllegalArgumentException("FitnessTestId is required.");
        }
        if (!fitnessTests.containsKey(testId)) {
            throw new IllegalArgumentException("There is no fitness test " + testId + ".");
        }
        Double value = Values.number(f, "UserInput");
        if (value == null) {
            throw new IllegalArgumentException("UserInput is required.");
        }
        if (value < 0 || value.isNaN() || value.isInfinite()) {
            throw new IllegalArgumentException("UserInput must be zero or more.");
        }
        String addedText = Values.text(f, "Added");
        LocalDateTime added = Values.isBlank(addedText) ? LocalDateTime.now().withNano(0)
                : Values.parseDateTime(addedText);
        if (added == null) {
            throw new IllegalArgumentException("Added is not a date-time: " + addedText);
        }
        String rating = value >= thresholds.get(testId) ? "HF" : "WT";
        return new Result(0, 0, testId, value, added.withNano(0), rating);
    }

    private Result storeResult(long accountId, Result checked) {
        Result r = new Result(nextResultId++, nextSeq++, checked.testId, checked.value, checked.added,
                checked.rating);
        results.computeIfAbsent(accountId, k -> new ArrayList<>()).add(r);
        return r;
    }

    private static JsonObject resultJson(Result r) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", r.id);
        o.addProperty("FitnessTestId", r.testId);
        o.addProperty("UserInput", r.value);
        o.addProperty("Added", r.added.format(Values.DATE_TIME));
        o.addProperty("Rating", r.rating);
        return o;
    }

    /** The item ids an account last saved for a technique; empty if none. */
    List<Long> selectedItems(long accountId, long techniqueId) {
        List<Long> ids = new ArrayList<>();
        for (Selection s : selections.getOrDefault(accountId, new HashMap<>()).getOrDefault(techniqueId, new ArrayList<>())) {
            ids.add(s.itemId);
        }
        return ids;
    }

    // ---- technique/save ----

    Reply saveTechnique(long accountId, JsonObject body) {
        try {
            TechniqueSelection s = checkTechnique(accountId, body);
            selections.computeIfAbsent(accountId, k -> new HashMap<>()).put(s.techniqueId, s.items);
            JsonObject data = new JsonObject();
            data.addProperty("Id", s.techniqueId);
            JsonArray ids = new JsonArray();
            for (Selection sel : s.items) {
                ids.add(sel.itemId);
            }
            data.add("SelectedItemIds", ids);
            return Reply.ok("Technique saved.", data);
        } catch (IllegalArgumentException e) {
            return Reply.fail(Reply.INVALID, e.getMessage());
        }
    }

    private static final class TechniqueSelection {
        final long techniqueId;
        final List<Selection> items;

        TechniqueSelection(long techniqueId, List<Selection> items) {
            this.techniqueId = techniqueId;
            this.items = items;
        }
    }

    private TechniqueSelection checkTechnique(long accountId, JsonObject t) {
        checkParticipant(accountId, t);
        Long techniqueId = Values.whole(t, "TechniqueId");
        if (techniqueId == null) {
            throw new IllegalArgumentException("TechniqueId is required.");
        }
        if (!isTechnique(techniqueId)) {
            throw new IllegalArgumentException("There is no technique " + techniqueId + ".");
        }
        Map<Long, Selection> items = new LinkedHashMap<>();
        for (JsonElement e : Values.array(t, "SelectedTechniqueItems")) {
            JsonObject item = Values.object(e, "A selected technique item");
            Long itemId = Values.whole(item, "TechniqueItemId");
            if (itemId == null) {
                throw new IllegalArgumentException("TechniqueItemId is required.");
            }
            if (!techniqueId.equals(techniqueOfItem.get(itemId))) {
                throw new IllegalArgumentException("Technique item " + itemId
                        + " does not belong to technique " + techniqueId + ".");
            }
            String addedText = Values.text(item, "Added");
            LocalDateTime added = Values.isBlank(addedText) ? LocalDateTime.now().withNano(0)
                    : Values.parseDateTime(addedText);
            if (added == null) {
                throw new IllegalArgumentException("Added is not a date-time: " + addedText);
            }
            items.put(itemId, new Selection(itemId, added));
        }
        return new TechniqueSelection(techniqueId, new ArrayList<>(items.values()));
    }

    private boolean isTechnique(long id) {
        for (JsonElement e : seed.getAsJsonArray("Techniques")) {
            if (Values.whole(e.getAsJsonObject(), "Id") == id) {
                return true;
            }
        }
        return false;
    }

    // ---- workout/save, workout/history ----

    Reply saveWorkout(long accountId, JsonObject body) {
        try {
            Workout w = storeWorkout(accountId, checkWorkout(accountId, body));
            JsonObject data = new JsonObject();
            data.addProperty("Id", w.id);
            return Reply.ok("Workout saved.", data);
        } catch (IllegalArgumentException e) {
            return Reply.fail(Reply.INVALID, e.getMessage());
        }
    }

    private Workout checkWorkout(long accountId, JsonObject w) {
        checkParticipant(accountId, w);
        String type = Values.text(w, "Type");
        if (Values.isBlank(type)) {
            throw new IllegalArgumentException("Type is required.");
        }
        type = type.toUpperCase(Locale.ROOT);
        if (!type.equals("TEMPLATE") && !type.equals("CUSTOM") && !type.equals("RANDOM")) {
            throw new IllegalArgumentException("Type must be TEMPLATE, CUSTOM or RANDOM.");
        }
        Long templateId = Values.whole(w, "WorkoutTemplateId");
        if (type.equals("TEMPLATE")) {
            if (templateId == null) {
                throw new IllegalArgumentException("A TEMPLATE workout needs a WorkoutTemplateId.");
            }
            if (!templates.containsKey(templateId)) {
                throw new IllegalArgumentException("There is no workout template " + templateId + ".");
            }
        }
        Long rounds = Values.whole(w, "Repetition");
        if (rounds == null || rounds < 0) {
            throw new IllegalArgumentException("Repetition must be zero or more.");
        }
        LocalDateTime started = dateTime(w, "Started");
        LocalDateTime ended = dateTime(w, "Ended");
        if (started != null && ended != null && ended.isBefore(started)) {
            throw new IllegalArgumentException("Ended is before Started.");
        }
        LocalDateTime dayTime = dateTime(w, "WorkoutDate");
        LocalDate day = dayTime != null ? dayTime.toLocalDate()
                : ended != null ? ended.toLocalDate()
                : started != null ? started.toLocalDate() : null;
        if (day == null) {
            throw new IllegalArgumentException("WorkoutDate is required.");
        }
        List<String> names = new ArrayList<>();
        for (JsonElement e : Values.array(w, "Exercises")) {
            JsonObject x = Values.object(e, "An exercise");
            Long exerciseId = Values.whole(x, "ExerciseId");
            String name = Values.text(x, "Name");
            if (exerciseId != null && !exerciseNames.containsKey(exerciseId)) {
                throw new IllegalArgumentException("There is no exercise " + exerciseId + ".");
            }
            if (Values.isBlank(name)) {
                name = exerciseId == null ? null : exerciseNames.get(exerciseId);
            }
            if (name == null) {
                throw new IllegalArgumentException("An exercise needs an ExerciseId or a Name.");
            }
            names.add(name);
        }
        return new Workout(0, type, templateId, rounds.intValue(), day, started, ended, names);
    }

    private LocalDateTime dateTime(JsonObject o, String key) {
        String text = Values.text(o, key);
        if (Values.isBlank(text)) {
            return null;
        }
        LocalDateTime t = Values.parseDateTime(text);
        if (t == null) {
            throw new IllegalArgumentException(key + " is not a date or date-time: " + text);
        }
        return t.withNano(0);
    }

    private Workout storeWorkout(long accountId, Workout w) {
        Workout stored = new Workout(nextWorkoutId++, w.type, w.templateId, w.rounds, w.day, w.started,
                w.ended, w.exerciseNames);
        workouts.computeIfAbsent(accountId, k -> new ArrayList<>()).add(stored);
        return stored;
    }

    /** Newest first, in the shape the history screen reads. */
    Reply workoutHistory(long accountId) {
        List<Workout> list = new ArrayList<>(workouts.getOrDefault(accountId, new ArrayList<>()));
        list.sort(Comparator.comparing(Workout::when).thenComparingLong(w -> w.id).reversed());
        JsonArray rows = new JsonArray();
        for (Workout w : list) {
            String label = w.type;
            if (w.type.equals("TEMPLATE")) {
                JsonObject t = templates.get(w.templateId);
                label = Values.text(t, "DifficulyLevel") + " " + Values.text(t, "Label");
            }
            String exercises = String.join(", ", w.exerciseNames);
            StringBuilder tip = new StringBuilder();
            tip.append(label).append(": ").append(w.rounds).append(w.rounds == 1 ? " round" : " rounds");
            if (w.started != null && w.ended != null) {
                long minutes = Duration.between(w.started, w.ended).toMinutes();
                tip.append(" in ").append(minutes).append(minutes == 1 ? " minute" : " minutes");
            }
            tip.append(". ").append(w.exerciseNames.isEmpty() ? "No exercises recorded." : exercises + ".");
            JsonObject row = new JsonObject();
            row.addProperty("Date", w.when().format(Values.DATE_TIME));
            row.addProperty("Label", label);
            row.addProperty("Round", w.rounds);
            row.addProperty("Exercises", exercises);
            row.addProperty("Tip", tip.toString());
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("Workouts", rows);
        return Reply.ok("", data);
    }

    // ---- data/offlinesave ----

    /** Checks every entry first; stores all of them only when all are valid. */
    Reply offlineSave(long accountId, JsonObject body) {
        List<Result> checkedResults = new ArrayList<>();
        List<TechniqueSelection> checkedSelections = new ArrayList<>();
        List<Workout> checkedWorkouts = new ArrayList<>();
        String where = "request";
        try {
            JsonArray f = Values.array(body, "Fitnesses");
            for (int i = 0; i < f.size(); i++) {
                where = "Fitnesses[" + i + "]";
                checkedResults.add(checkFitness(accountId, Values.object(f.get(i), "A fitness result")));
            }
            JsonArray t = Values.array(body, "Techniques");
            for (int i = 0; i < t.size(); i++) {
                where = "Techniques[" + i + "]";
                checkedSelections.add(checkTechnique(accountId, Values.object(t.get(i), "A technique")));
            }
            JsonArray w = Values.array(body, "Workouts");
            for (int i = 0; i < w.size(); i++) {
                where = "Workouts[" + i + "]";
                checkedWorkouts.add(checkWorkout(accountId, Values.object(w.get(i), "A workout")));
            }
        } catch (IllegalArgumentException e) {
            return Reply.fail(Reply.INVALID, where + ": " + e.getMessage());
        }
        for (Result r : checkedResults) {
            storeResult(accountId, r);
        }
        for (TechniqueSelection s : checkedSelections) {
            selections.computeIfAbsent(accountId, k -> new HashMap<>()).put(s.techniqueId, s.items);
        }
        for (Workout w : checkedWorkouts) {
            storeWorkout(accountId, w);
        }
        JsonObject data = new JsonObject();
        data.addProperty("Fitnesses", checkedResults.size());
        data.addProperty("Techniques", checkedSelections.size());
        data.addProperty("Workouts", checkedWorkouts.size());
        return Reply.ok("Offline data saved.", data);
    }

    // ---- account/dashboard ----

    /**
     * Per fitness test type, the first and the last result (0 and nulls when there is none), and
     * the number of workouts in each of the last ten weeks (Monday to Sunday), oldest week first,
     * the current week last.
     */
    Reply dashboard(long accountId) {
        List<Result> mine = results.getOrDefault(accountId, new ArrayList<>());
        JsonArray summaries = new JsonArray();
        for (Map.Entry<Long, JsonObject> test : fitnessTests.entrySet()) {
            Result first = null;
            Result last = null;
            for (Result r : mine) {
                if (r.testId != test.getKey()) {
                    continue;
                }
                if (first == null || r.added.isBefore(first.added)
                        || (r.added.equals(first.added) && r.seq < first.seq)) {
                    first = r;
                }
                if (last == null || r.added.isAfter(last.added)
                        || (r.added.equals(last.added) && r.seq > last.seq)) {
                    last = r;
                }
            }
            JsonObject s = new JsonObject();
            s.addProperty("FitnessType", Values.text(test.getValue(), "FitnessTestType"));
            s.addProperty("InitialScore", first == null ? 0.0 : first.value);
            s.addProperty("InitialScoreRating", first == null ? null : first.rating);
            s.addProperty("InitialScoreDate", first == null ? null : first.added.format(Values.DATE_TIME));
            s.addProperty("LastScore", last == null ? 0.0 : last.value);
            s.addProperty("LastScoreRating", last == null ? null : last.rating);
            s.addProperty("LastScoreDate", last == null ? null : last.added.format(Values.DATE_TIME));
            s.addProperty("Unit", Values.text(test.getValue(), "Unit"));
            summaries.add(s);
        }

        LocalDate thisWeek = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        LocalDate firstWeek = thisWeek.minusWeeks(WEEKS_ON_DASHBOARD - 1);
        int[] counts = new int[WEEKS_ON_DASHBOARD];
        for (Workout w : workouts.getOrDefault(accountId, new ArrayList<>())) {
            LocalDate weekOf = w.day.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            long index = ChronoUnit.WEEKS.between(firstWeek, weekOf);
            if (!weekOf.isBefore(firstWeek) && index < WEEKS_ON_DASHBOARD) {
                counts[(int) index]++;
            }
        }
        JsonArray weeks = new JsonArray();
        for (int i = 0; i < WEEKS_ON_DASHBOARD; i++) {
            JsonObject week = new JsonObject();
            week.addProperty("Week", firstWeek.plusWeeks(i).format(Values.DATE));
            week.addProperty("Workouts", counts[i]);
            weeks.add(week);
        }

        JsonObject data = new JsonObject();
        data.add("Fitnesses", summaries);
        data.add("WeeklyActivityResults", weeks);
        return Reply.ok("", data);
    }

    // ---- helpers ----

    /** A ParticipantId, when given, must be the signed-in account (null or 0 and below are taken as it). */
    private static void checkParticipant(long accountId, JsonObject o) {
        Long participant = Values.whole(o, "ParticipantId");
        if (participant != null && participant > 0 && participant != accountId) {
            throw new IllegalArgumentException("ParticipantId " + participant
                    + " is not the signed-in account.");
        }
    }
}
