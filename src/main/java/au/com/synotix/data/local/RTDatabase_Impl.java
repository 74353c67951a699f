/*
 * Opens and describes the app's local SQLite store through Room: thirteen tables, a schema check
 * and one shared DAO per table type. createOpenHelper supplies RoomOpenHelper with a version-1
 * delegate and an identity hash. The delegate creates every table on first creation, drops them
 * for a destructive rebuild, compares each table's real shape with the expected one after a
 * migration, and on each open records the connection and starts invalidation tracking.
 * createInvalidationTracker watches the same thirteen table names. Each DAO accessor builds its
 * implementation once, on first call, against this database and returns that same instance
 * afterwards.
 */
package au.com.synotix.data.local;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import au.com.synotix.data.local.assesment.AssesmentDao;
import au.com.synotix.data.local.assesment.AssesmentDao_Impl;
import au.com.synotix.data.local.exercise.ExerciseDao;
import au.com.synotix.data.local.exercise.ExerciseDao_Impl;
import au.com.synotix.data.local.exercisegroup.ExerciseGroupDao;
import au.com.synotix.data.local.exercisegroup.ExerciseGroupDao_Impl;
import au.com.synotix.data.local.fitnesstest.FitnessTestDao;
import au.com.synotix.data.local.fitnesstest.FitnessTestDao_Impl;
import au.com.synotix.data.local.fitnesstestInput.FitnessTestInputDao;
import au.com.synotix.data.local.fitnesstestInput.FitnessTestInputDao_Impl;
import au.com.synotix.data.local.technique.TechniqueDao;
import au.com.synotix.data.local.technique.TechniqueDao_Impl;
import au.com.synotix.data.local.techniqueassesment.TechniqueAssesmentDao;
import au.com.synotix.data.local.techniqueassesment.TechniqueAssesmentDao_Impl;
import au.com.synotix.data.local.techniqueassesmentremote.TechniqueAssesmentRemoteDao;
import au.com.synotix.data.local.techniqueassesmentremote.TechniqueAssesmentRemoteDao_Impl;
import au.com.synotix.data.local.techniqueitem.TechniqueItemDao;
import au.com.synotix.data.local.techniqueitem.TechniqueItemDao_Impl;
import au.com.synotix.data.local.workout.WorkOutDao;
import au.com.synotix.data.local.workout.WorkOutDao_Impl;
import au.com.synotix.data.local.workoutexcercise.WorkoutExcerciseDao;
import au.com.synotix.data.local.workoutexcercise.WorkoutExcerciseDao_Impl;
import au.com.synotix.data.local.workouttemplate.WorkoutTemplateDao;
import au.com.synotix.data.local.workouttemplate.WorkoutTemplateDao_Impl;
import au.com.synotix.data.local.workouttemplateexcercise.WorkoutTemplateExcerciseDao;
import au.com.synotix.data.local.workouttemplateexcercise.WorkoutTemplateExcerciseDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database whose open helper, invalidation tracker and DAO accessors are all wired to the
 * same thirteen table names, so a table added or renamed must be changed in createAllTables,
 * dropAllTables, validateMigration and createInvalidationTracker together.
 */
public class RTDatabase_Impl extends RTDatabase {
  /**
   * Cached DAO, null until fitnessTestDao() first runs. Each of the thirteen fields below follows
   * the same rule. volatile lets the unsynchronized null check in the accessor see a reference
   * that another thread assigned inside the lock.
   */
  private volatile FitnessTestDao _fitnessTestDao;

  private volatile AssesmentDao _assesmentDao;

  private volatile WorkOutDao _workOutDao;

  private volatile ExerciseDao _exerciseDao;

  private volatile ExerciseGroupDao _exerciseGroupDao;

  private volatile FitnessTestInputDao _fitnessTestInputDao;

  private volatile TechniqueDao _techniqueDao;

  private volatile TechniqueAssesmentDao _techniqueAssesmentDao;

  private volatile TechniqueItemDao _techniqueItemDao;

  private volatile WorkoutExcerciseDao _workoutExcerciseDao;

  private volatile WorkoutTemplateDao _workoutTemplateDao;

  private volatile WorkoutTemplateExcerciseDao _workoutTemplateExcerciseDao;

  private volatile TechniqueAssesmentRemoteDao _techniqueAssesmentRemoteDao;

