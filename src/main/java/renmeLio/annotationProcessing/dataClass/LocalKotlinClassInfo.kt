package renmeLio.annotationProcessing.dataClass

import kotlin.reflect.full.findAnnotation
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.jvm.jvmErasure

import renmeLio.RenmeLioException
import renmeLio.annotationProcessing.GlobalClassInfo
import renmeLio.annotationProcessing.LocalClassInfo
import renmeLio.annotationProcessing.LocalClassInfo.Companion.valueConverterOf
import renmeLio.annotationProcessing.OneToManyProperty
import renmeLio.annotations.Converter
import renmeLio.annotations.Id
import renmeLio.annotations.JoinMany

/**
 * Maps the primary-constructor parameters of a Kotlin class, each read back through the property
 * of the same name. Column names come from nameConverter.
 */
class LocalKotlinClassInfo<T>(override val clazz: Class<T>, nameConverter: (String) -> String) : LocalClassInfo<T> {
    private val kClass = (clazz as Class<*>).kotlin
    /**
     * Looked up when the mapping is built, so a class without one fails before any row is read.
     */
    private val constructor = kClass.primaryConstructor
        ?: throw RenmeLioException("No primary constructor in class ${clazz.name}")
    // Column name to plain column property
    private val columns = LinkedHashMap<String, KotlinProperty>()
    override val idColumnNames = ArrayList<String>()
    override val oneToManyProperties = ArrayList<KotlinLeftJoinedToManyProperty>()

    init {
        val properties = kClass.memberProperties.associateBy { it.name }
        constructor.parameters.forEach { param ->
            val accessor = KotlinAccessor(param) { properties.getValue(param.name!!).getter.call(it) }
            val valueConverter = valueConverterOf(param.findAnnotation<Converter>())
            if (param.findAnnotation<JoinMany>() != null) {
                // The element class is the type argument of the declared collection type.
                val elemClass = param.type.arguments[0].type!!.jvmErasure.java
                // The element mapping is built at once here, not taken from the provider's cache.
                val elemClassMapping = GlobalClassInfo(LocalKotlinClassInfo(elemClass, nameConverter))
                oneToManyProperties.add(KotlinLeftJoinedToManyProperty(accessor, valueConverter, elemClassMapping))
            } else {
                val columnName = nameConverter(param.name!!)
                columns[columnName] = KotlinProperty(accessor, valueConverter)
                // ID columns keep the order of the constructor parameters.
                if (param.findAnnotation<Id>() != null) idColumnNames.add(columnName)
            }
        }
    }

    // Made through the primary constructor, with a new empty collection for each JoinMany parameter.
    override fun createObject(valueOfColumn: (String) -> Any?): T {
        // Arguments are keyed by parameter, so order does not matter; every parameter gets a
        // value, so defaults are never used.
        val args = columns.entries.associate { (columnName, property) ->
            property.accessor.constructorParam to property.valueConverter.convert(valueOfColumn(columnName))
        } + oneToManyProperties.associate {
            // The collection kind follows the declared type, e.g. Set<Car> gets a LinkedHashSet.
            it.accessor.constructorParam to OneToManyProperty.newCollection(it.accessor.constructorParam.type.jvmErasure.java)
        }
        // A null column value for a non-null parameter makes this constructor call fail.
        return constructor.callBy(args) as T
    }
}
