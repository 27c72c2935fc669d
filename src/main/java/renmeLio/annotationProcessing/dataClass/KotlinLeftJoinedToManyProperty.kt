/*
 * A OneToManyProperty whose accessor is narrowed to KotlinAccessor, so its constructor parameter
 * stays reachable; the converter and element mapping pass through unchanged.
 */
package renmeLio.annotationProcessing.dataClass

import renmeLio.annotationProcessing.ClassMapping
import renmeLio.annotationProcessing.OneToManyProperty
import renmeLio.annotations.ValueConverter

class KotlinLeftJoinedToManyProperty(
    override val accessor: KotlinAccessor,
    valueConverter: ValueConverter,
    elemClassMapping: ClassMapping<*>,
) : OneToManyProperty(accessor, valueConverter, elemClassMapping)
