/*
 * Narrows a one-to-many property's accessor to a BeanAccessor, exposing its setter, and keeps the
 * collection class beside the element mapping.
 */
package renmeLio.annotationProcessing.bean

import renmeLio.annotationProcessing.ClassMapping
import renmeLio.annotationProcessing.OneToManyProperty
import renmeLio.annotations.ValueConverter

class BeanOneToManyProperty(
    val collectionType: Class<*>,
    override val accessor: BeanAccessor,
    valueConverter: ValueConverter,
    elemClassMapping: ClassMapping<*>
) : OneToManyProperty(accessor, valueConverter, elemClassMapping)
