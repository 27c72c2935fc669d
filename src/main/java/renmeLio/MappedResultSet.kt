package renmeLio

import java.sql.ResultSet
import java.util.Collections
import renmeLio.annotationProcessing.ClassMapping
import renmeLio.annotationProcessing.IdValue
import renmeLio.annotationProcessing.OneToManyMapping

/**
 * Converts ResultSets to mapped objects.
 *
 * The public mapping methods advance the cursor of the underlying ResultSet.
 *
 * @param rs The ResultSet to convert. It MUST NOT be closed
 */
class MappedResultSet @JvmOverloads constructor(rs: ResultSet,
                                         val classMappingProvider: ClassMappingProvider =
                                                 ClassMappingProvider.defaultClassMappingProvider
) : ResultSet by rs {
    init {
        if (rs.isClosed) {
            throw RenmeLioException("ResultSet is closed")
        }
    }

    /**
     * If ResultSet only has one column, use this to map to a scalar.
     *
     * Returns null if the ResultSet is empty
     *
     * @param T The type of scalar to return
     */
    fun <T> getScalar() : T? {
        if (next()) {
            // The cast is unchecked, so a wrong T shows up as a ClassCastException where the
            // caller uses the value.
            return getObject(1) as T
        }
        return null
    }

    /**
     * Convert the first (and only) row of the ResultSet to an object of the type [clazz].
     *
     * Returns null if the ResultSet is empty
     */
    fun <T> toObject(clazz: Class<T>): T? {
        // Only the current row is read; any further rows stay unread and the cursor stays on the
        // first row.
        return if (next()) classMappingProvider.getClassMapping(clazz).createObject { getObject(it) } else null
    }

    /**
     * Converts the ResultSet object to a List of objects of type T
     *
     * @param clazz The class which the ResultSet should be converted to
     */
    fun <T> toList(clazz: Class<T>): List<T> {
        val classMapping = classMappingProvider.getClassMapping(clazz)
        // The flat path needs no ID columns; each row becomes one object.
        return if (classMapping.oneToManyMappings.isEmpty())
            toListFlat(this, classMapping)
        else
            toListOneToMany(this, classMapping)
    }

    private fun <T> toListFlat(resultSet: ResultSet, clazzMapping: ClassMapping<T>): List<T> {
        val output = ArrayList<T>()
        while(resultSet.next()) {
            output.add(clazzMapping.createObject { resultSet.getObject(it) })
        }
        return output
    }

    /*
     Takes a ResultSet from a query using left joins as specified with JoinMany and returns
     a List of objects of type T with the nested objects fetched from the database.

     The idMap argument tracks the different classes added to a JoinMany list. For each JoinMany from the root,
     a map is kept with their IDs, from where the same object can be fetched. This is necessary, as using left
     joins duplicates the object multiple times once the many relationship has more than one object. The structure of the
     map is: first key: ID columns of the parent object, second key: ID columns of the many mapped class,
     values: the many mapped objects keyed by their ID values.
     By design of the map type, this can be pictured as a tree.
     */
    private fun <T> toListOneToMany(resultSet: ResultSet, classMapping: ClassMapping<T>): List<T> {
        val idMap = initIdMap(classMapping)

        val output = ArrayList<T>()
        while (resultSet.next()) {
            extractObj(resultSet, idMap, output, null, classMapping)
        }

        return output
    }

    /*
        Fill the idMap with empty maps to store ids of JoinMany objects (see comment in [toListOneToMany]).
        The value map is keyed to the OneToManyMappings for the current level
     */
    private fun initIdMap(clazzMapping: ClassMapping<*>): MutableMap<String, MutableMap<String, MutableMap<IdValue, Any>>> {
        val idMap: HashMap<String, MutableMap<String, MutableMap<IdValue, Any>>> = HashMap()
        // The "" key stands for "no parent", matching the lookup in extractObj. The singleton map
        // itself never changes; only the inner HashMap of seen root IDs is filled.
        idMap[""] = Collections.singletonMap(clazzMapping.idMapping.combinedNames, HashMap())
        fillIdMap(idMap, clazzMapping)
        return idMap
    }

    private fun <T> extractObj(resultSet: ResultSet,
                               idMap: Map<String, MutableMap<String, MutableMap<IdValue, Any>>>,
                               output: ArrayList<T>,
                               parentObj: ParentObj?,
                               curClassMapping: ClassMapping<*>
    ) {
        // No ID value in this row means there is no object of this class to extract
        val curObjectIdValue: IdValue = curClassMapping.idMapping.getValue { resultSet.getObject(it) } ?: return
        // Every level has its map because initIdMap walks the whole mapping tree; top-level
        // objects are looked up under the "" key, other objects under their parent's combined ID
        // names.
        val curObjectIdToValueMap = idMap[parentObj?.clazzMapping?.idMapping?.combinedNames ?: ""]!![curClassMapping.idMapping.combinedNames]!!
        var curObject = curObjectIdToValueMap[curObjectIdValue]

        // Create a new object if none with the given IDs has been created yet. Otherwise re-use older object and update the JoinMany list
        if (curObject == null) {
            // Object with ID [curObjectIdValue] does not exist yet, add it to idMap and to [output] or the parent's collection
            curObject = curClassMapping.createObject { resultSet.getObject(it) }

            // curObjectIdToValueMap stores references to the objects for easy lookup
            curObjectIdToValueMap[curObjectIdValue] = curObject as Any

            // Add current object to the correct collection
            if (parentObj == null) {
                // Top-level objects keep the order in which their IDs first appear in the rows.
                output.add(curObject as T) // Top-level class
            } else {
                // The object is added to the parent's collection only when first created, so rows
                // that repeat it through the join add it once.
                parentObj.curLeftJoinedMany.addToCollection(parentObj.obj, curObject)
            }
        }

        // Repeat for child objects of current
        curClassMapping.oneToManyMappings.forEach { leftJoinedMany ->
            extractObj(
                resultSet,
                idMap,
                output,
                ParentObj(curClassMapping, curObject, leftJoinedMany),
                leftJoinedMany.elemClassMapping
            )
        }
    }

    private class ParentObj(val clazzMapping: ClassMapping<*>, val obj: Any, val curLeftJoinedMany: OneToManyMapping)

    /*
        Initializes the idMap structure in [toListOneToMany]
       The value map is keyed to the OneToManyMapping for the current level
       If only one left joined many is defined, a singleton map keyed to the combinedNames of the
        curLeftJoinedMany is used as the value.
     */
    private fun fillIdMap(idMap: HashMap<String, MutableMap<String, MutableMap<IdValue, Any>>>, parentClazzMapping: ClassMapping<*>) {
        /**
         * This runs for every class in the JoinMany tree, leaf classes included, since each needs
         * IDs to be recognised again in later joined rows.
         */
        if (parentClazzMapping.idMapping.idColumnNames.isEmpty())
            throw NoIdSpecifiedError("No ID columns found in ${parentClazzMapping.clazz} (required when using JoinMany)")

        if (parentClazzMapping.oneToManyMappings.size == 1) {
            val curLeftJoinedMany = parentClazzMapping.oneToManyMappings[0]
            idMap[parentClazzMapping.idMapping.combinedNames] =
                    Collections.singletonMap(curLeftJoinedMany.elemClassMapping.idMapping.combinedNames, HashMap())
            fillIdMap(idMap, curLeftJoinedMany.elemClassMapping)
        } else {
            // Leaf classes also reach this branch with no mappings and get an empty map, so a
            // lookup at any level finds an entry.
            val curMap = HashMap<String, MutableMap<IdValue, Any>>()
            idMap[parentClazzMapping.idMapping.combinedNames] = curMap
            parentClazzMapping.oneToManyMappings.forEach { leftJoinedMany ->
                curMap[leftJoinedMany.elemClassMapping.idMapping.combinedNames] = HashMap()
                fillIdMap(idMap, leftJoinedMany.elemClassMapping)
            }
        }
    }
}
