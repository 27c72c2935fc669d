/*
 * Pairs an Accessor's getter with the KParameter of the constructor parameter that its value
 * belongs to.
 */
package renmeLio.annotationProcessing.dataClass

import kotlin.reflect.KParameter

import renmeLio.annotationProcessing.Accessor

class KotlinAccessor(
    val constructorParam: KParameter,
    getter: (Any) -> Any?,
) : Accessor(getter)
