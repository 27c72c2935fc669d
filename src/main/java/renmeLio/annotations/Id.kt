package renmeLio.annotations

// Marks a property as an ID column of its class.
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
annotation class Id
