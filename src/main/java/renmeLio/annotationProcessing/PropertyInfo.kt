package renmeLio.annotationProcessing

import renmeLio.annotations.ValueConverter

// Holds the accessor and the value converter of a mapped property.
open class PropertyInfo(
    open val accessor: Accessor, // Methods used to reach the field.
    open val valueConverter: ValueConverter
)
