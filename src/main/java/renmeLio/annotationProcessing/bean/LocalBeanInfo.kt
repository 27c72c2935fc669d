/*
 * Builds the per-class mapping data for bean classes. It walks the declared instance fields of the
 * class and then of each superclass, and wraps each field's getter and setter in an accessor. A
 * field marked JoinMany becomes a one-to-many property, with an element mapping built the same
 * way. Any other field becomes a column named by nameConverter, and @Id columns also go into
 * idColumnNames. createObject needs these lists filled first; it then sets every column and gives
 * each JoinMany field a new empty collection.
 */
package renmeLio.annotationProcessing.bean

import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType

import renmeLio.annotationProcessing.GlobalClassInfo
import renmeLio.annotationProcessing.LocalClassInfo
import renmeLio.annotationProcessing.LocalClassInfo.Companion.valueConverterOf
import renmeLio.annotationProcessing.OneToManyProperty
import renmeLio.annotations.Converter
import renmeLio.annotations.Id
import renmeLio.annotations.JoinMany

/**
 * Maps the instance fields of a bean class, inherited ones included, through their public getters
 * and setters. Column names come from nameConverter.
 */
class LocalBeanInfo<T>(nameConverter: (String) -> String, override val clazz: Class<T>) : LocalClassInfo<T> {
    /**
     * getConstructor only returns a public no-arg constructor, so building info for a class
     * without one fails here rather than at createObject.
     */
    private val constructor = clazz.getConstructor()
    // Column name to plain column property
    private val columns = LinkedHashMap<String, BeanPropertyInfo>()
    override val idColumnNames = ArrayList<String>()
    override val oneToManyProperties = ArrayList<BeanOneToManyProperty>()

    init {
        // The chain ends when superclass is null, so inherited fields such as BaseBean.personId
        // are mapped too, subclass fields first.
        generateSequence<Class<*>>(clazz) { it.superclass }
            .flatMap { it.declaredFields.asSequence() }
            .filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }
            .forEach { field ->
                val getter = BeanUtil.findGetter(field, clazz)
                val setter = BeanUtil.findSetter(field, clazz)
                // The lambdas only invoke the found getter and setter on the object passed in, so
                // one accessor serves every instance.
                val accessor = BeanAccessor({ getter.invoke(it) }, { obj, value -> setter.invoke(obj, value) })
                val valueConverter = valueConverterOf(field.getAnnotation(Converter::class.java))
                if (field.isAnnotationPresent(JoinMany::class.java)) {
                    // The element class is the type argument of the declared collection type.
                    val elemClass = (field.genericType as ParameterizedType).actualTypeArguments[0] as Class<*>
                    // The element mapping is built directly here, not through a
                    // ClassMappingProvider cache.
                    val elemClassMapping = GlobalClassInfo(LocalBeanInfo(nameConverter, elemClass))
                    // field.type is the raw declared type, such as List or Set, which
                    // newCollection later uses to choose ArrayList or LinkedHashSet.
                    oneToManyProperties.add(BeanOneToManyProperty(field.type, accessor, valueConverter, elemClassMapping))
                } else {
                    val columnName = nameConverter(field.name)
                    // If two fields map to the same column name, the later one replaces the
                    // earlier property but keeps its place in the LinkedHashMap.
                    columns[columnName] = BeanPropertyInfo(accessor, valueConverter)
                    if (field.isAnnotationPresent(Id::class.java)) idColumnNames.add(columnName)
                }
            }
    }

    // Made with the public no-arg constructor, then filled through the setters.
    override fun createObject(valueOfColumn: (String) -> Any?): T {
        // Columns are set first, then the JoinMany collections, so the collections are always
        // empty when createObject returns.
        val obj: Any = constructor.newInstance()!!
        columns.forEach { (columnName, property) ->
            property.accessor.setter(obj, property.valueConverter.convert(valueOfColumn(columnName)))
        }
        oneToManyProperties.forEach { it.accessor.setter(obj, OneToManyProperty.newCollection(it.collectionType)) }
        return obj as T
    }
}
