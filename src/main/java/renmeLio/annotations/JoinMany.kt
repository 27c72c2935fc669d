package renmeLio.annotations

// Marks the collection property that holds the many side of a left join.
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
annotation class JoinMany
