/*
 * Narrows PropertyInfo's accessor to BeanAccessor so callers reach the setter without casting.
 */
package renmeLio.annotationProcessing.bean

import renmeLio.annotationProcessing.PropertyInfo
import renmeLio.annotations.ValueConverter

class BeanPropertyInfo(override val accessor: BeanAccessor, valueConverter: ValueConverter) :
    PropertyInfo(accessor, valueConverter)