  /**
   * Builds the helper Room opens connections through. The context, file name and helper factory
   * come from configuration. The schema work lives in the delegate below, which RoomOpenHelper
   * calls at create, upgrade and open time.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 is the schema version. The trailing hash passed to RoomOpenHelper must
    // equal the one written into room_master_table by createAllTables. On open, RoomOpenHelper
    // compares the stored value with it and throws IllegalStateException if they differ, so
    // changing one without the other makes every existing database fail to open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs once when the database file is first created, before any callbacks. IF NOT EXISTS
        // keeps a second run harmless. No column is NOT NULL. Id is a single INTEGER primary key,
        // so SQLite treats it as the rowid: inserting a null Id gets the next free rowid, and
        // without AUTOINCREMENT the id of a deleted highest row can be handed out again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FitnessTest` (`Id` INTEGER, `Name` TEXT, `Unit` TEXT, `FitnessTestType` TEXT, `Image` TEXT, `Instructions` TEXT, `Info` TEXT, `RatingTip` TEXT, `SecondaryText` TEXT, `MainText` TEXT, `Rank` REAL, PRIMARY KEY(`Id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Assesment` (`Id` INTEGER, `AssesmentType` INTEGER, `SelectedItem` TEXT, `TotalItem` INTEGER, `DateAdded` INTEGER, `UserId` INTEGER, PRIMARY KEY(`Id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WorkOut` (`Id` INTEGER, `WorkoutTemplateId` INTEGER, `ParticipantId` INTEGER, `Started` INTEGER, `Ended` INTEGER, `Repetition` INTEGER, `Type` TEXT, PRIMARY KEY(`Id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Exercise` (`Id` INTEGER, `ExerciseGroupId` INTEGER, `Image` TEXT, `Instructions` TEXT, `Name` TEXT, `Section` TEXT, `Tip` TEXT, PRIMARY KEY(`Id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ExerciseGroup` (`Id` INTEGER, `Image` TEXT, `Name` TEXT, `IsCustom` INTEGER, `Rank` REAL, PRIMARY KEY(`Id`))");
        // Unlike the other Id tables, AUTOINCREMENT here makes SQLite track the largest id ever
        // used, so a new row never reuses an id even after the newest row is deleted. The primary
        // key is declared on the column instead of as a table constraint.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FitnessTestInput` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `FitnessTestId` INTEGER, `ParticipantId` INTEGER, `Added` INTEGER, `UserInput` REAL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Technique` (`Id` INTEGER, `Name` TEXT, `Image` TEXT, `Rank` REAL, PRIMARY KEY(`Id`))");
        // The composite key allows one row per (ParticipantId, TechniqueItemId) pair. Inserting
        // the same pair twice breaks the key, and the outcome depends on the conflict rule each
        // DAO query uses. isAddedOnline is stored as INTEGER, the usual SQLite form for a boolean.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TechniqueAssesment` (`ParticipantId` INTEGER, `TechniqueItemId` INTEGER, `Added` INTEGER, `TechniqueId` INTEGER, `isAddedOnline` INTEGER, PRIMARY KEY(`ParticipantId`, `TechniqueItemId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TechniqueItem` (`Id` INTEGER, `TechniqueId` INTEGER, `Name` TEXT, `Rank` REAL, PRIMARY KEY(`Id`))");
        // Also AUTOINCREMENT, so a workout's exercise rows get ids that are never reused.
        // WorkoutId and ExerciseId are plain columns with no foreign key, so nothing in the schema
        // stops them pointing at missing rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WorkoutExcercise` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `WorkoutId` INTEGER, `ExerciseId` INTEGER, `Name` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WorkoutTemplate` (`Id` INTEGER, `DifficulyLevel` TEXT, `Label` TEXT, `Image` TEXT, PRIMARY KEY(`Id`))");
        // Rank is INTEGER here, while Rank in FitnessTest, ExerciseGroup, Technique and
        // TechniqueItem is REAL. validateMigration expects these exact types.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WorkoutTemplateExcercise` (`WorkoutTemplateId` INTEGER, `ExerciseId` INTEGER, `Rank` INTEGER, PRIMARY KEY(`WorkoutTemplateId`, `ExerciseId`))");
        // Same key and columns as TechniqueAssesment except that isAddedOnline is absent.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TechniqueAssesmentRemote` (`ParticipantId` INTEGER, `TechniqueItemId` INTEGER, `Added` INTEGER, `TechniqueId` INTEGER, PRIMARY KEY(`ParticipantId`, `TechniqueItemId`))");
        // Room's bookkeeping table holds only the identity hash. It is not one of the entity
        // tables, so dropAllTables and the invalidation tracker leave it out.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id with INSERT OR REPLACE means that repeated writes overwrite the same single
        // row instead of adding more. The quoted hash must match the one passed to RoomOpenHelper
        // below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"932ea9798cc4f60e631c25f96ec87f92\")");
      }

      // Removes the thirteen entity tables but not room_master_table. RoomOpenHelper calls this
      // when a version change has no migration path and destructive fallback is allowed, then
      // calls createAllTables, so all stored rows are lost. IF EXISTS avoids an error for tables
      // that never existed.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `FitnessTest`");
        _db.execSQL("DROP TABLE IF EXISTS `Assesment`");
        _db.execSQL("DROP TABLE IF EXISTS `WorkOut`");
        _db.execSQL("DROP TABLE IF EXISTS `Exercise`");
        _db.execSQL("DROP TABLE IF EXISTS `ExerciseGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `FitnessTestInput`");
        _db.execSQL("DROP TABLE IF EXISTS `Technique`");
        _db.execSQL("DROP TABLE IF EXISTS `TechniqueAssesment`");
        _db.execSQL("DROP TABLE IF EXISTS `TechniqueItem`");
        _db.execSQL("DROP TABLE IF EXISTS `WorkoutExcercise`");
        _db.execSQL("DROP TABLE IF EXISTS `WorkoutTemplate`");
        _db.execSQL("DROP TABLE IF EXISTS `WorkoutTemplateExcercise`");
        _db.execSQL("DROP TABLE IF EXISTS `TechniqueAssesmentRemote`");
      }

      // Called after createAllTables on a brand-new file only. It hands the database to each
      // callback added when the database was built, in the order they were added. mCallbacks is
      // null when none were added, which is why it is checked first.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, including right after create or upgrade, once the identity check has
      // passed. mDatabase is set first so the database holds the live connection. The invalidation
      // tracker is then set up on that connection, so table changes can be reported to observers.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      // Called by RoomOpenHelper after migrations run, never after a fresh create. For each table
      // in turn, it builds the expected TableInfo and compares it with TableInfo.read from the
      // real file. The first table that differs throws, with both descriptions in the message, and
      // the database is not opened. Each Column takes its name, its type affinity, false for
      // notNull (no column is NOT NULL), and its position in the primary key, where 0 means not
      // part of the key.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The map is sized to the column count. With 11 entries and Id at key position 1, a
        // migration that left FitnessTest with, for example, an extra column or Rank as INTEGER
        // would read back a different TableInfo and fail the equals check.
        final HashMap<String, TableInfo.Column> _columnsFitnessTest = new HashMap<String, TableInfo.Column>(11);
        _columnsFitnessTest.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1));
        _columnsFitnessTest.put("Name", new TableInfo.Column("Name", "TEXT", false, 0));
        _columnsFitnessTest.put("Unit", new TableInfo.Column("Unit", "TEXT", false, 0));
        _columnsFitnessTest.put("FitnessTestType", new TableInfo.Column("FitnessTestType", "TEXT", false, 0));
        _columnsFitnessTest.put("Image", new TableInfo.Column("Image", "TEXT", false, 0));
        _columnsFitnessTest.put("Instructions", new TableInfo.Column("Instructions", "TEXT", false, 0));
        _columnsFitnessTest.put("Info", new TableInfo.Column("Info", "TEXT", false, 0));
        _columnsFitnessTest.put("RatingTip", new TableInfo.Column("RatingTip", "TEXT", false, 0));
        _columnsFitnessTest.put("SecondaryText", new TableInfo.Column("SecondaryText", "TEXT", false, 0));
        _columnsFitnessTest.put("MainText", new TableInfo.Column("MainText", "TEXT", false, 0));
        _columnsFitnessTest.put("Rank", new TableInfo.Column("Rank", "REAL", false, 0));
        // No table declares foreign keys, so every expected set is empty, and a migrated table
        // that gained a foreign key would also fail the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFitnessTest = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoFitnessTest = new TableInfo("FitnessTest", _columnsFitnessTest, _foreignKeysFitnessTest);
        final TableInfo _existingFitnessTest = TableInfo.read(_db, "FitnessTest");
        // TableInfo.read on a missing table yields no columns, so a migration that forgot to
        // create a table also lands in this throw.
        if (! _infoFitnessTest.equals(_existingFitnessTest)) {
          throw new IllegalStateException("Migration didn't properly handle FitnessTest(au.com.synotix.data.local.fitnesstest.FitnessTest).\n"
                  + " Expected:\n" + _infoFitnessTest + "\n"
                  + " Found:\n" + _existingFitnessTest);
        }
        final HashMap<String, TableInfo.Column> _columnsAssesment = new HashMap<String, TableInfo.Column>(6);
        _columnsAssesment.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1));
        _columnsAssesment.put("AssesmentType", new TableInfo.Column("AssesmentType", "INTEGER", false, 0));
        _columnsAssesment.put("SelectedItem", new TableInfo.Column("SelectedItem", "TEXT", false, 0));
        _columnsAssesment.put("TotalItem", new TableInfo.Column("TotalItem", "INTEGER", false, 0));
        _columnsAssesment.put("DateAdded", new TableInfo.Column("DateAdded", "INTEGER", false, 0));
        _columnsAssesment.put("UserId", new TableInfo.Column("UserId", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAssesment = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoAssesment = new TableInfo("Assesment", _columnsAssesment, _foreignKeysAssesment);
        final TableInfo _existingAssesment = TableInfo.read(_db, "Assesment");
        if (! _infoAssesment.equals(_existingAssesment)) {
          throw new IllegalStateException("Migration didn't properly handle Assesment(au.com.synotix.data.local.assesment.Assesment).\n"
                  + " Expected:\n" + _infoAssesment + "\n"
                  + " Found:\n" + _existingAssesment);
        }
        // Seven columns, with Type as the only TEXT column. Started, Ended and Repetition must
        // stay INTEGER to match the create statement.
        final HashMap<String, TableInfo.Column> _columnsWorkOut = new HashMap<String, TableInfo.Column>(7);
        _columnsWorkOut.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1));
        _columnsWorkOut.put("WorkoutTemplateId", new TableInfo.Column("WorkoutTemplateId", "INTEGER", false, 0));
        _columnsWorkOut.put("ParticipantId", new TableInfo.Column("ParticipantId", "INTEGER", false, 0));
        _columnsWorkOut.put("Started", new TableInfo.Column("Started", "INTEGER", false, 0));
        _columnsWorkOut.put("Ended", new TableInfo.Column("Ended", "INTEGER", false, 0));
        _columnsWorkOut.put("Repetition", new TableInfo.Column("Repetition", "INTEGER", false, 0));
        _columnsWorkOut.put("Type", new TableInfo.Column("Type", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWorkOut = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoWorkOut = new TableInfo("WorkOut", _columnsWorkOut, _foreignKeysWorkOut);
        final TableInfo _existingWorkOut = TableInfo.read(_db, "WorkOut");
        if (! _infoWorkOut.equals(_existingWorkOut)) {
          throw new IllegalStateException("Migration didn't properly handle WorkOut(au.com.synotix.data.local.workout.WorkOut).\n"
                  + " Expected:\n" + _infoWorkOut + "\n"
                  + " Found:\n" + _existingWorkOut);
        }
        final HashMap<String, TableInfo.Column> _columnsExercise = new HashMap<String, TableInfo.Column>(7);
        _columnsExercise.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1));
        _columnsExercise.put("ExerciseGroupId", new TableInfo.Column("ExerciseGroupId", "INTEGER", false, 0));
        _columnsExercise.put("Image", new TableInfo.Column("Image", "TEXT", false, 0));
        _columnsExercise.put("Instructions", new TableInfo.Column("Instructions", "TEXT", false, 0));
        _columnsExercise.put("Name", new TableInfo.Column("Name", "TEXT", false, 0));
        _columnsExercise.put("Section", new TableInfo.Column("Section", "TEXT", false, 0));
        _columnsExercise.put("Tip", new TableInfo.Column("Tip", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExercise = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoExercise = new TableInfo("Exercise", _columnsExercise, _foreignKeysExercise);
        final TableInfo _existingExercise = TableInfo.read(_db, "Exercise");
        if (! _infoExercise.equals(_existingExercise)) {
          throw new IllegalStateException("Migration didn't properly handle Exercise(au.com.synotix.data.local.exercise.Exercise).\n"
                  + " Expected:\n" + _infoExercise + "\n"
                  + " Found:\n" + _existingExercise);
        }
        final HashMap<String, TableInfo.Column> _columnsExerciseGroup = new HashMap<String, TableInfo.Column>(5);
        _columnsExerciseGroup.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1));
        _columnsExerciseGroup.put("Image", new TableInfo.Column("Image", "TEXT", false, 0));
        _columnsExerciseGroup.put("Name", new TableInfo.Column("Name", "TEXT", false, 0));
        _columnsExerciseGroup.put("IsCustom", new TableInfo.Column("IsCustom", "INTEGER", false, 0));
        _columnsExerciseGroup.put("Rank", new TableInfo.Column("Rank", "REAL", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExerciseGroup = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoExerciseGroup = new TableInfo("ExerciseGroup", _columnsExerciseGroup, _foreignKeysExerciseGroup);
        final TableInfo _existingExerciseGroup = TableInfo.read(_db, "ExerciseGroup");
        if (! _infoExerciseGroup.equals(_existingExerciseGroup)) {
          throw new IllegalStateException("Migration didn't properly handle ExerciseGroup(au.com.synotix.data.local.exercisegroup.ExerciseGroup).\n"
                  + " Expected:\n" + _infoExerciseGroup + "\n"
                  + " Found:\n" + _existingExerciseGroup);
        }
        // Id is still expected at key position 1, as in the Id tables without AUTOINCREMENT, and
        // UserInput must read back as REAL.
        final HashMap<String, TableInfo.Column> _columnsFitnessTestInput = new HashMap<String, TableInfo.Column>(5);
        _columnsFitnessTestInput.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1));
        _columnsFitnessTestInput.put("FitnessTestId", new TableInfo.Column("FitnessTestId", "INTEGER", false, 0));
        _columnsFitnessTestInput.put("ParticipantId", new TableInfo.Column("ParticipantId", "INTEGER", false, 0));
        _columnsFitnessTestInput.put("Added", new TableInfo.Column("Added", "INTEGER", false, 0));
        _columnsFitnessTestInput.put("UserInput", new TableInfo.Column("UserInput", "REAL", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFitnessTestInput = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoFitnessTestInput = new TableInfo("FitnessTestInput", _columnsFitnessTestInput, _foreignKeysFitnessTestInput);
        final TableInfo _existingFitnessTestInput = TableInfo.read(_db, "FitnessTestInput");
        if (! _infoFitnessTestInput.equals(_existingFitnessTestInput)) {
          throw new IllegalStateException("Migration didn't properly handle FitnessTestInput(au.com.synotix.data.local.fitnesstestInput.FitnessTestInput).\n"
                  + " Expected:\n" + _infoFitnessTestInput + "\n"
                  + " Found:\n" + _existingFitnessTestInput);
        }
        final HashMap<String, TableInfo.Column> _columnsTechnique = new HashMap<String, TableInfo.Column>(4);
        _columnsTechnique.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1));
        _columnsTechnique.put("Name", new TableInfo.Column("Name", "TEXT", false, 0));
        _columnsTechnique.put("Image", new TableInfo.Column("Image", "TEXT", false, 0));
        _columnsTechnique.put("Rank", new TableInfo.Column("Rank", "REAL", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTechnique = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoTechnique = new TableInfo("Technique", _columnsTechnique, _foreignKeysTechnique);
        final TableInfo _existingTechnique = TableInfo.read(_db, "Technique");
        if (! _infoTechnique.equals(_existingTechnique)) {
          throw new IllegalStateException("Migration didn't properly handle Technique(au.com.synotix.data.local.technique.Technique).\n"
                  + " Expected:\n" + _infoTechnique + "\n"
                  + " Found:\n" + _existingTechnique);
        }
        // Positions 1 and 2 give the key order of PRIMARY KEY(`ParticipantId`, `TechniqueItemId`).
        // Writing the key as (TechniqueItemId, ParticipantId) in a migration would swap the
        // positions and fail here, even though the columns match.
        final HashMap<String, TableInfo.Column> _columnsTechniqueAssesment = new HashMap<String, TableInfo.Column>(5);
        _columnsTechniqueAssesment.put("ParticipantId", new TableInfo.Column("ParticipantId", "INTEGER", false, 1));
        _columnsTechniqueAssesment.put("TechniqueItemId", new TableInfo.Column("TechniqueItemId", "INTEGER", false, 2));
        _columnsTechniqueAssesment.put("Added", new TableInfo.Column("Added", "INTEGER", false, 0));
        _columnsTechniqueAssesment.put("TechniqueId", new TableInfo.Column("TechniqueId", "INTEGER", false, 0));
        _columnsTechniqueAssesment.put("isAddedOnline", new TableInfo.Column("isAddedOnline", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTechniqueAssesment = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoTechniqueAssesment = new TableInfo("TechniqueAssesment", _columnsTechniqueAssesment, _foreignKeysTechniqueAssesment);
        final TableInfo _existingTechniqueAssesment = TableInfo.read(_db, "TechniqueAssesment");
        if (! _infoTechniqueAssesment.equals(_existingTechniqueAssesment)) {
          throw new IllegalStateException("Migration didn't properly handle TechniqueAssesment(au.com.synotix.data.local.techniqueassesment.TechniqueAssesment).\n"
                  + " Expected:\n" + _infoTechniqueAssesment + "\n"
                  + " Found:\n" + _existingTechniqueAssesment);
        }
        // TechniqueItem keeps a single-column key. TechniqueId is an ordinary column, not a key
        // part.
        final HashMap<String, TableInfo.Column> _columnsTechniqueItem = new HashMap<String, TableInfo.Column>(4);
        _columnsTechniqueItem.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1));
        _columnsTechniqueItem.put("TechniqueId", new TableInfo.Column("TechniqueId", "INTEGER", false, 0));
        _columnsTechniqueItem.put("Name", new TableInfo.Column("Name", "TEXT", false, 0));
        _columnsTechniqueItem.put("Rank", new TableInfo.Column("Rank", "REAL", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTechniqueItem = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoTechniqueItem = new TableInfo("TechniqueItem", _columnsTechniqueItem, _foreignKeysTechniqueItem);
        final TableInfo _existingTechniqueItem = TableInfo.read(_db, "TechniqueItem");
        if (! _infoTechniqueItem.equals(_existingTechniqueItem)) {
          throw new IllegalStateException("Migration didn't properly handle TechniqueItem(au.com.synotix.data.local.techniqueitem.TechniqueItem).\n"
                  + " Expected:\n" + _infoTechniqueItem + "\n"
                  + " Found:\n" + _existingTechniqueItem);
        }
        final HashMap<String, TableInfo.Column> _columnsWorkoutExcercise = new HashMap<String, TableInfo.Column>(4);
        _columnsWorkoutExcercise.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1));
        _columnsWorkoutExcercise.put("WorkoutId", new TableInfo.Column("WorkoutId", "INTEGER", false, 0));
        _columnsWorkoutExcercise.put("ExerciseId", new TableInfo.Column("ExerciseId", "INTEGER", false, 0));
        _columnsWorkoutExcercise.put("Name", new TableInfo.Column("Name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWorkoutExcercise = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoWorkoutExcercise = new TableInfo("WorkoutExcercise", _columnsWorkoutExcercise, _foreignKeysWorkoutExcercise);
        final TableInfo _existingWorkoutExcercise = TableInfo.read(_db, "WorkoutExcercise");
        if (! _infoWorkoutExcercise.equals(_existingWorkoutExcercise)) {
          throw new IllegalStateException("Migration didn't properly handle WorkoutExcercise(au.com.synotix.data.local.workoutexcercise.WorkoutExcercise).\n"
                  + " Expected:\n" + _infoWorkoutExcercise + "\n"
                  + " Found:\n" + _existingWorkoutExcercise);
        }
        // The column name DifficulyLevel must be spelled exactly as in the create statement,
        // because columns are matched by name.
        final HashMap<String, TableInfo.Column> _columnsWorkoutTemplate = new HashMap<String, TableInfo.Column>(4);
        _columnsWorkoutTemplate.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1));
        _columnsWorkoutTemplate.put("DifficulyLevel", new TableInfo.Column("DifficulyLevel", "TEXT", false, 0));
        _columnsWorkoutTemplate.put("Label", new TableInfo.Column("Label", "TEXT", false, 0));
        _columnsWorkoutTemplate.put("Image", new TableInfo.Column("Image", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWorkoutTemplate = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoWorkoutTemplate = new TableInfo("WorkoutTemplate", _columnsWorkoutTemplate, _foreignKeysWorkoutTemplate);
        final TableInfo _existingWorkoutTemplate = TableInfo.read(_db, "WorkoutTemplate");
        if (! _infoWorkoutTemplate.equals(_existingWorkoutTemplate)) {
          throw new IllegalStateException("Migration didn't properly handle WorkoutTemplate(au.com.synotix.data.local.workouttemplate.WorkoutTemplate).\n"
                  + " Expected:\n" + _infoWorkoutTemplate + "\n"
                  + " Found:\n" + _existingWorkoutTemplate);
        }
        // Rank is expected as INTEGER here. A migration that copied the REAL type used for Rank in
        // the other tables would fail this check.
        final HashMap<String, TableInfo.Column> _columnsWorkoutTemplateExcercise = new HashMap<String, TableInfo.Column>(3);
        _columnsWorkoutTemplateExcercise.put("WorkoutTemplateId", new TableInfo.Column("WorkoutTemplateId", "INTEGER", false, 1));
        _columnsWorkoutTemplateExcercise.put("ExerciseId", new TableInfo.Column("ExerciseId", "INTEGER", false, 2));
        _columnsWorkoutTemplateExcercise.put("Rank", new TableInfo.Column("Rank", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWorkoutTemplateExcercise = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoWorkoutTemplateExcercise = new TableInfo("WorkoutTemplateExcercise", _columnsWorkoutTemplateExcercise, _foreignKeysWorkoutTemplateExcercise);
        final TableInfo _existingWorkoutTemplateExcercise = TableInfo.read(_db, "WorkoutTemplateExcercise");
        if (! _infoWorkoutTemplateExcercise.equals(_existingWorkoutTemplateExcercise)) {
          throw new IllegalStateException("Migration didn't properly handle WorkoutTemplateExcercise(au.com.synotix.data.local.workouttemplateexcercise.WorkoutTemplateExcercise).\n"
                  + " Expected:\n" + _infoWorkoutTemplateExcercise + "\n"
                  + " Found:\n" + _existingWorkoutTemplateExcercise);
        }
        // Only four columns. If a migration copied TechniqueAssesment's definition, the extra
        // isAddedOnline column would make this comparison fail.
        final HashMap<String, TableInfo.Column> _columnsTechniqueAssesmentRemote = new HashMap<String, TableInfo.Column>(4);
        _columnsTechniqueAssesmentRemote.put("ParticipantId", new TableInfo.Column("ParticipantId", "INTEGER", false, 1));
        _columnsTechniqueAssesmentRemote.put("TechniqueItemId", new TableInfo.Column("TechniqueItemId", "INTEGER", false, 2));
        _columnsTechniqueAssesmentRemote.put("Added", new TableInfo.Column("Added", "INTEGER", false, 0));
        _columnsTechniqueAssesmentRemote.put("TechniqueId", new TableInfo.Column("TechniqueId", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTechniqueAssesmentRemote = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoTechniqueAssesmentRemote = new TableInfo("TechniqueAssesmentRemote", _columnsTechniqueAssesmentRemote, _foreignKeysTechniqueAssesmentRemote);
        final TableInfo _existingTechniqueAssesmentRemote = TableInfo.read(_db, "TechniqueAssesmentRemote");
        if (! _infoTechniqueAssesmentRemote.equals(_existingTechniqueAssesmentRemote)) {
          throw new IllegalStateException("Migration didn't properly handle TechniqueAssesmentRemote(au.com.synotix.data.local.techniqueassesmentremote.TechniqueAssesmentRemote).\n"
                  + " Expected:\n" + _infoTechniqueAssesmentRemote + "\n"
                  + " Found:\n" + _existingTechniqueAssesmentRemote);
        }
      }
    }, "932ea9798cc4f60e631c25f96ec87f92");
    // The file name from configuration is passed through unchanged, and the RoomOpenHelper
    // callback is attached so that SQLite create, upgrade and open events reach the delegate
    // above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory carried in configuration creates the helper. The file itself is opened later,
    // when a readable or writable database is first requested.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the tables whose writes notify observers. Each name must match a created table exactly.
   * A table left out here would still store data, but queries observing it would not be refreshed
   * after changes.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "FitnessTest","Assesment","WorkOut","Exercise","ExerciseGroup","FitnessTestInput","Technique","TechniqueAssesment","TechniqueItem","WorkoutExcercise","WorkoutTemplate","WorkoutTemplateExcercise","TechniqueAssesmentRemote");
  }

  /**
   * Returns the cached instance without locking once it exists. On first use, the lock and the
   * second null check ensure that only one FitnessTestDao_Impl is built, even if two threads
   * arrive together: for example, thread A builds it while B waits, then B finds it non-null and
   * returns A's instance.
   */
  @Override
  public FitnessTestDao fitnessTestDao() {
    if (_fitnessTestDao != null) {
      return _fitnessTestDao;
    } else {
      // The lock is this database object. Every accessor shares it, so the first creation of
      // different DAOs runs one at a time, while later calls skip the lock.
      synchronized(this) {
        // Re-checked inside the lock because another thread may have assigned the field between
        // the first check and entering the block.
        if(_fitnessTestDao == null) {
          _fitnessTestDao = new FitnessTestDao_Impl(this);
        }
        return _fitnessTestDao;
      }
    }
  }

