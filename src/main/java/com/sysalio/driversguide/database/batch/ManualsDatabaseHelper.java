/*
 * Gives the app one SQLite file, manuals.db, whose tables ORMLite builds from the model classes
 * listed in TABLES. On first open onCreate creates a table for each class. Raising the version
 * makes onUpgrade run the same creation, so only tables missing from the file are added, while
 * existing tables keep their columns and rows. Each getter wraps ORMLite's runtime-exception DAO
 * for one model in a new BatchingDao, so callers deal with unchecked exceptions instead of
 * SQLException.
 */
package com.sysalio.driversguide.database.batch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.sysalio.driversguide.model.api.account.AccountResponse;
import com.sysalio.driversguide.model.api.account.Customer;
import com.sysalio.driversguide.model.api.account.Extension;
import com.sysalio.driversguide.model.api.account.Parameter;
import com.sysalio.driversguide.model.api.account.Vehicle;
import com.sysalio.driversguide.model.api.account.VehiclesList;
import com.sysalio.driversguide.model.data.Animation;
import com.sysalio.driversguide.model.data.Bookmark;
import com.sysalio.driversguide.model.data.IndexEntry;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.model.data.ManualConfig;
import com.sysalio.driversguide.model.data.ManualEntry;
import com.sysalio.driversguide.model.data.ManualLink;
import com.sysalio.driversguide.model.data.PdfMetadata;
import com.sysalio.driversguide.model.data.PictureSearchEntry;
import com.sysalio.driversguide.model.data.PictureSearchHotspot;

import java.sql.SQLException;

/**
 * The app's ORMLite database: one table per annotated model class, each reached through a
 * {@link BatchingDao}.
 */
public class ManualsDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "manuals.db";
    /**
     * Changing this number on an installed app makes the open helper call onUpgrade with the old
     * and new numbers.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Every class here gets a table in onCreate and onUpgrade; a model reached through a getter
     * below needs to be listed here too, or this helper never creates its table.
     */
    private static final Class<?>[] TABLES = {
            Manual.class, Animation.class, ManualConfig.class, IndexEntry.class, ManualLink.class,
            ManualEntry.class, PdfMetadata.class, PictureSearchEntry.class, PictureSearchHotspot.class,
            Bookmark.class, AccountResponse.class, Customer.class, VehiclesList.class, Vehicle.class,
            Extension.class, Parameter.class};

    public ManualsDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // The override cannot throw the checked SQLException, so a failed creation leaves as an
        // IllegalStateException with it as the cause.
        try {
            for (Class<?> table : TABLES) {
                // IF NOT EXISTS lets the loop run again over a file that already holds some of the
                // tables without an error for those.
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Nothing is dropped or migrated: going from version 1 to 2, for example, leaves present
        // tables as they are and only classes newly added to TABLES get a table.
        onCreate(database, connectionSource);
    }

    private <T, ID> BatchingDao<T, ID> batching(Class<T> table) {
        // The explicit type arguments fix the DAO type to RuntimeExceptionDao<T, ID>; ID is erased
        // at runtime, so nothing checks it against the model's id field.
        return new BatchingDao<>(this.<RuntimeExceptionDao<T, ID>, T>getRuntimeExceptionDao(table));
    }

    /**
     * The id type here has to match the model's id field, String for Manual; a wrong one still
     * compiles and only fails once ids are passed or read.
     */
    public BatchingDao<Manual, String> getManualDao() {
        return batching(Manual.class);
    }

    public BatchingDao<Animation, Integer> getAnimationDao() {
        return batching(Animation.class);
    }

    public BatchingDao<ManualConfig, Integer> getManualConfigDao() {
        return batching(ManualConfig.class);
    }

    public BatchingDao<IndexEntry, Integer> getIndexEntryDao() {
        return batching(IndexEntry.class);
    }

    public BatchingDao<ManualLink, Integer> getManualLinkDao() {
        return batching(ManualLink.class);
    }

    public BatchingDao<ManualEntry, Integer> getManualEntryDao() {
        return batching(ManualEntry.class);
    }

    public BatchingDao<PdfMetadata, Integer> getPdfMetadataDao() {
        return batching(PdfMetadata.class);
    }

    public BatchingDao<PictureSearchEntry, Integer> getPictureSearchEntryDao() {
        return batching(PictureSearchEntry.class);
    }

    public BatchingDao<PictureSearchHotspot, Integer> getPictureSearchHotspotDao() {
        return batching(PictureSearchHotspot.class);
    }

    public BatchingDao<Bookmark, Integer> getBookmarkDao() {
        return batching(Bookmark.class);
    }

    public BatchingDao<AccountResponse, Integer> getAccountResponseDao() {
        return batching(AccountResponse.class);
    }

    public BatchingDao<Customer, String> getCustomerDao() {
        return batching(Customer.class);
    }

    public BatchingDao<Vehicle, Integer> getVehicleDao() {
        return batching(Vehicle.class);
    }

    public BatchingDao<Parameter, Integer> getParameterDao() {
        return batching(Parameter.class);
    }
}
