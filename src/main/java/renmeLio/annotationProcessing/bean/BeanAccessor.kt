package renmeLio.annotationProcessing.bean

import renmeLio.annotationProcessing.Accessor

// Accessor impl which uses standard getter/setter methods.
class BeanAccessor(override val getter: (Any) -> Any?, val setter: (Any, Any?) -> Unit) : Accessor(getter)
