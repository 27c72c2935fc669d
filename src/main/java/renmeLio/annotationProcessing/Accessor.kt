package renmeLio.annotationProcessing

// Reads a property's value from an object.
open class Accessor(open val getter: (Any) -> Any?)
