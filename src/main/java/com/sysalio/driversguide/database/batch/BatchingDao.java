/*
 * Wraps a RuntimeExceptionDao so that bulk create, delete and deleteIds calls are split into
 * chunks of at most 999 elements. Each chunk is sent to the wrapped dao as its own call, and the
 * counts from those calls are added up. Every other Dao method passes its arguments to the same
 * delegate and returns the delegate's result unchanged. The partition helper is the only logic the
 * three bulk methods share. No transaction is opened here, so if a later chunk fails, the
 * exception surfaces after the earlier chunks have already been sent.
 */
package com.sysalio.driversguide.database.batch;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.CloseableWrappedIterable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DatabaseResultsMapper;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.dao.RawRowObjectMapper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.GenericRowMapper;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.support.DatabaseResults;
import com.j256.ormlite.table.ObjectFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Wraps a {@link RuntimeExceptionDao} and responds to {@link #create(Collection)}, {@link
 * #delete(Collection)} and {@link #deleteIds(Collection)} by batching these calls to the
 * underlying dao.
 */
public class BatchingDao<T, ID> implements Dao<T, ID> {
    /**
     * Upper bound on the number of items in each chunk handed to the delegate. partition divides
     * by it and uses it as a loop limit, so it must stay positive.
     */
    private static final int MAGIC_ORMLITE_NUMBER_OF_QUERY_PARAMETERS = 999;
    /**
     * Set once in the constructor, and the target of every call this class makes. Iterators,
     * builders and observers obtained through this wrapper all come from it.
     */
    private RuntimeExceptionDao<T, ID> delegate;

    /**
     * Package-private, so only code in this package can create the wrapper. The dao passed in is
     * used as-is and is not copied.
     */
    BatchingDao(RuntimeExceptionDao<T, ID> dao) {
        delegate = dao;
    }

    /**
     * Partition {@code items} into partitions of at most
     * {@link #MAGIC_ORMLITE_NUMBER_OF_QUERY_PARAMETERS} items each.
     */
    <V> Collection<Collection<V>> partition(Collection<V> items) {
        // Ceiling division: 2000 items give 2000 / 999 = 2, plus 1 for the remainder of 2, so 3
        // partitions. 999 items give exactly 1 partition, and an empty collection gives 0, so no
        // delegate call is made.
        int collectionSize = items.size() / MAGIC_ORMLITE_NUMBER_OF_QUERY_PARAMETERS
                + (items.size() % MAGIC_ORMLITE_NUMBER_OF_QUERY_PARAMETERS > 0 ? 1 : 0);
        // Presized to the computed partition count, because exactly that many lists are added.
        List<Collection<V>> partitions = new ArrayList<>(collectionSize);

        Iterator<V> iterator = items.iterator();
        for (int i = 0; i < collectionSize; i++) {
            // Used only as the initial capacity. For 2000 items the third pass gets min(999, 2000
            // - 1998) = 2. The actual contents are decided by the while loop below.
            int partitionSize = Math.min(MAGIC_ORMLITE_NUMBER_OF_QUERY_PARAMETERS,
                    items.size() - (i * MAGIC_ORMLITE_NUMBER_OF_QUERY_PARAMETERS));
            List<V> partition = new ArrayList<>(partitionSize);
            // Fills the list until it holds the maximum or the iterator runs out. Items keep the
            // input's iteration order. This assumes the collection is not changed during the call:
            // if its size no longer matched its iteration, some partitions could be empty or items
            // could be left out.
            while (partition.size() < MAGIC_ORMLITE_NUMBER_OF_QUERY_PARAMETERS
                    && iterator.hasNext()) {
                V next = iterator.next();
                partition.add(next);
            }
            // Every partition is a new list. The caller's collection is only iterated, never
            // modified.
            partitions.add(partition);
        }

        return partitions;
    }

    /**
     * This method and every override below, except the three bulk methods that use partition,
     * forward to the delegate with the same arguments.
     */
    @Override
    public void assignEmptyForeignCollection(T data, String fieldName) {
        delegate.assignEmptyForeignCollection(data, fieldName);
    }

    /**
     * The callable runs through the wrapped dao. Any calls it makes on this wrapper still reach
     * the same delegate.
     */
    @Override
    public <CT> CT callBatchTasks(Callable<CT> callable) {
        return delegate.callBatchTasks(callable);
    }

    @Override
    public void clearObjectCache() {
        delegate.clearObjectCache();
    }

    /**
     * Acts on the delegate's last iterator, which includes iterators obtained through this
     * wrapper, because those iterators come from the delegate.
     */
    @Override
    public void closeLastIterator() {
        delegate.closeLastIterator();
    }

    @Override
    public CloseableIterator<T> closeableIterator() {
        return delegate.closeableIterator();
    }

    @Override
    public void commit(DatabaseConnection databaseConnection) {
        delegate.commit(databaseConnection);
    }

    @Override
    public long countOf() {
        return delegate.countOf();
    }

    /**
     * Issues one delegate.create per partition and sums the returned counts. For 2000 objects this
     * makes three calls, with 999, 999 and 2 objects.
     */
    @Override
    public int create(Collection<T> collection) {
        int created = 0;
        // An empty collection produces no partitions, so the method returns 0 without touching the
        // delegate.
        Collection<Collection<T>> partitions = partition(collection);
        for (Collection<T> partition : partitions) {
            created += delegate.create(partition);
        }
        return created;
    }

    @Override
    public T createIfNotExists(T t) {
        return delegate.createIfNotExists(t);
    }

    @Override
    public CreateOrUpdateStatus createOrUpdate(T data) {
        return delegate.createOrUpdate(data);
    }

    /**
     * Same chunking as create: each partition of objects goes to delegate.delete, and the
     * per-chunk counts are added together.
     */
    @Override
    public int delete(Collection<T> collection) {
        int deleted = 0;
        Collection<Collection<T>> partitions = partition(collection);
        for (Collection<T> partition : partitions) {
            deleted += delegate.delete(partition);
        }
        return deleted;
    }

    @Override
    public DeleteBuilder<T, ID> deleteBuilder() {
        return delegate.deleteBuilder();
    }

    @Override
    public int deleteById(ID id) {
        return delegate.deleteById(id);
    }

    /**
     * Chunks the ids the same way, so 1000 ids become two delegate.deleteIds calls, with 999 ids
     * and 1 id, and the results are summed.
     */
    @Override
    public int deleteIds(Collection<ID> collection) {
        int deleted = 0;
        Collection<Collection<ID>> partitions = partition(collection);
        for (Collection<ID> partition : partitions) {
            deleted += delegate.deleteIds(partition);
        }
        return deleted;
    }

    @Override
    public void endThreadConnection(DatabaseConnection databaseConnection) {
        delegate.endThreadConnection(databaseConnection);
    }

    /**
     * The argument array is passed through whole. Raw statements are never chunked, so the caller
     * controls how many parameters they carry.
     */
    @Override
    public int executeRaw(String s, String... strings) {
        return delegate.executeRaw(s, strings);
    }

    @Override
    public int executeRawNoArgs(String s) {
        return delegate.executeRawNoArgs(s);
    }

    @Override
    public ID extractId(T data) {
        return delegate.extractId(data);
    }

    @Override
    public FieldType findForeignFieldType(Class<?> clazz) {
        return delegate.findForeignFieldType(clazz);
    }

    @Override
    public ConnectionSource getConnectionSource() {
        return delegate.getConnectionSource();
    }

    @Override
    public Class<T> getDataClass() {
        return delegate.getDataClass();
    }

    @Override
    public <FT> ForeignCollection<FT> getEmptyForeignCollection(String fieldName) {
        return delegate.getEmptyForeignCollection(fieldName);
    }

    @Override
    public ObjectCache getObjectCache() {
        return delegate.getObjectCache();
    }

    @Override
    public RawRowMapper<T> getRawRowMapper() {
        return delegate.getRawRowMapper();
    }

    @Override
    public GenericRowMapper<T> getSelectStarRowMapper() {
        return delegate.getSelectStarRowMapper();
    }

    @Override
    public String getTableName() {
        return delegate.getTableName();
    }

    @Override
    public CloseableWrappedIterable<T> getWrappedIterable() {
        return delegate.getWrappedIterable();
    }

    @Override
    public boolean idExists(ID id) {
        return delegate.idExists(id);
    }

    @Override
    public boolean isAutoCommit(DatabaseConnection databaseConnection) {
        return delegate.isAutoCommit(databaseConnection);
    }

    @Override
    public boolean isTableExists() {
        return delegate.isTableExists();
    }

    @Override
    public boolean isUpdatable() {
        return delegate.isUpdatable();
    }

    @Override
    public T mapSelectStarRow(DatabaseResults databaseResults) {
        return delegate.mapSelectStarRow(databaseResults);
    }

    /**
     * Forwarded, so the observers notified are the ones registered on the delegate, including
     * those added through registerObserver below.
     */
    @Override
    public void notifyChanges() {
        delegate.notifyChanges();
    }

    @Override
    public String objectToString(T data) {
        return delegate.objectToString(data);
    }

    @Override
    public boolean objectsEqual(T data1, T data2) {
        return delegate.objectsEqual(data1, data2);
    }

    @Override
    public List<T> query(PreparedQuery<T> preparedQuery) {
        return delegate.query(preparedQuery);
    }

    @Override
    public QueryBuilder<T, ID> queryBuilder() {
        return delegate.queryBuilder();
    }

    @Override
    public List<T> queryForAll() {
        return delegate.queryForAll();
    }

    @Override
    public List<T> queryForEq(String s, Object o) {
        return delegate.queryForEq(s, o);
    }

    /**
     * The map is forwarded as one query and is not partitioned, however many entries it has.
     */
    @Override
    public List<T> queryForFieldValues(Map<String, Object> map) {
        return delegate.queryForFieldValues(map);
    }

    @Override
    public List<T> queryForFieldValuesArgs(Map<String, Object> map) {
        return delegate.queryForFieldValuesArgs(map);
    }

    @Override
    public T queryForFirst(PreparedQuery<T> preparedQuery) {
        return delegate.queryForFirst(preparedQuery);
    }

    @Override
    public T queryForId(ID id) {
        return delegate.queryForId(id);
    }

    @Override
    public List<T> queryForMatching(T t) {
        return delegate.queryForMatching(t);
    }

    @Override
    public List<T> queryForMatchingArgs(T t) {
        return delegate.queryForMatchingArgs(t);
    }

    @Override
    public T queryForSameId(T t) {
        return delegate.queryForSameId(t);
    }

    @Override
    public GenericRawResults<String[]> queryRaw(String s, String... strings) {
        return delegate.queryRaw(s, strings);
    }

    @Override
    public long queryRawValue(String s, String... strings) {
        return delegate.queryRawValue(s, strings);
    }

    @Override
    public int refresh(T t) {
        return delegate.refresh(t);
    }

    /**
     * Registration is stored by the delegate, and unregisterObserver below removes it there.
     */
    @Override
    public void registerObserver(DaoObserver daoObserver) {
        delegate.registerObserver(daoObserver);
    }

    @Override
    public void rollBack(DatabaseConnection databaseConnection) {
        delegate.rollBack(databaseConnection);
    }

    @Override
    public void setAutoCommit(DatabaseConnection databaseConnection, boolean b) {
        delegate.setAutoCommit(databaseConnection, b);
    }

    @Override
    public void setObjectCache(boolean b) {
        delegate.setObjectCache(b);
    }

    @Override
    public void setObjectFactory(ObjectFactory<T> objectFactory) {
        delegate.setObjectFactory(objectFactory);
    }

    @Override
    public DatabaseConnection startThreadConnection() {
        return delegate.startThreadConnection();
    }

    @Override
    public void unregisterObserver(DaoObserver daoObserver) {
        delegate.unregisterObserver(daoObserver);
    }

    @Override
    public int update(T t) {
        return delegate.update(t);
    }

    @Override
    public UpdateBuilder<T, ID> updateBuilder() {
        return delegate.updateBuilder();
    }

    @Override
    public int updateId(T t, ID id) {
        return delegate.updateId(t, id);
    }

    @Override
    public int updateRaw(String s, String... strings) {
        return delegate.updateRaw(s, strings);
    }

    @Override
    public long countOf(PreparedQuery<T> preparedQuery) {
        return delegate.countOf(preparedQuery);
    }

    @Override
    public CloseableWrappedIterable<T> getWrappedIterable(PreparedQuery<T> preparedQuery) {
        return delegate.getWrappedIterable(preparedQuery);
    }

    /**
     * The returned iterator belongs to the delegate, so closeLastIterator on this wrapper can
     * close it.
     */
    @Override
    public CloseableIterator<T> iterator() {
        return delegate.iterator();
    }

    @Override
    public <UO> GenericRawResults<UO> queryRaw(String s, RawRowMapper<UO> rawRowMapper,
            String... strings) {
        return delegate.queryRaw(s, rawRowMapper, strings);
    }

    @Override
    public void setObjectCache(ObjectCache objectCache) {
        delegate.setObjectCache(objectCache);
    }

    /**
     * A prepared update is executed as a single statement. This class does no chunking for it.
     */
    @Override
    public int update(PreparedUpdate<T> preparedUpdate) {
        return delegate.update(preparedUpdate);
    }

    /**
     * A single object is forwarded directly. Only the Collection overloads of create and delete
     * are partitioned.
     */
    @Override
    public int create(T t) {
        return delegate.create(t);
    }

    /**
     * A single object goes straight to the delegate without passing through partition.
     */
    @Override
    public int delete(T t) {
        return delegate.delete(t);
    }

    @Override
    public CloseableIterator<T> iterator(int i) {
        return delegate.iterator(i);
    }

    @Override
    public <UO> GenericRawResults<UO> queryRaw(String s, DataType[] dataTypes,
            RawRowObjectMapper<UO> rawRowObjectMapper, String... strings) {
        return delegate.queryRaw(s, dataTypes, rawRowObjectMapper, strings);
    }

    /**
     * A prepared delete runs as one statement, so any limit on its parameters is left to whoever
     * built it.
     */
    @Override
    public int delete(PreparedDelete<T> preparedDelete) {
        return delegate.delete(preparedDelete);
    }

    @Override
    public CloseableIterator<T> iterator(PreparedQuery<T> preparedQuery) {
        return delegate.iterator(preparedQuery);
    }

    @Override
    public GenericRawResults<Object[]> queryRaw(String s, DataType[] dataTypes, String... strings) {
        return delegate.queryRaw(s, dataTypes, strings);
    }

    /**
     * Both the query and the int argument are passed unchanged to the delegate's iterator.
     */
    @Override
    public CloseableIterator<T> iterator(PreparedQuery<T> preparedQuery, int i) {
        return delegate.iterator(preparedQuery, i);
    }

    /**
     * The mapper and arguments go to the delegate's raw query as-is, and its results object is
     * returned directly.
     */
    @Override
    public <UO> GenericRawResults<UO> queryRaw(String s, DatabaseResultsMapper<UO> databaseResultsMapper, String... strings) {
        return delegate.queryRaw(s, databaseResultsMapper, strings);
    }
}
