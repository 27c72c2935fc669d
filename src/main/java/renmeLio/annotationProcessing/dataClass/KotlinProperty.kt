/*
 * A PropertyInfo whose accessor is overridden with the KotlinAccessor type, so callers can reach
 * its constructor parameter.
 */
package renmeLio.annotationProcessing.dataClass

import renmeLio.annotationProcessing.PropertyInfo
import renmeLio.annotations.ValueConverter

class KotlinProperty(
    override val accessor: KotlinAccessor,
    valueConverter: ValueConverter,
) : PropertyInfo(accessor, valueConverter)