  /**
   * Same once-only creation as fitnessTestDao(). The instance is bound to this database and shared
   * by all callers.
   */
  @Override
  public AssesmentDao assesmentDao() {
    if (_assesmentDao != null) {
      return _assesmentDao;
    } else {
      synchronized(this) {
        if(_assesmentDao == null) {
          _assesmentDao = new AssesmentDao_Impl(this);
        }
        return _assesmentDao;
      }
    }
  }

  @Override
  public WorkOutDao workOutDao() {
    if (_workOutDao != null) {
      return _workOutDao;
    } else {
      synchronized(this) {
        if(_workOutDao == null) {
          _workOutDao = new WorkOutDao_Impl(this);
        }
        return _workOutDao;
      }
    }
  }

  @Override
  public ExerciseDao exerciseDao() {
    if (_exerciseDao != null) {
      return _exerciseDao;
    } else {
      synchronized(this) {
        if(_exerciseDao == null) {
          _exerciseDao = new ExerciseDao_Impl(this);
        }
        return _exerciseDao;
      }
    }
  }

  @Override
  public ExerciseGroupDao exerciseGroupDao() {
    if (_exerciseGroupDao != null) {
      return _exerciseGroupDao;
    } else {
      synchronized(this) {
        if(_exerciseGroupDao == null) {
          _exerciseGroupDao = new ExerciseGroupDao_Impl(this);
        }
        return _exerciseGroupDao;
      }
    }
  }

