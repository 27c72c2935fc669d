package renmeLio.annotationProcessing.bean

import renmeLio.ClassMappingProvider
import renmeLio.RenmeLioUtils
import renmeLio.annotationProcessing.ClassMapping
import renmeLio.annotationProcessing.GlobalClassInfo

// Class to provide SQL mappings for bean classes with public getter/setter methods.
class BeanMappingProvider @JvmOverloads constructor(val nameConverter: (String) -> String = RenmeLioUtils::camelCaseToSnakeCase) :
    ClassMappingProvider() {
    /**
     * Builds a fresh mapping on each call; column names come from nameConverter, which defaults to
     * camelCase-to-snake_case conversion.
     */
    override fun <T> getClassMappingNonCached(clazz: Class<T>): ClassMapping<T> {
        return GlobalClassInfo(LocalBeanInfo(nameConverter, clazz))
    }
}
