/*
 * Builds each class mapping by wrapping a LocalKotlinClassInfo, made from the class and
 * nameConverter, in a GlobalClassInfo.
 */
package renmeLio.annotationProcessing.dataClass

import renmeLio.ClassMappingProvider
import renmeLio.RenmeLioUtils
import renmeLio.annotationProcessing.ClassMapping
import renmeLio.annotationProcessing.GlobalClassInfo

class DataClassMappingProvider @JvmOverloads constructor(
    val nameConverter: (String) -> String = RenmeLioUtils::camelCaseToSnakeCase,
) : ClassMappingProvider() {
    override fun <T> getClassMappingNonCached(clazz: Class<T>): ClassMapping<T> {
        return GlobalClassInfo(LocalKotlinClassInfo(clazz, nameConverter))
    }
}