  /**
   * The DAO for the AUTOINCREMENT FitnessTestInput table is created and cached in the same way as
   * the others.
   */
  @Override
  public FitnessTestInputDao fitnessTestInputDao() {
    if (_fitnessTestInputDao != null) {
      return _fitnessTestInputDao;
    } else {
      synchronized(this) {
        if(_fitnessTestInputDao == null) {
          _fitnessTestInputDao = new FitnessTestInputDao_Impl(this);
        }
        return _fitnessTestInputDao;
      }
    }
  }

  @Override
  public TechniqueDao techniqueDao() {
    if (_techniqueDao != null) {
      return _techniqueDao;
    } else {
      synchronized(this) {
        if(_techniqueDao == null) {
          _techniqueDao = new TechniqueDao_Impl(this);
        }
        return _techniqueDao;
      }
    }
  }

  /**
   * Serves TechniqueAssesment, whose rows are keyed by participant and technique item together.
   */
  @Override
  public TechniqueAssesmentDao techniqueAssesmentDao() {
    if (_techniqueAssesmentDao != null) {
      return _techniqueAssesmentDao;
    } else {
      synchronized(this) {
        if(_techniqueAssesmentDao == null) {
          _techniqueAssesmentDao = new TechniqueAssesmentDao_Impl(this);
        }
        return _techniqueAssesmentDao;
      }
    }
  }

