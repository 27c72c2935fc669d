package renmeLio

import java.util.concurrent.ConcurrentHashMap

import renmeLio.annotationProcessing.ClassMapping
import renmeLio.annotationProcessing.dataClass.DataClassMappingProvider

/**
 * Provides the ClassMapping of a class. Each mapping is built once with [getClassMappingNonCached]
 * and kept for later calls.
 */
abstract class ClassMappingProvider {
    private val classMappings = ConcurrentHashMap<Class<*>, ClassMapping<*>>()

    /**
     * Two threads may both build a mapping for the same class; only the first one stored is kept
     * and returned to both.
     */
    fun <T> getClassMapping(clazz: Class<T>): ClassMapping<T> =
        classMappings.getOrPut(clazz) { getClassMappingNonCached(clazz) } as ClassMapping<T>

    abstract fun <T> getClassMappingNonCached(clazz: Class<T>): ClassMapping<T>

    companion object {
        // Used by MappedResultSet when no provider is given.
        val defaultClassMappingProvider: ClassMappingProvider = DataClassMappingProvider()
    }
}
