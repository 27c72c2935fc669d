package renmeLio.annotations

import kotlin.reflect.KClass

// Names the ValueConverter class (with a no-arg constructor) of a property.
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
annotation class Converter(val value: KClass<out ValueConverter>)