  @Override
  public TechniqueItemDao techniqueItemDao() {
    if (_techniqueItemDao != null) {
      return _techniqueItemDao;
    } else {
      synchronized(this) {
        if(_techniqueItemDao == null) {
          _techniqueItemDao = new TechniqueItemDao_Impl(this);
        }
        return _techniqueItemDao;
      }
    }
  }

  @Override
  public WorkoutExcerciseDao workoutExcerciseDao() {
    if (_workoutExcerciseDao != null) {
      return _workoutExcerciseDao;
    } else {
      synchronized(this) {
        if(_workoutExcerciseDao == null) {
          _workoutExcerciseDao = new WorkoutExcerciseDao_Impl(this);
        }
        return _workoutExcerciseDao;
      }
    }
  }

  @Override
  public WorkoutTemplateDao workoutTemplateDao() {
    if (_workoutTemplateDao != null) {
      return _workoutTemplateDao;
    } else {
      synchronized(this) {
        if(_workoutTemplateDao == null) {
          _workoutTemplateDao = new WorkoutTemplateDao_Impl(this);
        }
        return _workoutTemplateDao;
      }
    }
  }

  /**
   * Serves WorkoutTemplateExcercise, keyed by template and exercise together, with an INTEGER Rank
   * column.
   */
  @Override
  public WorkoutTemplateExcerciseDao workoutTemplateExcerciseDao() {
    if (_workoutTemplateExcerciseDao != null) {
      return _workoutTemplateExcerciseDao;
    } else {
      synchronized(this) {
        if(_workoutTemplateExcerciseDao == null) {
          _workoutTemplateExcerciseDao = new WorkoutTemplateExcerciseDao_Impl(this);
        }
        return _workoutTemplateExcerciseDao;
      }
    }
  }

  /**
   * The last accessor follows the same pattern. It serves TechniqueAssesmentRemote, which has
   * TechniqueAssesment's key but no isAddedOnline column.
   */
  @Override
  public TechniqueAssesmentRemoteDao techniqueAssesmentRemoteDao() {
    if (_techniqueAssesmentRemoteDao != null) {
      return _techniqueAssesmentRemoteDao;
    } else {
      synchronized(this) {
        // Creation happens only while holding the shared lock, so the field is assigned once and
        // then never changed by this class.
        if(_techniqueAssesmentRemoteDao == null) {
          _techniqueAssesmentRemoteDao = new TechniqueAssesmentRemoteDao_Impl(this);
        }
        return _techniqueAssesmentRemoteDao;
      }
    }
  }
}
